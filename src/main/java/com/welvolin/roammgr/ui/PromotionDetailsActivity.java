/*
 * Shows the details of a roaming data promotion and lets the user sign up, cancel, or check status
 * by SMS or by a phone call. onCreate binds the views in getViewId, wires the bottom tab bar in
 * init, sets the tab icons and labels in setImageBtn, and then attaches the action buttons in
 * setTextViewValueAndBtn. Sign-up and removal each go through a runtime permission check, then a
 * confirmation dialog, then sendMessage. The status check dials a fixed code. Two collapsible
 * sections are toggled by ViewOnClickListener, which keeps each section's icon in step with
 * whether its text is visible.
 */
package com.welvolin.roammgr.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.util.Utility;
import com.welvolin.roammgr.util.Utils;

import java.util.ArrayList;

public class PromotionDetailsActivity extends Activity implements
		ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Alias of this, assigned in init. The tab listeners and ViewOnClickListener pass it to
	 * Utility.nextActivity, so it is null until init has run.
	 */
	private PromotionDetailsActivity mactivity;

	private ImageBtn button_roamMgr, button_partners, button_settings,
			button_promotions;
	TextView optname_tv, optaddress_tv, charges_tv, title_country, mChargVisit;
	Button signUp_btn, remove_btn, check_btn, instructions_btn;
	String type = "", country = "", operator_name = "", operator_address = "",
			charges = "";
	/**
	 * Actions of the broadcasts fired when an SMS part is sent and when it is delivered. No
	 * receiver for them is registered in this class.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	public final String sCallPhoneAlert = "You need to allow access to Call Phone";
	public final String sCallSMSAlert = "You need to allow access to SMS";
	/**
	 * Request codes that onRequestPermissionsResult maps back to the action that was waiting for
	 * the permission, so the three values must stay distinct.
	 */
	public final int REQUEST_SMS_SIGNUP_PERMISSION = 1;
	public final int REQUEST_SMS_REMOVE_PERMISSION = 2;
	public final int REQUEST_PHONE_PERMISSION = 3;
	private ImageButton mPromotionCountries;
	private ImageButton mWhatCanDo;
	private ImageButton mCharge;
	TextView mWhatCanDoDetail;
	TextView mChargeDetails;
	
	/**
	 * Fixed texts that getViewId places into the two collapsible detail views.
	 */
	private static final String WAHTDO_DETAILS="You can read around: 200 emails + browse 200 webpages + upload 20 photos to Facebook. Enjoy peace of mind with free SMS alert when you start to use RoamEasy Daily, at 90MB, 100MB, 190MB & 200MB.";
	private static final String CHARGES_DETAILS="Daily charges: $10 for every 100MB data block ($36 per 100MB data block). Each unused data block, or part thereof, will expire 24 hours from the time you commence your first RoamEasy Daily 100MB data block for day. Each data block can be used across different countries as long as it is within the 24 hours from the start of the first RoamEasy Daily 100MB data block. MultiSIM customers will be billed and charged separately for each SIM card. Promotion is valid for Meridian Mobile Postpaid customers. 20% surcharge applies for Pay-As-You-Roam subscribers.For full set of terms and conditions, please visit";
	private RelativeLayout mWhatCanDoRleative;
	private RelativeLayout mSupportCountriesRelative;
	private RelativeLayout mChargeRelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotions_details);
		// getViewId must run before the listeners below are attached, and init must run before
		// setImageBtn, because each later step reads fields the earlier one assigns. Any other
		// order would throw a NullPointerException.
		getViewId();
		init();
		setImageBtn();
		setTextViewValueAndBtn();
		// Each section can be toggled from either its icon or its title row, and all six views
		// share the same dispatch on view id in ViewOnClickListener.
		mPromotionCountries.setOnClickListener(new ViewOnClickListener());
		mWhatCanDo.setOnClickListener(new ViewOnClickListener());
		mCharge.setOnClickListener(new ViewOnClickListener());
		mSupportCountriesRelative.setOnClickListener(new ViewOnClickListener());
		mWhatCanDoRleative.setOnClickListener(new ViewOnClickListener());
		mChargeRelative.setOnClickListener(new ViewOnClickListener());
		
		// Underline is added to the paint's other flags, anti-aliasing among them.
		mChargVisit.getPaint().setFlags(mChargVisit.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mChargVisit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the terms page in whatever app handles the link; startActivity throws
				// ActivityNotFoundException if no app can handle this ACTION_VIEW intent.
				Intent it1 = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.meridian.example/roameasy"));
				startActivity(it1);
			}
		});
		
	}

	/**
	 * Looks up every view this screen uses and fills the two detail texts. Both section icons
	 * start as the expand image. The toggles in ViewOnClickListener decide by the detail view's
	 * current visibility, so the icon becomes the reduce image whenever the text is shown.
	 */
	public void getViewId() {
		optname_tv = (TextView) findViewById(R.id.optname);
		optaddress_tv = (TextView) findViewById(R.id.optaddress);
		charges_tv = (TextView) findViewById(R.id.charges);
		title_country = (TextView) findViewById(R.id.title);
		mChargVisit = (TextView) findViewById(R.id.charges_visit);
		signUp_btn = (Button) findViewById(R.id.signUp);
		remove_btn = (Button) findViewById(R.id.remove);
		check_btn = (Button) findViewById(R.id.check);
		mWhatCanDoDetail = (TextView) findViewById(R.id.what_can_do_detail);
		mChargeDetails = (TextView) findViewById(R.id.charges_detail);
		mPromotionCountries = (ImageButton) findViewById(R.id.promotions_countries_IBtn);
		mWhatCanDo = (ImageButton) findViewById(R.id.what_can_do_IBtn);
		mCharge = (ImageButton) findViewById(R.id.charges_IBtn);
		mWhatCanDo.setBackgroundResource(R.drawable.roam_expand);
		mCharge.setBackgroundResource(R.drawable.roam_expand);
		mWhatCanDoDetail.setText(WAHTDO_DETAILS);
		mChargeDetails.setText(CHARGES_DETAILS);
		
		mSupportCountriesRelative =(RelativeLayout) findViewById(R.id.support_countries_title_relative);
		mWhatCanDoRleative =(RelativeLayout) findViewById(R.id.what_can_do_relative_title);
		mChargeRelative =(RelativeLayout) findViewById(R.id.charges_relative_title);
	}

	/**
	 * Makes all three action buttons visible and puts each one behind a permission gate. When
	 * Utils.checkPermission returns true, the action runs at once. When it returns false, the
	 * action runs only if onRequestPermissionsResult later receives a grant for the same request
	 * code.
	 */
	public void setTextViewValueAndBtn() {
		signUp_btn.setVisibility(View.VISIBLE);
		remove_btn.setVisibility(View.VISIBLE);
		check_btn.setVisibility(View.VISIBLE);
		
		signUp_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean hasSMSPermission = Utils.checkPermission(
						PromotionDetailsActivity.this,
						PromotionDetailsActivity.this,
						REQUEST_SMS_SIGNUP_PERMISSION,
						PromotionDetailsActivity.this.sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (hasSMSPermission) {
					doRoamEasySignup();
				}
			}
		});
		
		remove_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean hasSMSPermission = Utils.checkPermission(
						PromotionDetailsActivity.this,
						PromotionDetailsActivity.this,
						REQUEST_SMS_REMOVE_PERMISSION,
						PromotionDetailsActivity.this.sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (hasSMSPermission) {
					doRoamRemoved();
				}
			}
		});
		
		check_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The status check places a call directly, so it needs CALL_PHONE rather than the
				// SMS permission.
				boolean hasPhonePermission = Utils.checkPermission(
						PromotionDetailsActivity.this,
						PromotionDetailsActivity.this,
						REQUEST_PHONE_PERMISSION,
						PromotionDetailsActivity.this.sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (hasPhonePermission) {
					checkStatus();
				}
			}
		});

		
	}

	/**
	 * Binds the tab bar. Each tab except promotions starts another screen and then finishes this
	 * one, so this screen does not stay on the back stack. The promotions tab only gets the
	 * selected background, since it is the current screen.
	 */
	public void init() {
		mactivity = this;
		button_roamMgr = (ImageBtn) findViewById(R.id.tab_roamMgr);
		button_roamMgr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.nextActivity(RoamManagerActivity.class, mactivity);
				finish();
			}
		});

		button_partners = (ImageBtn) findViewById(R.id.tab_partners);
		button_partners.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.nextActivity(PartnersListActivity.class, mactivity);
				finish();
			}
		});

		button_settings = (ImageBtn) findViewById(R.id.tab_settings);
		button_settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.nextActivity(AboutActivity.class, PromotionDetailsActivity.this);
				finish();
			}
		});

		button_promotions = (ImageBtn) findViewById(R.id.tab_promotions);
		button_promotions.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.roam_btn_selected));
	}

	/**
	 * Sets each tab's icon and label, and gives button_promotions the selected background again
	 * through ImageBtn's own setBackground method.
	 */
	public void setImageBtn() {
		button_roamMgr.setImageResource(R.drawable.roam);
		button_partners.setImageResource(R.drawable.partners);
		button_settings.setImageResource(R.drawable.about);
		button_promotions.setImageResource(R.drawable.promotions);
		button_promotions.setBackground(R.drawable.roam_btn_selected);
		button_roamMgr.setTextViewText(getResources().getString(
				R.string.tab_roammgr));
		button_partners
				.setTextViewText(getResources().getString(R.string.tab_unlimited));
		button_settings.setTextViewText(getResources().getString(
				R.string.tab_about));
		button_promotions.setTextViewText(getResources().getString(
				R.string.tab_roameasy));
	}

	/**
	 * Asks the user to confirm before any SMS is sent. Only Confirm sends keyword as the message
	 * body to the fixed number; Cancel just closes the dialog.
	 */
	public void alertDialog(String country, String message, final String keyword) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				sendMessage("6818", keyword);
			}
		});
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends sms to number through the default SmsManager, with broadcasts for sending and
	 * delivery. Both PendingIntents use request code 0, but they differ in action, so Android
	 * keeps them as separate intents. For example, "sign on" has 7 characters and takes the
	 * single-send branch. A 100-character body is split by divideMessage, and each part goes out
	 * with the same pending intents.
	 */
	public void sendMessage(String number, String sms) {
		SmsManager sms1 = SmsManager.getDefault();
		Intent sendIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sendPendIntent = PendingIntent.getBroadcast(this, 0,
				sendIntent, 0);

		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPendIntent = PendingIntent.getBroadcast(this, 0,
				deliverIntent, 0);

		// Long texts are split into parts and sent one by one
		if (sms.length() > 70) {
			// divideMessage chooses the split points itself. Each part is then sent with its own
			// sendTextMessage call.
			ArrayList<String> msgs = sms1.divideMessage(sms);
			for (String msg : msgs) {
				sms1.sendTextMessage(number, null, msg, sendPendIntent, deliverPendIntent);
			}
		} else {
			sms1.sendTextMessage(number, null, sms, sendPendIntent, deliverPendIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sign-up and removal differ only in the keyword sent after the user confirms.
	 */
	private void doRoamEasySignup() {
		alertDialog("", "Prevailing SMS charge will apply. Press Confirm to proceed or Cancel to abort.","sign on");
	}

	private void doRoamRemoved() {
		alertDialog("", "Prevailing SMS charge will apply. Press Confirm to proceed or Cancel to abort.","sign off");
	}

	// Dials the status check code
	private void checkStatus() {
		// The '#' is encoded as %23 because a raw '#' in a tel: URI starts a fragment and would be
		// cut from the dialled number.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*100*111" + Uri.encode("#")));
		startActivity(intent);
	}

	/**
	 * Only the first result is checked, since each request here asks for a single permission. An
	 * empty array or a denial does nothing, so the user must tap the button again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
			case REQUEST_SMS_SIGNUP_PERMISSION:
				doRoamEasySignup();
				break;
			case REQUEST_SMS_REMOVE_PERMISSION:
				doRoamRemoved();
				break;
			case REQUEST_PHONE_PERMISSION:
				checkStatus();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Dispatches clicks by view id. The countries title and icon both open PromotionsActivity
	 * without finishing this screen, so Back returns here. Each of the other two pairs toggles one
	 * detail section: a visible section is hidden and its icon becomes the expand image, and a
	 * hidden one is shown with the reduce image. The charges toggle also shows or hides the terms
	 * link together with the charges text.
	 */
	class ViewOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.support_countries_title_relative:
				Utility.nextActivity(PromotionsActivity.class, mactivity);
				break;
				
			case R.id.promotions_countries_IBtn:
				Utility.nextActivity(PromotionsActivity.class, mactivity);
				break;
				
			case R.id.what_can_do_relative_title:
				if (mWhatCanDoDetail.getVisibility()==View.VISIBLE) {
					mWhatCanDoDetail.setVisibility(View.GONE);
					mWhatCanDo.setBackgroundResource(R.drawable.roam_expand);
				}else{
					mWhatCanDoDetail.setVisibility(View.VISIBLE);
					mWhatCanDo.setBackgroundResource(R.drawable.roam_reduce);
				}
				
				break;

			case R.id.what_can_do_IBtn:
					if (mWhatCanDoDetail.getVisibility()==View.VISIBLE) {
						mWhatCanDoDetail.setVisibility(View.GONE);
						mWhatCanDo.setBackgroundResource(R.drawable.roam_expand);
					}else{
						mWhatCanDoDetail.setVisibility(View.VISIBLE);
						mWhatCanDo.setBackgroundResource(R.drawable.roam_reduce);
					}
				
				break;
				
			case R.id.charges_relative_title:
				if (mChargeDetails.getVisibility()==View.VISIBLE) {
					mChargeDetails.setVisibility(View.GONE);
					mCharge.setBackgroundResource(R.drawable.roam_expand);
					mChargVisit.setVisibility(View.GONE);
				}else{
					mChargeDetails.setVisibility(View.VISIBLE);
					mChargVisit.setVisibility(View.VISIBLE);
					mCharge.setBackgroundResource(R.drawable.roam_reduce);
				}
				break;
				
			case R.id.charges_IBtn:
				if (mChargeDetails.getVisibility()==View.VISIBLE) {
					mChargeDetails.setVisibility(View.GONE);
					mChargVisit.setVisibility(View.GONE);
					mCharge.setBackgroundResource(R.drawable.roam_expand);
				}else{
					mChargeDetails.setVisibility(View.VISIBLE);
					mChargVisit.setVisibility(View.VISIBLE);
					mCharge.setBackgroundResource(R.drawable.roam_reduce);
				}
				break;

			default:
				break;
			}
			
		}
		
	}

}
