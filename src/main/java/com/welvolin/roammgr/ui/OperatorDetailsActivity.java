/*
 * Shows one country's operators, handed in through a static field, in a ListActivity under the
 * same four-button tab bar as the other screens. When that field is null, onCreate returns without
 * a layout. Otherwise Init wires the tabs and binds an OperatorDetailsAdapter to a copy of the
 * list with repeated runs collapsed, and setImageBtn then sets the tab images and labels.
 */
package com.welvolin.roammgr.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;

import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.adapter.OperatorDetailsAdapter;
import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.util.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lists one country's operators, taken from the static country_list, which must be set before this
 * activity starts; without it (as after the process was killed) the screen closes.
 */
public class OperatorDetailsActivity extends ListActivity {

	/**
	 * PartnersListActivity sets this just before starting this screen. If it is null, onCreate
	 * finishes the screen.
	 */
	public static List<OperatorEntity> country_list;
	public ArrayList<OperatorEntity> country_list_temp = new ArrayList<OperatorEntity>();
	private OperatorDetailsAdapter adapter;
	private ImageBtn button_roamMgr;
	private ImageBtn button_partners;
	private ImageBtn button_settings;
	private ImageBtn button_promotions;
	private OperatorDetailsActivity mactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning right after finish skips setContentView and Init, which would read
		// country_list.
		if (country_list == null) {
			finish();
			return;
		}
		setContentView(R.layout.operatordetailsbanner);
		Init();
		setImageBtn();
	}

	/**
	 * An assistance method, used for get the content and bind the data
	 * OperatorDetailsAdapter
	 */
	private void Init() {
		mactivity = this;
		button_roamMgr = (ImageBtn) findViewById(R.id.tab_roamMgr);
		button_roamMgr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.nextActivity(RoamManagerActivity.class, mactivity);
				 
				// finish drops this screen, so Back from the opened tab does not come here.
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

		getListView().setScrollingCacheEnabled(false);
		getListView().setDivider(getResources().getDrawable(R.drawable.line));
		
		// The adapter gets a new list built from country_list, so the static list itself is left
		// unchanged.
		adapter = new OperatorDetailsAdapter(this,
				removeMultyElement(country_list), false);
		setListAdapter(adapter);

	}

	/**
	 * collapse consecutive entries that share the same address into one
	 */
	public ArrayList<OperatorEntity> removeMultyElement(List list) {
		ArrayList<OperatorEntity> countryList = new ArrayList<OperatorEntity>();
		int last_index;
		for (int i = 0; i < list.size(); i++) {
			OperatorEntity operator = (OperatorEntity) list.get(i);
			// last_index ends on the final entry in the run of matching addresses; setting i to it
			// lets the loop's i++ land on the first entry with a different address. Only adjacent
			// entries merge: addresses A, A, B, A give A, B, A, each kept entry being the first of
			// its run.
			last_index = i;
			for (int j = i + 1; j < list.size(); j++) {
				OperatorEntity operator1 = (OperatorEntity) list.get(j);
				// equals is called on each entry's address, so getOptAddress must not return null
				// for any entry.
				if (operator.getOptAddress().equals(operator1.getOptAddress())) {
					last_index = j;
				} else {
					break;
				}

			}
			i = last_index;
			countryList.add(operator);
		}
		return countryList;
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
	 * Keeps the first occurrence of each element, as judged by OperatorEntity's equals and
	 * hashCode, and rewrites arlList in place in its original order; unlike removeMultyElement,
	 * the duplicates need not be adjacent.
	 */
	public void removeDuplicateWithOrder(ArrayList<OperatorEntity> arlList) {
		Set<OperatorEntity> set = new HashSet<OperatorEntity>();
		List<OperatorEntity> newList = new ArrayList<OperatorEntity>();
		for (Iterator<OperatorEntity> iter = arlList.iterator(); iter.hasNext();) {
			OperatorEntity element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		arlList.clear();
		arlList.addAll(newList);
	}

	/** Remove duplicates */
	public static void removeDuplicate(ArrayList<OperatorEntity> arlList) {
		// The list is refilled in the HashSet's iteration order, so the original order is not
		// kept.
		HashSet<OperatorEntity> h = new HashSet<OperatorEntity>(arlList);
		arlList.clear();
		arlList.addAll(h);
	}
}
