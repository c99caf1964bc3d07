package com.welvolin.roammgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Compound view that inflates about_customer_button into itself and looks up the text and arrow
 * views; the one-argument constructor hands on to the two-argument one.
 */
public class AboutCustomerButton extends RelativeLayout {
	
	private ImageView arrow;
	TextView about_button_text ;
	public AboutCustomerButton(Context context) {
		this(context, null);
	}
	
	public AboutCustomerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.about_customer_button, this);
		about_button_text = (TextView) findViewById(R.id.aboutBtn_text);
		arrow = (ImageView) findViewById(R.id.arrow);
	}
	
	public void setImageViewResource(int id) {
		arrow.setBackgroundResource(id);
	}

	public void setTextViewText(String text) {
		about_button_text.setText(text);
	}

	

}
