/*
 * About screen that shows six bullet rows of feature text, a link button that opens an external
 * web page, and a bottom tab bar. onCreate sets the layout first. Init then binds the tab buttons
 * and their click handlers, getId fills the bullet rows and finds the link button, and setImageBtn
 * sets the tab icons and labels. The underline and click listener on the link come last because
 * url_btn is assigned only in getId. Each of the three other tabs opens its activity through
 * Utility.nextActivity and then finishes this one, so switching tabs replaces this screen instead
 * of stacking screens.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.util.Utility;

public class AboutActivity extends Activity {
	
	private ImageBtn button_roamMgr;
	private ImageBtn button_partners;
    private ImageBtn button_settings;
    private ImageBtn button_promotions;
    /**
     * Self-reference so the anonymous click listeners can pass this activity without writing
     * AboutActivity.this.
     */
    private AboutActivity mactivity;
    
    private TextView feature_bout;

    private TextView point_one;
    private TextView point_two;
    private TextView point_three;
    private TextView point_four;
    private TextView point_five;
    private TextView point_six;
    
    private TextView point_text_one;
    private TextView point_text_two;
    private TextView point_text_three;
    private TextView point_text_four;
    private TextView point_text_five;
    private TextView point_text_six;
    
    private Button url_btn;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before Init and getId, since findViewById finds nothing until a layout is set.
        setContentView(R.layout.aboutbanner);
        Init();
        getId();
        setImageBtn();
        // Replaces the link button's paint flags with the underline flag; this needs url_btn,
        // which only getId assigns.
        url_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        
        url_btn.setOnClickListener(new MoreUrl());
    } 
    
    private void Init(){
    	mactivity = this;
		
		button_roamMgr = (ImageBtn)findViewById(R.id.tab_roamMgr);
        button_roamMgr.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Utility.nextActivity(RoamManagerActivity.class, mactivity);
                // Finishing after starting the next screen drops this one from the back stack.
                finish();
            }
        });
        
        button_partners=(ImageBtn)findViewById(R.id.tab_partners);
        button_partners.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Utility.nextActivity(PartnersListActivity.class, mactivity);
                finish();
            }
        });         
        
        button_settings=(ImageBtn)findViewById(R.id.tab_settings);
        // The settings tab stands for the current screen, so it gets the selected background and
        // no click listener.
        button_settings.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.roam_btn_selected));
                
        button_promotions=(ImageBtn)findViewById(R.id.tab_promotions);
    	button_promotions.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Utility.nextActivity(PromotionDetailsActivity.class, mactivity);
                finish();
            }
        });
	}
    
    public void setImageBtn(){
    	button_roamMgr.setImageResource(R.drawable.roam);
    	button_partners.setImageResource(R.drawable.partners);
    	// The tab for this screen shows the about icon and, below, the about label.
    	button_settings.setImageResource(R.drawable.about);
    	button_settings.setBackground(R.drawable.roam_btn_selected);
    	button_promotions.setImageResource(R.drawable.promotions);
    	
    	button_roamMgr.setTextViewText(getResources()
    			.getString(R.string.tab_roammgr));
		 button_partners.setTextViewText(getResources()
				 .getString(R.string.tab_unlimited));
		 button_settings.setTextViewText(getResources()
				 .getString(R.string.tab_about));
		 button_promotions.setTextViewText(getResources().getString(
					R.string.tab_roameasy));
    }
    
    
    public void getId(){
    	// Unicode bullet character used as the marker text in each of the six point views.
    	String points = "\u2022" ;
    	
    	point_one=(TextView)findViewById(R.id.point_one);
    	point_two=(TextView)findViewById(R.id.point_two);
    	point_three=(TextView)findViewById(R.id.point_three);
    	point_four=(TextView)findViewById(R.id.point_four);
    	point_five=(TextView)findViewById(R.id.point_five);
    	point_six=(TextView)findViewById(R.id.point_six);
    	
    	point_text_one=(TextView)findViewById(R.id.point_text_one);
    	point_text_two=(TextView)findViewById(R.id.point_text_two);
    	point_text_three=(TextView)findViewById(R.id.point_text_three);
    	point_text_four=(TextView)findViewById(R.id.point_text_four);
    	point_text_five=(TextView)findViewById(R.id.point_text_five);
    	point_text_six=(TextView)findViewById(R.id.point_text_six);
    	
    	point_one.setText(points);
    	point_two.setText(points);
    	point_three.setText(points);
    	point_four.setText(points);
    	point_five.setText(points);
    	point_six.setText(points);
    	
    	// Feature lines are hard-coded English strings rather than resources, each paired with the
    	// bullet view of the same number.
    	point_text_one.setText("daily data alerts");
    	point_text_two.setText("your data access whenever you want");
    	point_text_three.setText("your current data spend");
    	point_text_four.setText("roaming rates for voice calls, SMS & data");
    	point_text_five.setText("data usage per month");
    	point_text_six.setText("preferred partners for promotional rates");
    	
    	url_btn=(Button)findViewById(R.id.url_btn);
    }
    
    
    /**
     * Opens the page through an ACTION_VIEW intent so an installed app that handles web links
     * shows it; if no app does, startActivity throws ActivityNotFoundException.
     */
    class MoreUrl implements OnClickListener{
		public void onClick(View v) {
			Intent it1=new Intent("android.intent.action.VIEW",Uri.parse("http://www.carrier.example/roamingoverseas"));
	        startActivity(it1);
		}
    }
}
