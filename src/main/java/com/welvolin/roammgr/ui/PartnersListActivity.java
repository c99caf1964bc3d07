/*
 * Loads the partner operator list on a worker thread behind a progress dialog. It adds one fixed
 * entry, sorts all entries by country, appends a footer entry and groups adjacent same-country
 * entries into one list per row. The worker hands off to the main-thread handler by message, and
 * the handler builds the PartnersListAdapter from the shared operatorlistSeperetor field. Tapping
 * a row passes that row's operators to OperatorDetailsActivity through its static country_list
 * field before starting it.
 */
package com.welvolin.roammgr.ui;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.adapter.PartnersListAdapter;
import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PartnersListActivity extends ListActivity {
	List<OperatorEntity> operatorlist;
	List<OperatorEntity> operatorlistSeperetor;
	private PartnersListAdapter adapter;

	private ImageBtn button_settings;
	private ImageBtn button_roamMgr;
	private ImageBtn button_partners;
	private ImageBtn button_promotions;
	private ProgressDialog dialog;
	private PartnersListActivity mactivity;
	List<OperatorEntity> operatorConexuslist;
	List<OperatorEntity> operatorVodafonelist;
	List<OperatorEntity> operatorPreferredlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partnerslistbanner);
		// Init must run before getPartnersList, because the dialog and the worker use mactivity,
		// which Init sets.
		Init();
		getPartnersList();
		setImageBtn();
	}

	/**
	 * An assistance method, used for set up the tab buttons
	 */
	private void Init() {
		mactivity = this;
		button_roamMgr = (ImageBtn) findViewById(R.id.tab_roamMgr);
		button_roamMgr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(RoamManagerActivity.class, mactivity);
				 
				finish();

			}
		});

		button_partners = (ImageBtn) findViewById(R.id.tab_partners);
		button_partners.setImageResource(R.drawable.roam_btn_selected);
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

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
	 *      android.view.View, int, long)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Each adapter item is one country's group from sortOperatorList. It is stored in the
		// static field before the start call, because OperatorDetailsActivity finishes at once
		// when that field is null.
		List<OperatorEntity> country_list = (List<OperatorEntity>) adapter
				.getItem(position);
		OperatorDetailsActivity.country_list = country_list;
		// This screen is not finished, so Back from the details returns to the list.
		Utility.nextActivity(OperatorDetailsActivity.class, mactivity);
	}

	/**
	 * An assistance method, used for get the Partners List
	 */

	public void getPartnersList() {
		// The dialog is indeterminate and not cancelable, so it stays until handleMessage
		// dismisses it.
		dialog = ProgressDialog.show(mactivity, null,
				"Please wait loading...", true, false);
		Runnable r = new Runnable() {
			public void run() {
				operatorConexuslist = new ArrayList<OperatorEntity>();
				operatorVodafonelist = new ArrayList<OperatorEntity>();
				operatorlistSeperetor = new ArrayList<OperatorEntity>();
				operatorPreferredlist = new ArrayList<OperatorEntity>();
				MyCompare ct = new MyCompare();
				try {
					operatorlist = Utility.getPartnersList(mactivity);
					// Copies into a new list, so the extra entries go into operatorlistSeperetor
					// and not into the list Utility returned.
					int size = operatorlist.size();
					for (int i = 0; i < size; i++) {
						operatorlistSeperetor.add(operatorlist.get(i));
					}
					OperatorEntity operatorEntityUSA = new OperatorEntity();
					operatorEntityUSA.setOptAddress("AT&T/Cingular");
					operatorEntityUSA.setOptCountry("U.S.A.");
					operatorEntityUSA.setOptMcc("310");
					operatorEntityUSA.setOptMnc("410");
					operatorEntityUSA
							.setOptName("All operators are supported");
					operatorEntityUSA.setOptCharges("30");

					// This fixed entry is added before sorting, so it falls into its country's
					// place.
					operatorlistSeperetor.add(operatorEntityUSA);
					
					// Collections.sort is stable, so entries of one country keep the order they
					// had when loaded. The footer is added only after the sort, so it stays last.
					Collections.sort(operatorlistSeperetor, ct);

					// trailing footer entry shown after all countries
					OperatorEntity operatorEntityEnd = new OperatorEntity();
					operatorEntityEnd.setSection(true);
					operatorEntityEnd.setEnd(true);
					operatorEntityEnd
							.setOptTag2("Promotion is valid for Brightlink Mobile Postpaid customers. Roaming promotions and rates are subjected to change without prior notice. Please ensure you have downloaded the latest software updates.\nFor latest information, please visit");
					operatorEntityEnd.setOptAddress("");
					// sortOperatorList checks for this country value to keep the footer out of any
					// group.
					operatorEntityEnd.setOptCountry("seporetor");
					operatorEntityEnd.setOptMcc("");
					operatorEntityEnd.setOptMnc("");
					operatorEntityEnd.setOptName("");

					operatorlistSeperetor.add(operatorEntityEnd);

				} catch (Exception e) {
				}

				// The handler was created with the activity on the main thread, so the adapter is
				// set there and not on this worker thread.
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		};

		new Thread(r).start();
	}

	/**
	 * network failed
	 */
	public void onNetworkFailed() {
		// arg1 2 is sent ahead of queued messages; handleMessage only dismisses the dialog for it,
		// as its switch has no case 2.
		Message msg = new Message();
		msg.arg1 = 2;
		handler.sendMessageAtFrontOfQueue(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				dialog.dismiss();

			}

			switch (msg.arg1) {
			case 1:

				// An empty list, as when loading failed before anything was copied, leaves the
				// screen without an adapter.
				if (operatorlistSeperetor != null
						&& operatorlistSeperetor.size() > 0) {
					ArrayList<List> country_list = sortOperatorList(operatorlistSeperetor);
					adapter = new PartnersListAdapter(mactivity, country_list);
					setListAdapter(adapter);
				}
				break;	
			}
		}
	};

	/**
	 * group the sorted Operator List by country
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<List> sortOperatorList(List lstoperator) {
		// Groups runs of adjacent entries with the same country into one list each, relying on the
		// input already being sorted by country; an entry whose country is "seporetor" always
		// forms its own group. Example: countries X, X, Y, seporetor give [[X, X], [Y],
		// [seporetor]]. Setting i to last_index lets i++ land on the next country.
		ArrayList<List> country_list = new ArrayList<List>();
		int last_index;
		for (int i = 0; i < lstoperator.size(); i++) {
			OperatorEntity operator = (OperatorEntity) lstoperator.get(i);
			List<OperatorEntity> operators = new ArrayList<OperatorEntity>();
			operators.add(operator);
			last_index = i;
			for (int j = i + 1; j < lstoperator.size(); j++) {
				OperatorEntity operator1 = (OperatorEntity) lstoperator.get(j);
				if (operator.getOptCountry().equals(operator1.getOptCountry())&&operator.getOptCountry().equals("seporetor")==false) {
					operators.add(operator1);
					last_index = j;
				} else {
					break;
				}
			}
			i = last_index;
			country_list.add(operators);
		}
		return country_list;
	}

	public void setImageBtn() {
		button_roamMgr.setImageResource(R.drawable.roam);
		button_partners.setImageResource(R.drawable.partners);
		button_settings.setImageResource(R.drawable.about);
		button_promotions.setImageResource(R.drawable.promotions);
		button_partners.setBackground(R.drawable.roam_btn_selected);

		button_roamMgr.setTextViewText(getResources().getString(
				R.string.tab_roammgr));
		button_partners.setTextViewText(getResources().getString(
				R.string.tab_unlimited));
		button_settings.setTextViewText(getResources().getString(
				R.string.tab_about));
		button_promotions.setTextViewText(getResources().getString(
				R.string.tab_roameasy));

	}

	/**
	 * Orders entries by country with String.compareTo, which compares character codes, so
	 * upper-case initials sort before lower-case ones.
	 */
	class MyCompare implements Comparator {
		public int compare(Object o1, Object o2) {
			OperatorEntity e1 = (OperatorEntity) o1;
			OperatorEntity e2 = (OperatorEntity) o2;
			return e1.getOptCountry().compareTo(e2.getOptCountry());
		}
	}

}
