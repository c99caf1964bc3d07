/*
 * Feeds a list of RoamingCountry to a list view: count, item and id come straight from the list's
 * size and indexes, and each row shows only the country's name.
 */
package com.welvolin.roammgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.entity.RoamingCountry;

import java.util.List;

/**
 * Rows of the searchable country dialog, one country name each.
 */
public class SpinnerDialogAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<RoamingCountry> countryList;

	public SpinnerDialogAdapter(Context context, List<RoamingCountry> countryList) {
		mInflater = LayoutInflater.from(context);
		// The list is held by reference, so later changes to it show once the view asks the
		// adapter again.
		this.countryList = countryList;
	}

	@Override
	public int getCount() {
		return countryList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a country if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and inflation only happens when none is offered; the title is
		// set on every call so a reused row never keeps an old name.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spinner_dialog_list_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.spinner_dialog_item_title_tv);
		title.setText(countryList.get(position).getCountryName());
		return convertView;
	}

}
