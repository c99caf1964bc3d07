/*
 * Runs one screen for changing roaming options and looking up roaming rates by country. Option
 * buttons place a call to a fixed service code, confirm and send an SMS, or open
 * InputAlertActivity with a message prefix. Each such action first passes a runtime permission
 * check whose request code is the button's view id, so onRequestPermissionsResult can run the same
 * action after a grant. The rates panel downloads a country list, lets the user pick a country in
 * a searchable dialog, then downloads that country's operators and builds voice, SMS and data
 * cards, of which the selected tab's set is visible. GetDataTask shares state with the activity
 * through fields such as httpResult, url_type, listRoamingCountry and listOperator.
 */
package com.welvolin.roammgr.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolin.commons.string.StringUtils;
import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.MyApplication;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.adapter.SpinnerDialogAdapter;
import com.welvolin.roammgr.entity.Operator;
import com.welvolin.roammgr.entity.RoamingCountry;
import com.welvolin.roammgr.entity.RoamingVoice;
import com.welvolin.roammgr.net.HttpRqeust;
import com.welvolin.roammgr.util.Utility;
import com.welvolin.roammgr.util.Utils;
import com.welvolin.roammgr.xmlparse.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the click listener for the three rate tabs (voice, SMS, data) and as the permission
 * callback for the option buttons. Every other control uses a RoamManagerListener or an anonymous
 * listener.
 */
public class RoamManagerActivity extends Activity implements OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
	private ImageButton mDescription, mDescriptionCap, mDateRoamDescription, mDataRoamCapDescription, mAd;
	private LinearLayout mLayoutMain;
	private TextView roamingratesTextView;
	private Button dataroamOff, dataroamOn, dataroamCapOff, dataroamCapOn, select_button1, select_button2, select_button3, select_button4, dailydatadsage, voiceCheck, payYouRoamOff, payYouRoamOn, internationalRoamOff, internationalRoamOn;
	/**
	 * Read once in onCreate and never refreshed, so voiceCheck decides between the rates panel and
	 * a service call by the roaming state at launch.
	 */
	private boolean roam = false;
	ArrayAdapter<String> adapter;
	private ProgressDialog progressDialog = null;
	private RoamManagerActivity mactivity;
	private ImageBtn button_roamMgr;
	private ImageBtn button_partners;
	private ImageBtn button_promotions;
	private ImageBtn button_settings;
	/**
	 * Set to 1 by voiceCheck while the rates panel is open. onKeyDown uses it so Back first closes
	 * the panel and only a second Back finishes the activity.
	 */
	private int webViewOrNot = 0;
	/**
	 * Confirmation text for the cap buttons. The quoted words match the SMS body passed next to it
	 * in the alertDialog calls.
	 */
	private String dataRoamCapOn = "\"Cap$100 on\" send to 6818. SMS charges apply";
	private String dataRoamCapOff = "\"Cap off\" send to 6818. SMS charges apply";
	private String internationalDescription = "Suitable for frequent travellers at affordable monthly subscription of $8/month & one-time registration fee of $10.";
	public static final String PHONE_STATE = "com.welvolin.roammgr.ui.PHONE_STATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getId must run before init, setImageBtn and setListeners, because those methods
		// dereference the view fields it fills.
		setContentView(R.layout.roam_manager);
		getId();
		init();
		roam = Utility.isRoaming(this);
		setImageBtn();
		setListeners();
		roamingratesTextView.setText("Check Charges & Roam Rates");

		try {
			// Listens for the broadcast that sendMessage's sent PendingIntent fires, so the user
			// gets a toast once each SMS is sent. SENT_SMS_ACTION is an instance field
			// initialiser, so it already holds its value here.
			this.registerReceiver(sendMessageReiver, new IntentFilter(SENT_SMS_ACTION));
		} catch (Exception e) {
			e.printStackTrace();

		}

		// The flag is read and then reset to "false" at once, so the notice below shows only when
		// the flag has been set to "true" since the last time this screen was created.
		MyApplication globalVariable = (MyApplication) getApplicationContext();
		String kb_global_str = globalVariable.getKBValue();
		globalVariable.setKBValue("false");
		if ("true".equals(kb_global_str)) {
			AlertDialog alertDialog1 = new AlertDialog.Builder(RoamManagerActivity.this).create();
			TextView myTextView2 = new TextView(RoamManagerActivity.this);
			myTextView2.setText(Html.fromHtml("The Roam Manager app will no longer be available from 1 December 2017.<br/>For roaming usage, rates" +
					" &amp; activation of plan, please use " + "<a href=\"https://play.google.com/store/apps/details?id=com.welvolin.csselfhelp&hl=en\">My WelvoLin</a>" +
					" app > More > Roam Manager. "  + "<br/>" +
					"For business customers, please click "+"<a href=\"http://www.carrier.example/business/roaming-rates.html\">here</a>"+" for roaming rates."));
			// Linkify adds web links found in the plain text, and LinkMovementMethod makes both
			// those links and the HTML anchors respond to taps inside the dialog.
			Linkify.addLinks(myTextView2, Linkify.WEB_URLS);
			myTextView2.setLinkTextColor(Color.parseColor("#8cc63f"));
			myTextView2.setMovementMethod(LinkMovementMethod.getInstance());
			myTextView2.setPadding(30, 10, 30, 10);
			myTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			alertDialog1.setView(myTextView2);
			alertDialog1.setIcon(R.drawable.alert_dialog_icon);
			alertDialog1.setTitle("Notification");
			alertDialog1.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog1.show();
		}
	}

	/**
	 * Each control gets its own RoamManagerListener, which dispatches on the clicked view's id.
	 * Any button whose id has no case in that switch does nothing.
	 */
	private void setListeners() {
		dataroamOff.setOnClickListener(new RoamManagerListener());
		dataroamOn.setOnClickListener(new RoamManagerListener());
		dataroamCapOff.setOnClickListener(new RoamManagerListener());
		dataroamCapOn.setOnClickListener(new RoamManagerListener());
		select_button1.setOnClickListener(new RoamManagerListener());
		select_button2.setOnClickListener(new RoamManagerListener());
		select_button3.setOnClickListener(new RoamManagerListener());
		select_button4.setOnClickListener(new RoamManagerListener());
		dailydatadsage.setOnClickListener(new RoamManagerListener());
		voiceCheck.setOnClickListener(new RoamManagerListener());
		payYouRoamOff.setOnClickListener(new RoamManagerListener());
		payYouRoamOn.setOnClickListener(new RoamManagerListener());
		internationalRoamOff.setOnClickListener(new RoamManagerListener());
		internationalRoamOn.setOnClickListener(new RoamManagerListener());
		mDescription.setOnClickListener(new RoamManagerListener());
		mDescriptionCap.setOnClickListener(new RoamManagerListener());
		mDateRoamDescription.setOnClickListener(new RoamManagerListener());
		mDataRoamCapDescription.setOnClickListener(new RoamManagerListener());
		mAd.setOnClickListener(new RoamManagerListener());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		// Cleanup is in one try block, so an exception from unregisterReceiver skips the dialog
		// dismissal and the task cancel after it.
		super.onDestroy();
		try {
			this.unregisterReceiver(sendMessageReiver); // unregister
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only a task that has not finished is cancelled. cancel(true) also interrupts the
			// background download and stops onPostExecute from touching views after the activity
			// is gone.
			if (getDataTask != null && getDataTask.getStatus() != Status.FINISHED) {
				getDataTask.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every view field from the layout and wires the three rate tabs to this activity's
	 * onClick. Voice is given the pressed image here to match the initial currentType of 0.
	 */
	public void getId() {
		button_roamMgr = (ImageBtn) findViewById(R.id.tab_roamMgr);
		button_partners = (ImageBtn) findViewById(R.id.tab_partners);
		button_settings = (ImageBtn) findViewById(R.id.tab_settings);
		button_promotions = (ImageBtn) findViewById(R.id.tab_promotions);
		dataroamOff = (Button) findViewById(R.id.dataroamOff);
		dataroamOn = (Button) findViewById(R.id.dataroamOn);
		dataroamCapOff = (Button) findViewById(R.id.dataroamCapOff);
		dataroamCapOn = (Button) findViewById(R.id.dataroamCapOn);
		select_button1 = (Button) findViewById(R.id.select_button1);
		select_button2 = (Button) findViewById(R.id.select_button2);
		select_button3 = (Button) findViewById(R.id.select_button3);
		select_button4 = (Button) findViewById(R.id.select_button4);
		dailydatadsage = (Button) findViewById(R.id.dailydatadsage);
		voiceCheck = (Button) findViewById(R.id.voiceCheck);
		roamingratesTextView = (TextView) findViewById(R.id.roamingratesTextView);
		mLayoutMain = (LinearLayout) findViewById(R.id.layout_main);
		payYouRoamOff = (Button) findViewById(R.id.payYouRoamOff);
		payYouRoamOn = (Button) findViewById(R.id.payYouRoamOn);
		internationalRoamOff = (Button) findViewById(R.id.internationalRoamOff);
		internationalRoamOn = (Button) findViewById(R.id.internationalRoamOn);
		mDescription = (ImageButton) findViewById(R.id.description);
		mDescriptionCap = (ImageButton) findViewById(R.id.description_cap);
		mDateRoamDescription = (ImageButton) findViewById(R.id.description_dataroam);
		mDataRoamCapDescription = (ImageButton) findViewById(R.id.description_dataroamCap);
		mAd = (ImageButton) findViewById(R.id.ad);
		type_choose_ll = (LinearLayout) findViewById(R.id.type_choose_ll);
		voice_btn = (ImageButton) findViewById(R.id.voice_btn);
		voice_btn.setImageResource(R.drawable.sc12_topbtn_pressed_01);
		sms_btn = (ImageButton) findViewById(R.id.sms_btn);
		data_btn = (ImageButton) findViewById(R.id.data_btn);
		roaming_rates_sv = (ScrollView) findViewById(R.id.roaming_rates_sv);
		roaming_country_sp = (Spinner) findViewById(R.id.roaming_country_sp);
		voice_ll = (LinearLayout) findViewById(R.id.voice_ll);
		sms_ll = (LinearLayout) findViewById(R.id.sms_ll);
		data_ll = (LinearLayout) findViewById(R.id.data_ll);
		roaming_country_sp = (Spinner) findViewById(R.id.roaming_country_sp);
		voice_btn.setOnClickListener(this);
		sms_btn.setOnClickListener(this);
		data_btn.setOnClickListener(this);
	}

	/**
	 * The adapter wraps listRoamingCountryStr itself, so names that GetDataTask later adds to that
	 * list appear after notifyDataSetChanged.
	 */
	public void setSpDataAdapter() {
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listRoamingCountryStr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roaming_country_sp.setAdapter(adapter);
		// Returning true consumes every touch, so the spinner's own dropdown never opens. Only a
		// finger lift clears the old filter and opens the searchable dialog.
		roaming_country_sp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					filterCountryNameList.clear();
					showSpinnerDialog();
				}
				return true;
			}
		});

	}

	/**
	 * Builds a dialog listing all countries, with a text field that filters the list as the user
	 * types. A tap maps the row position back to a country code and starts the rates download for
	 * it. Each dialog is created fresh, so an earlier filter is never shown again.
	 */
	public void showSpinnerDialog() {
		final Dialog spinner_dialog = new Dialog(this, R.style.default_dialog_style);
		spinner_dialog.setContentView(R.layout.spinner_dialog);
		spinner_dialog.setCancelable(true);
		spinner_dialog.setCanceledOnTouchOutside(true);
		EditText spinner_dialog_et = (EditText) spinner_dialog.findViewById(R.id.spinner_dialog_et);
		ListView spinner_dialog_lv = (ListView) spinner_dialog.findViewById(R.id.spinner_dialog_lv);
		final SpinnerDialogAdapter adapter = new SpinnerDialogAdapter(this, listRoamingCountry);
		spinner_dialog_lv.setAdapter(adapter);
		spinner_dialog_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				spinner_dialog.dismiss();
				// With no filter the list shows listRoamingCountry, otherwise
				// filterCountryNameList, so the position must index whichever list is shown.
				// Example: names France, Japan, Spain with filter "AN" give [France, Japan], and
				// tapping row 1 selects Japan. Clearing the text back to "" matches every name, so
				// the filtered list again lines up with the full list.
				if (filterCountryNameList.size() == 0) {
					currentCountry = listRoamingCountry.get(position).getCountryCode();
				} else {
					currentCountry = filterCountryNameList.get(position).getCountryCode();
				}
				String url = "";
				// A missing or empty country code sends no request. The code is trimmed and
				// appended as the CountryCode query value, which makes GetDataTask treat the reply
				// as operator rates rather than the country list.
				if (currentCountry != null && !currentCountry.equals("")) {
					String countryUrl = currentCountry.trim().toString();
					url = "http://api.carrier.example/roaming?CountryCode=" + countryUrl;
					roamingData(url);
				}
			}
		});

		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// filterCountry rebuilds the shared filtered list in place, and a new adapter over
				// it is set on every change so the visible rows match the text.
				filterCountry(s.toString());
				SpinnerDialogAdapter new_adapter = new SpinnerDialogAdapter(RoamManagerActivity.this, filterCountryNameList);
				spinner_dialog_lv.setAdapter(new_adapter);
			}
		};
		spinner_dialog_et.addTextChangedListener(textWatcher);

		spinner_dialog.show();
	}

	/**
	 * Case-insensitive substring match on country names, rebuilt from scratch each call. The
	 * original order of listRoamingCountry is kept, and an empty word matches every entry.
	 */
	public void filterCountry(String word) {
		filterCountryNameList.clear();
		for (int i = 0; i < listRoamingCountry.size(); i++) {
			String countryName = listRoamingCountry.get(i).getCountryName().toLowerCase();
			String lowerWord = word.toLowerCase();
			if (countryName.contains(lowerWord)) {
				filterCountryNameList.add(listRoamingCountry.get(i));
			}
		}
	}

	/**
	 * Rebuilds all rate cards from listOperator. It first empties the three containers, shows only
	 * the one for currentType, then adds one voice card (only when the operator has voice data),
	 * one SMS card and one data card per operator. Any exception ends the build, leaving only the
	 * cards added so far. A null listOperator also lands in the catch, leaving the containers
	 * empty.
	 */
	public void updateRatesShow() {
		try {
			voice_ll.removeAllViews();
			sms_ll.removeAllViews();
			data_ll.removeAllViews();

			// Only 0, 1 and 2 are handled. Any other value leaves the containers' visibility as it
			// was.
			switch (currentType) {
			case 0:
				voice_ll.setVisibility(View.VISIBLE);
				sms_ll.setVisibility(View.GONE);
				data_ll.setVisibility(View.GONE);
				break;
			case 1:
				voice_ll.setVisibility(View.GONE);
				sms_ll.setVisibility(View.VISIBLE);
				data_ll.setVisibility(View.GONE);
				break;
			case 2:
				voice_ll.setVisibility(View.GONE);
				sms_ll.setVisibility(View.GONE);
				data_ll.setVisibility(View.VISIBLE);
				break;

			}
			for (Operator operator : listOperator) {
				if (operator == null) {
					continue;
				}
				final String operatorNameStr = operator.getOperatorName();
				RoamingVoice roamingVoice = operator.getRoamingVoice();
				if (roamingVoice != null) {
					LinearLayout voice_layout = (LinearLayout) View.inflate(this, R.layout.roaming_rates_voice_layout, null);
					LinearLayout irOutgoingHome_ll = (LinearLayout) voice_layout.findViewById(R.id.IROutgoingHome_ll);
					LinearLayout irOutgoingLocal_ll = (LinearLayout) voice_layout.findViewById(R.id.IROutgoingLocal_ll);
					LinearLayout irOutgoingInt_ll = (LinearLayout) voice_layout.findViewById(R.id.IROutgoingInt_ll);
					LinearLayout irIncoming_ll = (LinearLayout) voice_layout.findViewById(R.id.IRIncoming_ll);
					LinearLayout videoOutgoingHome_ll = (LinearLayout) voice_layout.findViewById(R.id.VideoOutgoingHome_ll);
					LinearLayout videoOutgoingLocal_ll = (LinearLayout) voice_layout.findViewById(R.id.VideoOutgoingLocal_ll);
					LinearLayout videoOutgoingInt_ll = (LinearLayout) voice_layout.findViewById(R.id.VideoOutgoingInt_ll);
					LinearLayout videoIncoming_ll = (LinearLayout) voice_layout.findViewById(R.id.VideoIncoming_ll);
					LinearLayout payrOutgoingHome_ll = (LinearLayout) voice_layout.findViewById(R.id.PAYROutgoingHome_ll);
					LinearLayout payrOutgoingLocal_ll = (LinearLayout) voice_layout.findViewById(R.id.PAYROutgoingLocal_ll);
					LinearLayout payrOutgoingInt_ll = (LinearLayout) voice_layout.findViewById(R.id.PAYROutgoingInt_ll);
					LinearLayout payrIncoming_ll = (LinearLayout) voice_layout.findViewById(R.id.PAYRIncoming_ll);
					LinearLayout grOutgoingHome_ll = (LinearLayout) voice_layout.findViewById(R.id.GROutgoingHome_ll);
					LinearLayout grOutgoingLocal_ll = (LinearLayout) voice_layout.findViewById(R.id.GROutgoingLocal_ll);
					LinearLayout grOutgoingInt_ll = (LinearLayout) voice_layout.findViewById(R.id.GROutgoingInt_ll);

					TextView voice_service_id_tv = (TextView) voice_layout.findViewById(R.id.service_id_tv);
					LinearLayout normal_ll = (LinearLayout) voice_layout.findViewById(R.id.normal_ll);

					TextView IROutgoingHome_tv = (TextView) voice_layout.findViewById(R.id.IROutgoingHome_tv);
					TextView IROutgoingLocal_tv = (TextView) voice_layout.findViewById(R.id.IROutgoingLocal_tv);
					TextView IROutgoingInt_tv = (TextView) voice_layout.findViewById(R.id.IROutgoingInt_tv);
					TextView IRIncoming_tv = (TextView) voice_layout.findViewById(R.id.IRIncoming_tv);

					LinearLayout video_ll = (LinearLayout) voice_layout.findViewById(R.id.video_ll);
					TextView VideoOutgoingHome_tv = (TextView) voice_layout.findViewById(R.id.VideoOutgoingHome_tv);
					TextView VideoOutgoingLocal_tv = (TextView) voice_layout.findViewById(R.id.VideoOutgoingLocal_tv);
					TextView VideoOutgoingInt_tv = (TextView) voice_layout.findViewById(R.id.VideoOutgoingInt_tv);
					TextView VideoIncoming_tv = (TextView) voice_layout.findViewById(R.id.VideoIncoming_tv);

					LinearLayout payr_ll = (LinearLayout) voice_layout.findViewById(R.id.payr_ll);
					TextView payrOutgoingHome_tv = (TextView) voice_layout.findViewById(R.id.PAYROutgoingHome_tv);
					TextView payrOutgoingLocal_tv = (TextView) voice_layout.findViewById(R.id.PAYROutgoingLocal_tv);
					TextView payrOutgoingInt_tv = (TextView) voice_layout.findViewById(R.id.PAYROutgoingInt_tv);
					TextView payrIncoming_tv = (TextView) voice_layout.findViewById(R.id.PAYRIncoming_tv);

					LinearLayout gr_ll = (LinearLayout) voice_layout.findViewById(R.id.gr_ll);
					TextView GROutgoingHome_tv = (TextView) voice_layout.findViewById(R.id.GROutgoingHome_tv);
					TextView grOutgoingLocal_tv = (TextView) voice_layout.findViewById(R.id.GROutgoingLocal_tv);
					TextView grOutgoingInt_tv = (TextView) voice_layout.findViewById(R.id.GROutgoingInt_tv);

					String IROutgoingHomeStr = roamingVoice.getIROutgoingHome();

					// In the international rows only a null value hides the row. An empty string
					// or "-" is still shown as text.
					if (IROutgoingHomeStr != null) {
						IROutgoingHome_tv.setText(IROutgoingHomeStr);
					} else {
						irOutgoingHome_ll.setVisibility(View.GONE);
					}

					String IROutgoingLocalStr = roamingVoice.getIROutgoingLocal();

					if (IROutgoingLocalStr != null) {
						IROutgoingLocal_tv.setText(IROutgoingLocalStr);
					} else {
						irOutgoingLocal_ll.setVisibility(View.GONE);
					}

					String IROutgoingIntStr = roamingVoice.getIROutgoingInt();

					if (IROutgoingIntStr != null) {
						IROutgoingInt_tv.setText(IROutgoingIntStr);
					} else {
						irOutgoingInt_ll.setVisibility(View.GONE);
					}

					String IRIncomingStr = roamingVoice.getIRIncoming();

					if (IRIncomingStr != null) {
						IRIncoming_tv.setText(IRIncomingStr);
					} else {
						irIncoming_ll.setVisibility(View.GONE);
					}

					// The whole international section is hidden when all four values are empty or
					// "-". Example: home "-", local "", international "-", incoming "-" hides
					// normal_ll even though the rows inside it were filled.
					if ((StringUtils.isEmpty(IROutgoingHomeStr) || IROutgoingHomeStr.equals("-")) && (StringUtils.isEmpty(IROutgoingLocalStr) || IROutgoingLocalStr.equals("-"))
							&& (StringUtils.isEmpty(IROutgoingIntStr) || IROutgoingIntStr.equals("-")) && (StringUtils.isEmpty(IRIncomingStr) || IRIncomingStr.equals("-"))) {
						normal_ll.setVisibility(View.GONE);
					} else {
						normal_ll.setVisibility(View.VISIBLE);
					}

					// Video rows use isNotEmpty, so an empty string also hides its row, unlike the
					// international rows above.
					String VideoOutgoingHomeStr = roamingVoice.getVideoOutgoingHome();
					if (StringUtils.isNotEmpty(VideoOutgoingHomeStr)) {
						VideoOutgoingHome_tv.setText(VideoOutgoingHomeStr);
					} else {
						videoOutgoingHome_ll.setVisibility(View.GONE);
					}
					String VideoOutgoingLocalStr = roamingVoice.getVideoOutgoingLocal();
					if (StringUtils.isNotEmpty(VideoOutgoingLocalStr)) {
						VideoOutgoingLocal_tv.setText(VideoOutgoingLocalStr);
					} else {
						videoOutgoingLocal_ll.setVisibility(View.GONE);
					}
					String VideoOutgoingIntStr = roamingVoice.getVideoOutgoingInt();

					if (StringUtils.isNotEmpty(VideoOutgoingIntStr)) {
						VideoOutgoingInt_tv.setText(VideoOutgoingIntStr);
					} else {
						videoOutgoingInt_ll.setVisibility(View.GONE);
					}

					String VideoIncomingStr = roamingVoice.getVideoIncoming();
					if (StringUtils.isNotEmpty(VideoIncomingStr)) {
						VideoIncoming_tv.setText(VideoIncomingStr);
					} else {
						videoIncoming_ll.setVisibility(View.GONE);
					}

					// Same rule as the international section: the video block shows only if at
					// least one of the four values is neither empty nor "-".
					if ((StringUtils.isEmpty(VideoOutgoingHomeStr) || VideoOutgoingHomeStr.equals("-")) && (StringUtils.isEmpty(VideoOutgoingLocalStr) || VideoOutgoingLocalStr.equals("-"))
							&& (StringUtils.isEmpty(VideoOutgoingIntStr) || VideoOutgoingIntStr.equals("-")) && (StringUtils.isEmpty(VideoIncomingStr) || VideoIncomingStr.equals("-"))) {
						video_ll.setVisibility(View.GONE);
					} else {
						video_ll.setVisibility(View.VISIBLE);
					}

					String GROutgoingHomeStr = roamingVoice.getGROutgoingHome();
					if (StringUtils.isNotEmpty(GROutgoingHomeStr)) {
						GROutgoingHome_tv.setText(GROutgoingHomeStr);
					} else {
						grOutgoingHome_ll.setVisibility(View.GONE);
					}
					// The GR local and international rows are always hidden here, whatever data
					// exists. Only the GR home row can appear.
					grOutgoingLocal_ll.setVisibility(View.GONE);
					grOutgoingInt_ll.setVisibility(View.GONE);

					if (StringUtils.isEmpty(GROutgoingHomeStr) || GROutgoingHomeStr.equals("-")) {
						gr_ll.setVisibility(View.GONE);
					} else {
						gr_ll.setVisibility(View.VISIBLE);
					}

					// The details row reacts to taps only when the operator has notes. Otherwise
					// it has no listener.
					final String notes = operator.getNotes();
					if (StringUtils.isNotEmpty(notes)) {
						LinearLayout voice_import_details_ll = (LinearLayout) voice_layout.findViewById(R.id.import_details_ll);
						voice_import_details_ll.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								showImportantDetailsDialog(notes);
							}
						});

					}

					voice_ll.addView(voice_layout);

				}

				// SMS and data cards are built for every non-null operator, even one with no voice
				// data.
				LinearLayout sms_layout = (LinearLayout) View.inflate(this, R.layout.roaming_rates_sms_layout, null);
				TextView sms_service_id_tv = (TextView) sms_layout.findViewById(R.id.service_id_tv);
				TextView SmsSend_tv = (TextView) sms_layout.findViewById(R.id.SmsSend_tv);
				// Name and price are set only when non-empty. Otherwise the inflated layout's own
				// text stays.
				if (StringUtils.isNotEmpty(operatorNameStr)) {
					sms_service_id_tv.setText(operatorNameStr);
				}
				String SmsSendStr = operator.getSmsSend();
				if (StringUtils.isNotEmpty(SmsSendStr)) {
					SmsSend_tv.setText(SmsSendStr);
				}

				final String notes = operator.getNotes();
				if (StringUtils.isNotEmpty(notes)) {
					LinearLayout sms_import_details_ll = (LinearLayout) sms_layout.findViewById(R.id.import_details_ll);
					sms_import_details_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showImportantDetailsDialog(notes);
						}
					});

				}

				sms_ll.addView(sms_layout);

				LinearLayout data_layout = (LinearLayout) View.inflate(this, R.layout.roaming_rates_data_layout, null);
				TextView data_service_id_tv = (TextView) data_layout.findViewById(R.id.service_id_tv);
				TextView GPRS_tv = (TextView) data_layout.findViewById(R.id.GPRS_tv);
				if (StringUtils.isNotEmpty(operatorNameStr)) {
					data_service_id_tv.setText(operatorNameStr);
				}

				String GPRSStr = operator.getGPRS();
				if (StringUtils.isNotEmpty(GPRSStr)) {
					GPRS_tv.setText(GPRSStr);
				}

				final String notes2 = operator.getNotes();
				if (StringUtils.isNotEmpty(notes)) {
					LinearLayout data_import_details_ll = (LinearLayout) data_layout.findViewById(R.id.import_details_ll);
					data_import_details_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showImportantDetailsDialog(notes2);
						}
					});

				}

				data_ll.addView(data_layout);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for empty notes. Otherwise shows the notes in a dialog whose single OK button
	 * cancels it.
	 */
	private void showImportantDetailsDialog(final String notes) {
		if (StringUtils.isNotEmpty(notes)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.alert_dialog_icon);
			builder.setTitle(getString(R.string.datausage_important_details));
			builder.setMessage(notes);
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * mactivity is assigned first because the tab listeners below pass it to Utility.nextActivity.
	 */
	public void init() {
		mactivity = this;
		button_roamMgr.setBackground(getResources().getDrawable(R.drawable.roam_btn_selected));
		button_partners.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(PartnersListActivity.class, mactivity);
			}
		});
		button_settings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(AboutActivity.class, mactivity);
			}
		});
		button_promotions.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(PromotionDetailsActivity.class, mactivity);
			}
		});

	}

	/**
	 * Shows viewText in a wrap-content popup anchored below v and shifted left by a fifth of the
	 * screen width. Example: a 1080-pixel-wide display gives x = 216, so the popup starts 216
	 * pixels left of v's left edge.
	 */
	public void showPopup(View v, String viewText) {
		View popunwindwow = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_i_pop, null);
		TextView mPopText = (TextView) popunwindwow.findViewById(R.id.pop_text);
		mPopText.setText(viewText);
		PopupWindow mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		// A non-null background drawable is set because on many platform versions a PopupWindow
		// without one does not close on Back or outside taps.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		int x = getWindowManager().getDefaultDisplay().getWidth() / 5;
		mPopupWindow.showAsDropDown(v, -x, 0);
	}

	/**
	 * Sets the icon and label of each of the four tabs and marks the roam tab with its selected
	 * background.
	 */
	public void setImageBtn() {
		button_roamMgr.setImageResource(R.drawable.roam);
		button_partners.setImageResource(R.drawable.partners);
		button_settings.setImageResource(R.drawable.about);
		button_promotions.setImageResource(R.drawable.promotions);
		button_roamMgr.setBackground(R.drawable.roam_btn_selected);
		button_roamMgr.setTextViewText(getResources().getString(R.string.tab_roammgr));
		button_partners.setTextViewText(getResources().getString(R.string.tab_unlimited));
		button_settings.setTextViewText(getResources().getString(R.string.tab_about));
		button_promotions.setTextViewText(getResources().getString(R.string.tab_roameasy));
	}

	/**
	 * Name of the SharedPreferences file that setSettings and getSettings share.
	 */
	public static final String LOAD_URL = "frist_loadUrl";

	/**
	 * Returns false for every key, including Back after it has been handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Back with the rates panel open hides it and empties the spinner instead of leaving
			// the screen. adapter.clear() empties listRoamingCountryStr itself, so the next
			// country load does not add names after the old ones.
			if (webViewOrNot == 1) {
				mLayoutMain.setVisibility(View.INVISIBLE);
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				webViewOrNot = 0;
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Returns false when there is no active network. Otherwise it returns that network's
	 * isAvailable() result.
	 */
	public boolean isConnectInternet() {
		boolean isNetworkAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return isNetworkAvailable;
	}

	/**
	 * Stores login_success = true. commit() writes synchronously before returning.
	 */
	public void setSettings(Context ctx) {

		SharedPreferences settings = ctx.getSharedPreferences(LOAD_URL, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("login_success", true);
		editor.commit();

	}

	/**
	 * Returns false until setSettings has stored the flag.
	 */
	public boolean getSettings(Context ctx) {

		SharedPreferences settings = ctx.getSharedPreferences(LOAD_URL, MODE_PRIVATE);
		boolean login_success = settings.getBoolean("login_success", false);
		return login_success;

	}

	/**
	 * Confirmation with Send and Cancel. Send closes the dialog and then sends sendMessage as an
	 * SMS to destinationNum.
	 */
	public void alertDialog(String title, String message, final String destinationNum, final String sendMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(RoamManagerActivity.this);
		builder.setMessage(message);

		builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				sendMessage(destinationNum, sendMessage);
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Asks for free text, trims it and uppercases it, joins it to messagePre with one space, then
	 * asks for confirmation before sending. Example: messagePre "IR Add" and input " ab12 " give
	 * the body "IR Add AB12".
	 */
	public void alertDialogInput(String title, String message, final String messagePre) {
		EditText inputServer = new EditText(RoamManagerActivity.this);
		TextView textView = new TextView(RoamManagerActivity.this);
		AlertDialog.Builder builder = new AlertDialog.Builder(RoamManagerActivity.this);
		builder.setView(textView);
		builder.setView(inputServer);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				String temp = inputServer.getText().toString().trim();
				temp = temp.toUpperCase();

				alertDialog("", "Sending SMS \"" + messagePre + " " + temp + "\" to 6773.\n" + "Prevailing SMS charges applies.", "6773", messagePre + " " + temp);

			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * sendMessage attaches both actions to its SMS, but only the sent action has a receiver
	 * registered in onCreate.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION", DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	/**
	 * Sends message to phoneNumber through the default SmsManager. Texts over 70 characters, the
	 * single-part limit for 16-bit encoded SMS, are split by divideMessage and each part is sent
	 * on its own. Every part uses the same sent PendingIntent, so a 3-part message can produce 3
	 * result toasts.
	 */
	public void sendMessage(String phoneNumber, String message) {
		SmsManager sms = SmsManager.getDefault();

		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Request code 0 and no flags mean repeated calls reuse the same PendingIntent for an
		// identical action.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);

		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, deliverIntent, 0);

		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
	}

	private BroadcastReceiver sendMessageReiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The SmsManager result code decides the toast. RESULT_OK means sent, and every other
			// code, such as a radio or service error, gives the failure toast.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context, "SMS sent successfully", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(context, "SMS is not sent successfully. Please check your network and try again.", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Shows a fixed toast for any broadcast it receives.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "SMS receiver successfully", Toast.LENGTH_LONG).show();

		}
	};

	/**
	 * Creates the directory at the test path, including any missing parent directories, when it
	 * does not exist yet.
	 */
	public void creatCacheSD() {
		File file = new File(test);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Country code of the last row picked in the search dialog. onPostExecute uses it to move the
	 * spinner to that country.
	 */
	String currentCountry;
	private Spinner roaming_country_sp;

	private ImageButton voice_btn;

	private ImageButton sms_btn;

	private ImageButton data_btn;

	private LinearLayout type_choose_ll;

	private LinearLayout voice_ll;

	private LinearLayout sms_ll;

	private LinearLayout data_ll;

	private ScrollView roaming_rates_sv;

	int currentType = 0; // 0 is voice, 1 is sms, 2 is data;

	/**
	 * Shows the voice tab in its unpressed image and hides the voice cards.
	 */
	public void initTopButton() {
		voice_btn.setImageResource(R.drawable.roaming_rates_voice);
		voice_ll.setVisibility(View.GONE);

	}

	/**
	 * Directory path on external storage that creatCacheSD creates.
	 */
	String test = Environment.getExternalStorageDirectory().toString() + "/roam";
	/**
	 * Written by doInBackground and read by onPostExecute: 0 means the reply is the country list,
	 * 1 means it is operator rates for one country.
	 */
	int url_type = 0;
	GetDataTask getDataTask;
	/**
	 * Last raw response. It is shared by the task's two halves, and onPostExecute parses this
	 * field rather than its result argument.
	 */
	String httpResult = "";
	/**
	 * Full country list from the last list download, replaced on each one. Its indices line up
	 * with listRoamingCountryStr when the parser returns no null entries.
	 */
	List<RoamingCountry> listRoamingCountry = new ArrayList<RoamingCountry>();
	List<String> listRoamingCountryStr = new ArrayList<String>();
	List<RoamingCountry> filterCountryNameList = new ArrayList<RoamingCountry>();
	/**
	 * Operators for the current country. onPostExecute resets it to null before parsing, so a
	 * failed parse leaves null.
	 */
	List<Operator> listOperator = null;

	/**
	 * Removes the old cards at once so stale rates are not shown while loading, then starts the
	 * download with a progress dialog. Cancelling the dialog only hides it; the task keeps
	 * running.
	 */
	public void roamingData(String url) {
		voice_ll.removeAllViews();
		sms_ll.removeAllViews();
		data_ll.removeAllViews();

		try {
			// A new task starts for every url. One still pending or running is cancelled first, so
			// only the newest request's answer is shown.
			if (getDataTask == null) {
				getDataTask = new GetDataTask();
				getDataTask.execute(url);
			} else {
				getDataTask.cancel(true);
				getDataTask = null;
				getDataTask = new GetDataTask();
				getDataTask.execute(url);
			}
			// No dialog is created while the activity is finishing, since showing a window then
			// can fail.
			if (!isFinishing()) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Loading Please wait...");
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads one URL in the background. url_type is set by exact comparison with the bare list
	 * address, and parsing and view updates happen in onPostExecute on the main thread.
	 */
	private class GetDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			try {
				// httpResult is a shared field. If this call throws, it is emptied, so an earlier
				// request's answer is not parsed below.
				httpResult = HttpRqeust.sendGet(url, 60 * 1000);
			} catch (Exception e) {
				httpResult = "";
				Log.e("Roam manager", "Downloading roaming data error");
			}
			if (httpResult != null && !httpResult.equals("")) {
				Utils.systemoutSplitString(httpResult, 2000);
			}

			// Only the exact list address counts as a country-list request. Any other URL, such as
			// one with a CountryCode query, is treated as a rates request.
			if (params[0].equals("http://api.carrier.example/roaming")) {
				url_type = 0;
			} else {
				url_type = 1;
			}

			return httpResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is closed only while it is showing and the activity is not
			// finishing.
			if (progressDialog != null && progressDialog.isShowing()) {
				if (!isFinishing())
					progressDialog.cancel();
			}
			if (url_type == 0) {
				try {
					if (httpResult != null && !httpResult.equals("")) {
						InputStream inputStream = new ByteArrayInputStream(httpResult.getBytes());
						listRoamingCountry = XmlParser.parserRoamingCountry(inputStream);
						// The first parsed entry is removed before names are copied, so it never
						// appears in either country list.
						if (listRoamingCountry != null && listRoamingCountry.size() > 0) {
							listRoamingCountry.remove(0);
						}

					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Names are added in list order and null entries are skipped. The names are
				// appended to the existing list, which only onKeyDown clears.
				if (listRoamingCountry != null && listRoamingCountry.size() > 0) {
					for (int i = 0; i < listRoamingCountry.size(); i++) {
						RoamingCountry roamingCountry = listRoamingCountry.get(i);
						if (roamingCountry != null) {
							listRoamingCountryStr.add(roamingCountry.getCountryName());
						}
					}
				}

			} else {
				if (listOperator != null) {
					listOperator = null;
				}
				// Nothing is parsed or redrawn for an empty response, so the containers cleared in
				// roamingData stay empty.
				if (httpResult != null && !httpResult.equals("")) {
					InputStream inputStream = new ByteArrayInputStream(httpResult.getBytes());
					try {
						listOperator = XmlParser.parseRoaming(inputStream);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// The loop does not stop at the first match, so with duplicate codes the last
					// matching position is selected.
					for (int i = 0; i < listRoamingCountry.size(); i++) {
						if (listRoamingCountry.get(i).getCountryCode().equals(currentCountry)) {
							roaming_country_sp.setSelection(i);
						}
					}

					// The adapter already exists here: voiceCheck calls setSpDataAdapter right
					// after roamingData queues the first download, before any onPostExecute can
					// run.
					updateRatesShow();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Switches the visible rate tab and its images. currentType is kept so a later updateRatesShow
	 * shows the same tab.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.voice_btn) {
			currentType = 0;
			voice_btn.setImageResource(R.drawable.sc12_topbtn_pressed_01);
			sms_btn.setImageResource(R.drawable.roaming_rates_sms);
			data_btn.setImageResource(R.drawable.roaming_rates_data);

			voice_ll.setVisibility(View.VISIBLE);
			sms_ll.setVisibility(View.GONE);
			data_ll.setVisibility(View.GONE);
		}

		else if (v.getId() == R.id.sms_btn) {
			currentType = 1;
			voice_btn.setImageResource(R.drawable.roaming_rates_voice);
			sms_btn.setImageResource(R.drawable.sc12_topbtn_pressed_02);
			data_btn.setImageResource(R.drawable.roaming_rates_data);

			voice_ll.setVisibility(View.GONE);
			sms_ll.setVisibility(View.VISIBLE);
			data_ll.setVisibility(View.GONE);
		}

		else if (v.getId() == R.id.data_btn) {
			currentType = 2;
			voice_btn.setImageResource(R.drawable.roaming_rates_voice);
			sms_btn.setImageResource(R.drawable.roaming_rates_sms);
			data_btn.setImageResource(R.drawable.sc12_topbtn_pressed_03);

			voice_ll.setVisibility(View.GONE);
			sms_ll.setVisibility(View.GONE);
			data_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Plays the warn sound on its own thread. The completion listener releases the player after
	 * one playback.
	 */
	private class MusicThread extends Thread {
		MediaPlayer mMediaPlayer;

		Context mcontext;

		MusicThread(Context context) {
			mcontext = context;
		}

		public void run() {
			mMediaPlayer = MediaPlayer.create(mcontext, R.raw.warn);
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mMediaPlayer.release();
				}
			});
		}
	}

	public static final String sCallPhoneAlert = "You need to allow access to Call Phone";
	public static final String sCallSMSAlert = "You need to allow access to SMS";

	/**
	 * Each SMS or call action first asks Utils.checkPermission, passing the button id as the
	 * request code. The action runs here only when that returns true; otherwise
	 * onRequestPermissionsResult runs it after a grant. Info buttons and the ad need no
	 * permission.
	 */
	class RoamManagerListener implements OnClickListener {
		boolean checkPhonePermission = false;
		boolean checkSMSPermission = false;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ad:
				Utility.nextActivity(PromotionDetailsActivity.class, mactivity);
				break;
			case R.id.internationalRoamOff:
				checkSMSPermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.internationalRoamOff, sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (checkSMSPermission) {
					smsInternationalRoamOff();
				}
				break;
			case R.id.internationalRoamOn:
				checkSMSPermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.internationalRoamOn, sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (checkSMSPermission) {
					smsInternationalRoamOn();
				}
				break;
			case R.id.description:
				showPopup(v, internationalDescription);
				break;
			case R.id.payYouRoamOff:
				checkSMSPermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.payYouRoamOff, sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (checkSMSPermission) {
					smsPayYouRoamOff();
				}
				break;
			case R.id.payYouRoamOn:
				checkSMSPermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.payYouRoamOn, sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (checkSMSPermission) {
					smsPayYouRoamOn();
				}
				break;
			case R.id.description_cap:
				showPopup(v, getResources().getString(R.string.payYouRoamDescription));
				break;
			case R.id.dataroamOff:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.dataroamOff, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDataRoamOff();
				}
				break;
			case R.id.dataroamOn:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.dataroamOn, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDataRoamOn();
				}
				break;
			case R.id.description_dataroam:
				showPopup(v, getResources().getString(R.string.dataRaomDescription));
				break;
			case R.id.dataroamCapOff:
				checkSMSPermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.dataroamCapOff, sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (checkSMSPermission) {
					alertDialog("WelvoLin Roam Manager", dataRoamCapOff, "6818", "Cap off");
				}
				break;
			case R.id.dataroamCapOn:
				checkSMSPermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.dataroamCapOn, sCallSMSAlert,
						Manifest.permission.SEND_SMS);
				if (checkSMSPermission) {
					alertDialog("WelvoLin Roam Manager", dataRoamCapOn, "6818", "Cap$100 on");
				}
				break;
			case R.id.description_dataroamCap:
				showPopup(v, getResources().getString(R.string.dataRaomCapDescription));
				break;
			case R.id.select_button1:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.select_button1, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDailyDataSelectFirst();
				}
				break;
			case R.id.select_button2:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.select_button2, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDailyDataSelectSecond();
				}
				break;
			case R.id.select_button3:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.select_button3, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDailyDataSelectThird();
				}
				break;
			case R.id.select_button4:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.select_button4, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDailyDataSelectFourth();
				}
				break;

			case R.id.dailydatadsage:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.dailydatadsage, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					callDailyDataUsage();
				}
				break;

			case R.id.voiceCheck:
				checkPhonePermission = Utils.checkPermission(RoamManagerActivity.this, RoamManagerActivity.this, R.id.voiceCheck, sCallPhoneAlert,
						Manifest.permission.CALL_PHONE);
				if (checkPhonePermission) {
					voiceCheck();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each call method dials a fixed star code. Uri.encode turns "#" into "%23", because an
	 * unencoded "#" would start a URI fragment and be cut from the number.
	 */
	private void callDataRoamOff() {
		callPhone(Uri.parse("tel:*100*54831" + Uri.encode("#")));
	}

	private void callDataRoamOn() {
		callPhone(Uri.parse("tel:*100*54830" + Uri.encode("#")));
	}

	private void callDailyDataSelectFirst() {
		callPhone(Uri.parse("tel:*100*54832" + Uri.encode("#")));
	}

	private void callDailyDataSelectSecond() {
		callPhone(Uri.parse("tel:*100*54833" + Uri.encode("#")));
	}

	private void callDailyDataSelectThird() {
		callPhone(Uri.parse("tel:*100*54834" + Uri.encode("#")));
	}

	private void callDailyDataSelectFourth() {
		callPhone(Uri.parse("tel:*100*54835" + Uri.encode("#")));
	}

	private void callDailyDataUsage() {
		callPhone(Uri.parse("tel:*100*54836" + Uri.encode("#")));
	}

	/**
	 * ACTION_CALL dials directly, without the dialer's confirmation, and needs CALL_PHONE. Every
	 * caller here checks that permission first.
	 */
	private void callPhone(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}

	/**
	 * Opens InputAlertActivity with the message prefix in the "pre" extra. The three methods below
	 * differ only in the prefix text.
	 */
	private void smsPayYouRoamOff() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pre", "PAYR Remove");
		intent.putExtras(bundle);
		intent.setClass(RoamManagerActivity.this, InputAlertActivity.class);
		startActivity(intent);
	}

	private void smsPayYouRoamOn() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pre", "PAYR Add");
		intent.putExtras(bundle);
		intent.setClass(RoamManagerActivity.this, InputAlertActivity.class);
		startActivity(intent);

	}

	private void smsInternationalRoamOff() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pre", "IR Remove");
		intent.putExtras(bundle);
		intent.setClass(RoamManagerActivity.this, InputAlertActivity.class);
		startActivity(intent);
	}

	private void smsInternationalRoamOn() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pre", "IR Add");
		intent.putExtras(bundle);
		intent.setClass(RoamManagerActivity.this, InputAlertActivity.class);
		startActivity(intent);
	}

	/**
	 * Sets webViewOrNot first, so Back closes the rates panel even before any data arrives. When
	 * not roaming, the panel is shown, the country list is requested and the spinner adapter is
	 * attached. When roaming, a service code is dialled instead.
	 */
	private void voiceCheck() {
		webViewOrNot = 1;
		if (!roam) {
			mLayoutMain.setVisibility(View.VISIBLE);
			roamingData("http://api.carrier.example/roaming");
			setSpDataAdapter();
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*100*54837" + Uri.encode("#")));
			startActivity(intent);
		}
	}

	/**
	 * Shows the same confirmation as the cap-off button. It is used when the SMS permission is
	 * granted after a request.
	 */
	private void dataRoamOff() {
		alertDialog("WelvoLin Roam Manager", dataRoamCapOff, "6818", "Cap off");
	}

	private void dataRoamOn() {
		alertDialog("WelvoLin Roam Manager", dataRoamCapOn, "6818", "Cap$100 on");
	}

	// Request codes are the ids of the buttons that asked for the permission.
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the first result is checked, and a denial does nothing. Because the request code is
		// the button id, a grant runs the same action the button would have.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
			case R.id.internationalRoamOff:
				smsInternationalRoamOff();
				break;
			case R.id.internationalRoamOn:
				smsInternationalRoamOn();
				break;
			case R.id.payYouRoamOff:
				smsPayYouRoamOff();
				break;
			case R.id.payYouRoamOn:
				smsPayYouRoamOn();
				break;
			case R.id.dataroamOff:
				callDataRoamOff();
				break;
			case R.id.dataroamOn:
				callDataRoamOn();
				break;
			case R.id.dataroamCapOff:
				dataRoamOff();
				break;
			case R.id.dataroamCapOn:
				dataRoamOn();
				break;
			case R.id.select_button1:
				callDailyDataSelectFirst();
				break;
			case R.id.select_button2:
				callDailyDataSelectSecond();
				break;
			case R.id.select_button3:
				callDailyDataSelectThird();
				break;
			case R.id.select_button4:
				callDailyDataSelectFourth();
				break;

			case R.id.dailydatadsage:
				callDailyDataUsage();
				break;

			case R.id.voiceCheck:
				voiceCheck();
				break;
			default:
				break;
			}
		}
	}

}
