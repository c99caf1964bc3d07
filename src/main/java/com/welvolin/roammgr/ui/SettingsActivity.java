/*
 * Settings screen with a four-tab bar, an About entry and checkboxes for alert sound and
 * vibration. onCreate looks up the alert-check row, wires buttons and checkboxes, sets tab icons
 * and labels, then hides the alert-check row. Each checkbox click writes its state as the string
 * "true" or "false" to a private preferences file. On start, the two boxes are set from the stored
 * values read through Utility.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvolin.roammgr.AboutCustomerButton;
import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.util.Utility;

public class SettingsActivity extends Activity{
    private CheckBox cb_alert,cb_vibrate,cb_sound;
	private AboutCustomerButton aboutCustomButton;
	private ImageView checkAlertLine;
	private RelativeLayout checkAlertRelative;
	private SettingsActivity mactivity;
	 private ImageBtn button_roamMgr,button_partners,button_settings,button_promotions;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.settingsbanner);
	        getViewId();
	        Init();
	        setImageBtn();
	        // Hiding happens after the views are found in getViewId; GONE also removes the row's
	        // space from the layout.
	        checkAlertRelative.setVisibility(View.GONE);
			checkAlertLine.setVisibility(View.GONE);
	       
	    }
	    /**
	     * Wires the About entry, the tab bar and the preference checkboxes; it needs
	     * setContentView to have run first.
	     */
	    private void Init(){
	    	mactivity=this;
	    	aboutCustomButton  = (AboutCustomerButton) findViewById(R.id.about_custom_button);
			aboutCustomButton.setTextViewText("About Roaming Manager");
			aboutCustomButton.setImageViewResource(R.drawable.arr_main);
			aboutCustomButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// About is opened without finishing this screen, so Back returns to settings.
					Utility.nextActivity(AboutActivity.class, mactivity);
				}
			});
			
			  button_roamMgr= (ImageBtn) findViewById(R.id.tab_roamMgr);
	    	  // The other tabs finish this activity after starting their screen, so switching tabs
	    	  // does not pile screens on the back stack.
	    	  button_roamMgr.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Utility.nextActivity(RoamManagerActivity.class, mactivity);
					finish();
				}
			});
	    	  button_partners= (ImageBtn) findViewById(R.id.tab_partners);
	    	  button_partners.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Utility.nextActivity(PartnersListActivity.class, mactivity);
					finish();
				}
			});
	    	  button_settings= (ImageBtn) findViewById(R.id.tab_settings);
	    	  // Settings is the current tab, so it only gets the selected background and no click
	    	  // listener.
	    	  button_settings.setBackgroundDrawable(getResources().getDrawable(R.drawable.roam_btn_selected));

	    	  button_promotions= (ImageBtn) findViewById(R.id.tab_promotions);
	    	  button_promotions.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Utility.nextActivity(PromotionDetailsActivity.class, mactivity);
					finish();
				}
			});
	    	SharedPreferences settings = getSharedPreferences("com.welvolin.conexus_preferences",MODE_PRIVATE);
			// One editor is shared by both checkbox listeners; each click commits at once, so a
			// change is saved without any save button.
			final SharedPreferences.Editor edit = settings.edit();
			 cb_alert=(CheckBox)findViewById(R.id.alertcb);

		     cb_sound=(CheckBox)findViewById(R.id.soundcb);
		     cb_vibrate=(CheckBox)findViewById(R.id.vibratecb);
	    	Utility.readRoamAlertPreferences(this);
			String alertsound_check = Utility.readSoundAlertPreferences(this);
			String alertvibrate_check = Utility.readVibrateAlertPreferences(this);//返回值是字符型的boolean值
			// Only the exact string "true" ticks a box; an empty or any other stored value leaves
			// it unticked.
			if(!("".equals(alertsound_check)) && alertsound_check.equals("true")){
				cb_sound.setChecked(true);
			}
			if(!("".equals(alertvibrate_check)) && alertvibrate_check.equals("true")){
				cb_vibrate.setChecked(true);
			}
	        cb_sound.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// By the time the click listener runs, the CheckBox has already toggled, so
					// isChecked gives the new state to store.
					edit.putString("sound", String.valueOf(cb_sound.isChecked()));
	        		edit.commit();
				}
			});
	        cb_vibrate.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					edit.putString("vibrate", String.valueOf(cb_vibrate.isChecked()));
	        		edit.commit();
				}
			});
	    }
	    /**
	     * Sets the tab icons and labels; the settings tab gets the selected background here as
	     * well.
	     */
	    public void setImageBtn(){
	  	  	//设置四张图片
	    	button_roamMgr.setImageResource(R.drawable.roam);
	  	  	button_partners.setImageResource(R.drawable.partners);
	  	  	button_settings.setImageResource(R.drawable.seting);
	  	  	button_promotions.setImageResource(R.drawable.promotions);
	  	  	button_settings.setBackground(R.drawable.roam_btn_selected);
		  	    //设置四个tab按钮上面的文字
			button_roamMgr.setTextViewText(getResources().getString(R.string.tab_roammgr));
			button_partners.setTextViewText(getResources().getString(R.string.tab_unlimited));
			button_settings.setTextViewText(getResources().getString(R.string.tab_about));
			button_promotions.setTextViewText(getResources().getString(R.string.tab_roameasy));
	  	  }
		/**
		 * Finds the alert-check row and its divider so onCreate can hide them after setup.
		 */
		public void getViewId() {
			checkAlertRelative = (RelativeLayout) findViewById(R.id.alertCheck_relative);
			checkAlertLine = (ImageView) findViewById(R.id.alertCheckLine);

		}
}
