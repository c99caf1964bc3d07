/*
 * Shows five numbered setup steps in a ViewFlipper, under a four-button tab bar whose buttons open
 * other screens and close this one. The user pages through the steps with the arrow buttons or a
 * horizontal fling. onCreate fetches the views, fills the step texts, wires the tab buttons and
 * then sets their images and labels; this order matters because each later step uses fields an
 * earlier one assigned. The arrow listener and onFling apply the same rules to pageIndex and to
 * both arrows' visibility, so a change to one should be made in the other.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.util.Utility;

public class InstructionsActivity extends Activity implements
		GestureDetector.OnGestureListener {
	private ImageBtn button_roamMgr;
	private ImageBtn button_unlimited;
	private ImageBtn button_settings;
	private ImageBtn button_promotions;
	/**
	 * Holds this activity for the anonymous click listeners in init, where this names the listener
	 * instead.
	 */
	private InstructionsActivity mactivity;

	private GestureDetector gestureDetector = null;
	private TextView screen_title1_tv, screen_title2_tv, screen_title3_tv,
			screen_title4_tv, screen_title5_tv;
	private Button right_arrow_btn, left_arrow_btn;

	private ViewFlipper viewFlipper = null;
	/**
	 * Index of the flipper page now shown, kept by onFling and InstructionArrow between 0 and 4; 0
	 * is the first page, where the left arrow starts hidden.
	 */
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		// Passes this activity as the gesture listener; onTouchEvent feeds it the touches that
		// reach the activity, and of its callbacks only onFling acts.
		gestureDetector = new GestureDetector(this);
		getViewId();
		setTextViewVaules();
		init();
		setImageBtn();
	}

	public void init() {

		mactivity = this;
		button_roamMgr = (ImageBtn) findViewById(R.id.tab_roamMgr);
		button_roamMgr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(RoamManagerActivity.class, mactivity);
				 
				// finish removes this screen, so Back from the opened screen does not return here;
				// the other tab buttons do the same.
				finish();

			}
		});

		button_unlimited = (ImageBtn) findViewById(R.id.tab_partners);
		button_unlimited.setImageResource(R.drawable.roam_btn_selected);
		button_settings = (ImageBtn) findViewById(R.id.tab_settings);
		button_settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(AboutActivity.class, mactivity);
				 
				finish();

			}
		});
		button_promotions = (ImageBtn) findViewById(R.id.tab_promotions);
		button_promotions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(PromotionDetailsActivity.class, mactivity);
				finish();
			}
		});
	}

	public void setImageBtn() {
		button_roamMgr.setImageResource(R.drawable.roam);
		// Replaces the selected-state image that init gave this button; the selected look is kept
		// instead as its background, set below.
		button_unlimited.setImageResource(R.drawable.partners);
		button_settings.setImageResource(R.drawable.about);
		button_promotions.setImageResource(R.drawable.promotions);
		button_unlimited.setBackground(R.drawable.roam_btn_selected);
		
		button_roamMgr.setTextViewText(getResources().getString(
				R.string.tab_roammgr));
		button_unlimited.setTextViewText(getResources().getString(
				R.string.tab_unlimited));
		button_settings.setTextViewText(getResources().getString(R.string.tab_about));
		button_promotions.setTextViewText(getResources().getString(
				R.string.tab_roameasy));

	}

	/**
	 * An assistance method, used for get the assistant control
	 * */
	public void getViewId() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		screen_title1_tv = (TextView) findViewById(R.id.screen_title1);
		screen_title2_tv = (TextView) findViewById(R.id.screen_title2);
		screen_title3_tv = (TextView) findViewById(R.id.screen_title3);
		screen_title4_tv = (TextView) findViewById(R.id.screen_title4);
		screen_title5_tv = (TextView) findViewById(R.id.screen_title5);

		right_arrow_btn = (Button) findViewById(R.id.right_arrow);
		left_arrow_btn = (Button) findViewById(R.id.left_arrow);

		// The flipper starts on its first page, so there is nothing to go back to and the left
		// arrow begins hidden.
		left_arrow_btn.setVisibility(View.GONE);
		left_arrow_btn.setBackgroundResource(R.drawable.arrow_l);
		right_arrow_btn.setBackgroundResource(R.drawable.arrow_r);

		// One InstructionArrow class serves both arrows, telling them apart by view id.
		right_arrow_btn.setOnClickListener(new InstructionArrow());

		left_arrow_btn.setOnClickListener(new InstructionArrow());

	}

	/**
	 * set the textview value
	 * */
	public void setTextViewVaules() {
		screen_title1_tv
				.setText("1.  Go to Settings and select \"More...\"");
		screen_title2_tv
				.setText("2.  At the \"Wireless & networks\" screen, select \"Mobile networks\"");
		screen_title3_tv
				.setText("3.  At the \"Mobile network settings\" screen, select \"Network operators\"");
		screen_title4_tv
				.setText("4.  The device will try to search for the available network in the area");
		screen_title5_tv
				.setText("5.  The device will list the available networks. Select the desired network.");

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	public boolean onDown(MotionEvent e) {
		// For a down event the gesture detector returns this value, so onTouchEvent reports the
		// down as unhandled.
		return false;
	}

	/**
	 * fling view
	 * */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A start point to the right of the end point means the finger moved left, which pages
		// forward; equal X values fall to the backward branch.
		if (e1.getX() > e2.getX()) {
			// At index 3 the move to the last page also hides the right arrow; at 4 nothing moves
			// and the arrow just stays hidden. Example: pageIndex 3, fling left, showNext,
			// pageIndex becomes 4, right arrow gone.
			if (pageIndex >= 3) {
				right_arrow_btn.setVisibility(View.GONE);
				if (pageIndex == 3) {
					viewFlipper.setInAnimation(this, R.anim.push_left_in);
					viewFlipper.setOutAnimation(this, R.anim.push_left_out);
					viewFlipper.showNext();
					pageIndex++;
				}
			} else {
				// From index 0, 1 or 2 the page moves forward, and the left arrow is shown because
				// the view is no longer on the first page.
				viewFlipper.setInAnimation(this, R.anim.push_left_in);
				viewFlipper.setOutAnimation(this, R.anim.push_left_out);
				viewFlipper.showNext();
				left_arrow_btn.setVisibility(View.VISIBLE);
				pageIndex++;
			}

		} else {
			// Mirrors the forward case: at 1 the move back to the first page hides the left arrow
			// and shows the right one; at 0 only the left arrow is hidden.
			if (pageIndex <= 1) {
				left_arrow_btn.setVisibility(View.GONE);
				if (pageIndex == 1) {
					viewFlipper.setInAnimation(this, R.anim.push_right_in);
					viewFlipper.setOutAnimation(this, R.anim.push_right_out);
					viewFlipper.showPrevious();
					right_arrow_btn.setVisibility(View.VISIBLE);
					pageIndex--;
				}

			} else {
				viewFlipper.setInAnimation(this, R.anim.push_right_in);
				viewFlipper.setOutAnimation(this, R.anim.push_right_out);
				viewFlipper.showPrevious();
				right_arrow_btn.setVisibility(View.VISIBLE);
				pageIndex--;
			}
		}
		
		// Reports the fling as handled even at either end, where nothing moved.
		return true;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.
	 * view.MotionEvent)
	 */
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view
	 * .MotionEvent, android.view.MotionEvent, float, float)
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android
	 * .view.MotionEvent)
	 */
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android
	 * .view.MotionEvent)
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed end here and go to the gesture detector, whose
		// result is returned.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Click listener for both arrows; its branches match onFling's, with the right arrow acting as
	 * a left fling.
	 */
	class InstructionArrow implements View.OnClickListener {

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_arrow:
				// Same bounds as onFling: index 3 steps to the last page and hides this arrow, so
				// at 4 the arrow is not shown to be pressed again.
				if (pageIndex >= 3) {
					right_arrow_btn.setVisibility(View.GONE);
					if (pageIndex == 3) {
						viewFlipper.setInAnimation(InstructionsActivity.this,
								R.anim.push_left_in);
						viewFlipper.setOutAnimation(InstructionsActivity.this,
								R.anim.push_left_out);
						viewFlipper.showNext();
						pageIndex++;
					}
				} else {
					viewFlipper.setInAnimation(InstructionsActivity.this,
							R.anim.push_left_in);
					viewFlipper.setOutAnimation(InstructionsActivity.this,
							R.anim.push_left_out);
					viewFlipper.showNext();
					left_arrow_btn.setVisibility(View.VISIBLE);
					pageIndex++;
				}
				break;

			case R.id.left_arrow:
				// Index 1 steps back to the first page, and index 0 does not move; the left arrow
				// is hidden in both cases.
				if (pageIndex <= 1) {
					left_arrow_btn.setVisibility(View.GONE);
					if (pageIndex == 1) {

						viewFlipper.setInAnimation(InstructionsActivity.this,
								R.anim.push_right_in);
						viewFlipper.setOutAnimation(InstructionsActivity.this,
								R.anim.push_right_out);
						viewFlipper.showPrevious();
						right_arrow_btn.setVisibility(View.VISIBLE);
						pageIndex--;
					}

				} else {
					viewFlipper.setInAnimation(InstructionsActivity.this,
							R.anim.push_right_in);
					viewFlipper.setOutAnimation(InstructionsActivity.this,
							R.anim.push_right_out);
					viewFlipper.showPrevious();
					right_arrow_btn.setVisibility(View.VISIBLE);
					pageIndex--;
				}
				break;
			}
		}
	}

}
