/*
 * Adapter for a sectioned partner list. Each element is a List whose first item, an
 * OperatorEntity, decides the row. Section entities become either an end footer, showing
 * getOptTag2 and a link button to a fixed web page, or a header showing getOptTag. Other entities
 * become a country row showing getOptCountry. Every row is freshly inflated and convertView is not
 * reused.
 */
package com.welvolin.roammgr.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.handler.OperatorEntity;

import java.util.ArrayList;
import java.util.List;

public class PartnersListAdapter extends ArrayAdapter {
	private LayoutInflater mInflater;
	ArrayList<List> countrylist;
	ViewHolder holder;
	Context context;

	public PartnersListAdapter(Context context, ArrayList<List> country_list) {

		// Resource id 0 is passed because getView inflates its own layouts. The superclass still
		// holds the same list.
		super(context, 0, country_list);
		this.context = context;
		countrylist = country_list;
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return countrylist.size();
	}

	@Override
	public Object getItem(int position) {
		return countrylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		List results = countrylist.get(position);
		// Only the first element of each inner list is read, so an empty inner list throws here.
		OperatorEntity opt = (OperatorEntity) results.get(0);

		// A null entity makes the method return convertView unchanged, which may itself be null.
		if (opt != null) {

			if (opt.isSection()) {

				if (opt.isEnd()) {
					v = mInflater.inflate(R.layout.end, null);
					// Header and footer rows get no click or long-click handling of their own.
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);

					final TextView end_textView = (TextView) v
							.findViewById(R.id.end_textView);
					end_textView.setText(opt.getOptTag2());

					Button mPartnerVist = (Button) v.findViewById(R.id.partner_vist);
					mPartnerVist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
					mPartnerVist.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent it1 = new Intent("android.intent.action.VIEW",
									Uri.parse("http://www.carrier.example/datatravel-unlimited"));
							context.startActivity(it1);
						}
					});
				} else {

					v = mInflater.inflate(R.layout.section, null);
					v.setOnClickListener(null);
					v.setOnLongClickListener(null);
					v.setLongClickable(false);

					final TextView sectionView = (TextView) v
							.findViewById(R.id.section_textView);
					final TextView sectionView2 = (TextView) v
							.findViewById(R.id.section_textView2);

					sectionView.setText(opt.getOptTag());
					// Only the first header text is shown. The second is always hidden.
					sectionView2.setVisibility(View.GONE);

				}
			} else {

				// Country rows keep their list click behaviour, because no listeners are cleared
				// on them.
				v = mInflater.inflate(R.layout.country_item_list, null);
				final TextView country = (TextView) v
						.findViewById(R.id.optcountry);
				final ImageView view = (ImageView) v.findViewById(R.id.arrow);

				country.setText(opt.getOptCountry());
			}
		}
		return v;
	}

	static class ViewHolder {
		ImageView icon;
		TextView country;
	}

}
