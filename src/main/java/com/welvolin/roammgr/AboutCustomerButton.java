package com.welvolin.roammgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Compound view that inflates about_customer_button into itself. Only the two-argument constructor
 * inflates it and looks up the text and arrow views.
 */
public class AboutCustomerButton extends RelativeLayout {
	
	private ImageView arrow;
	TextView about_button_text ;
	/**
	 * Inflates nothing, so both setters depend on views found by the other constructor.
	 */
	public AboutCustomerButton(Context context) {
		super(context);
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
