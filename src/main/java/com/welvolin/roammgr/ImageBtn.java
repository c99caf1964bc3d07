/*
 * Merges the imagebtn layout into this LinearLayout once, in the constructor, and keeps its icon
 * and label views, so each setter changes only one of those views or the whole button's
 * background.
 */
package com.welvolin.roammgr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Compound tab button that inflates imagebtn into itself: an icon above a label.
 */
public class ImageBtn extends LinearLayout {

	private ImageView imageView;
	private TextView textView;

	public ImageBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.imagebtn, this);
		// The lookups must follow the inflate; before it the views don't exist, and both fields
		// would stay null and make the setters throw.
		imageView = (ImageView) findViewById(R.id.imageView1);
		textView = (TextView) findViewById(R.id.textView1);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setTextViewText(String text) {
		textView.setText(text);
	}

	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}

}
