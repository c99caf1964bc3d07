/*
 * Adapter that turns a raw list of OperatorEntity objects into one detail row per operator. Each
 * row shows the operator name, with "/" turned into line breaks, and a fixed charges paragraph
 * built around the entity's charge value. It also shows sign-up text, chosen by matching the
 * operator's country against a fixed list, and two buttons: one opens PromotionsActivity and one
 * opens a web page. The constructor stores the list and a flag that reveals a promotions section
 * in every row. It also joins all operator addresses into tempAddress.
 */
package com.welvolin.roammgr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.ui.PromotionsActivity;
import com.welvolin.roammgr.util.Utility;

import java.util.List;

public class OperatorDetailsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Expected to hold only OperatorEntity items, because the constructor and getView cast each
	 * element.
	 */
	List operatorlist;
	/**
	 * Overwritten with a new holder on every getView call.
	 */
	ViewHolder holder;
	Context context;
	String tempAddress = "";
	/**
	 * When true, every row shows the other-promotions section. When false, the visibility set in
	 * the layout stays.
	 */
	boolean promotionsVisible = false;
	/**
	 * Sign-up text used for operator countries that are not in the list in getView.
	 */
	String howTowSignUpTwo = "Sign up is not required. Just connect to our preferred partner(s) to enjoy.";

	public OperatorDetailsAdapter(Context context, List operator_list,
			boolean promotionsRelativeVisible) {
		this.context = context;
		promotionsVisible = promotionsRelativeVisible;
		mInflater = LayoutInflater.from(context);
		operatorlist = operator_list;

		// A null or empty list leaves tempAddress as "".
		if (operatorlist != null && operatorlist.size() > 0) {
			int size = operatorlist.size();
			OperatorEntity operatorEntity;
			if (size > 1) {
				// Each address is put in front of the text so far. Addresses A, B, C give "A/",
				// then "B/A/", then "C/B/A/", ending with a trailing slash.
				for (int i = 0; i < size; i++) {
					operatorEntity = (OperatorEntity) operatorlist.get(i);
					tempAddress = operatorEntity.getOptAddress() + "/"
							+ tempAddress;
				}
			} else {
				// With a single operator, tempAddress is just its address, with no slash.
				operatorEntity = (OperatorEntity) operatorlist.get(0);
				tempAddress = operatorEntity.getOptAddress();
			}
		}

	}

	@Override
	public int getCount() {
		return operatorlist.size();
	}

	@Override
	public Object getItem(int position) {
		return operatorlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OperatorEntity opt = (OperatorEntity) operatorlist.get(position);
		View view;
		// convertView is ignored and a new row is inflated with a null parent, which is why the
		// InflateParams and ViewHolder lint warnings are suppressed.
		view = mInflater.inflate(R.layout.operator_item_list, null);
		holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.optname);
		holder.charges = (TextView) view.findViewById(R.id.charges);
		holder.howToSignUp = (TextView) view.findViewById(R.id.how_sign_up);
		holder.other_promotions_relative = (RelativeLayout) view
				.findViewById(R.id.other_promotions_relative);
		holder.other_promotions = (Button) view
				.findViewById(R.id.other_promotions);
		holder.mAircraftVist = (Button) view.findViewById(R.id.aircraft_vist);
		// The section is only ever made visible. No reset is needed because each row is freshly
		// inflated.
		if (promotionsVisible) {
			holder.other_promotions_relative.setVisibility(View.VISIBLE);
		}

		Utility.getOperatorName(context);

		// An empty country skips the sign-up branch below, so the how_sign_up view keeps the text
		// from its layout.
		String country = Utility.getCountryInfo(context);

		opt.getOptAddress().replace("/", "\n");

		// Split Name
		String tempOptName = opt.getOptName();
		Log.e("haha",tempOptName);
		// Multiple names are separated by "/", so "A/B" shows as two lines.
		holder.name.setText(tempOptName.replace("/", "\n"));

		// Split Charges
		String tempCharges = opt.getOptCharges();
		// The entity's charge fills %s, so "10" gives "Data charge capped daily at $10. " followed
		// by the fixed terms text.
		tempCharges = String.format(
				"Data charge capped daily at $%s. ",
				tempCharges)
				+ "Rate is applicable on a daily basis and will be reset automatically each day at 23:59hr Singapore Time. "
				+ "A new daily data roam rate will apply thereafter. For Multi-SIM subscribers, roaming data usages will be billed and charged separately for each SIM card. "
				+ "20% surcharge applies for Pay-As-You-Roam subscribers.   |"
				+ "For full set of terms and conditions, please visit";

		// Every "|" becomes a newline, including any "|" inside the charge value. This breaks the
		// line before the terms sentence.
		tempCharges = tempCharges.replace("|", "\n");

		holder.charges.setText(tempCharges);

		// The current country only decides whether any sign-up text is set. The choice itself uses
		// the operator's own country, compared without regard to case.
		if (!"".equals(country)) {
			// sign-up text depends on the operator's country
			if (opt.getOptCountry().equalsIgnoreCase("Canada")
					|| opt.getOptCountry().equalsIgnoreCase("U.S.A.")
					|| opt.getOptCountry().equalsIgnoreCase("Czech Republic")
					|| opt.getOptCountry().equalsIgnoreCase("Finland")
					|| opt.getOptCountry().equalsIgnoreCase("France")
					|| opt.getOptCountry().equalsIgnoreCase("Germany")
					|| opt.getOptCountry().equalsIgnoreCase("Greece")
					|| opt.getOptCountry().equalsIgnoreCase("Hungary")
					|| opt.getOptCountry().equalsIgnoreCase("Netherlands")
					|| opt.getOptCountry().equalsIgnoreCase("Norway")
					|| opt.getOptCountry().equalsIgnoreCase("Poland")
					|| opt.getOptCountry().equalsIgnoreCase("Spain")
					|| opt.getOptCountry().equalsIgnoreCase("Sweden")
					|| opt.getOptCountry().equalsIgnoreCase("Switzerland")
					|| opt.getOptCountry().equalsIgnoreCase("U.K.")
					|| opt.getOptCountry().equalsIgnoreCase("China")
					|| opt.getOptCountry().equalsIgnoreCase("Hong Kong")
					|| opt.getOptCountry().equalsIgnoreCase("Japan")
					|| opt.getOptCountry().equalsIgnoreCase("Macau")
					|| opt.getOptCountry().equalsIgnoreCase("Malaysia")
					|| opt.getOptCountry().equalsIgnoreCase("Philippines")
					|| opt.getOptCountry().equalsIgnoreCase("South Korea")
					|| opt.getOptCountry().equalsIgnoreCase("Sri Lanka")
					|| opt.getOptCountry().equalsIgnoreCase("Taiwan")
					|| opt.getOptCountry().equalsIgnoreCase("Thailand")
					|| opt.getOptCountry().equalsIgnoreCase("Australia")
					|| opt.getOptCountry().equalsIgnoreCase("New Zealand")
					|| opt.getOptCountry().equalsIgnoreCase("Israel")
					|| opt.getOptCountry().equalsIgnoreCase("Qatar")
					|| opt.getOptCountry().equalsIgnoreCase("Saudi Arabia")
					|| opt.getOptCountry().equalsIgnoreCase("Belgium")
					|| opt.getOptCountry().equalsIgnoreCase("Brazil")
					|| opt.getOptCountry().equalsIgnoreCase("Denmark")
					|| opt.getOptCountry().equalsIgnoreCase("India")
					|| opt.getOptCountry().equalsIgnoreCase("Ireland")
					|| opt.getOptCountry().equalsIgnoreCase("Italy")
					|| opt.getOptCountry().equalsIgnoreCase("Luxembourg")
					|| opt.getOptCountry().equalsIgnoreCase("Russia")

			) {
				// Countries in the list get the howToSignUp string resource. All other countries
				// get howTowSignUpTwo.
				holder.howToSignUp.setText(context.getResources().getText(
						R.string.howToSignUp));
			} else {
				holder.howToSignUp.setText(howTowSignUpTwo);
			}

		}

		// Starts PromotionsActivity from the adapter's context and passes no extras.
		holder.other_promotions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PromotionsActivity.class);
				context.startActivity(intent);
			}
		});

		// setFlags replaces the paint's whole flag set with just the underline flag.
		holder.mAircraftVist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		holder.mAircraftVist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens a fixed web address with the generic VIEW action, so the handling app
				// picks how to show it.
				Intent it1 = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.carrier.example/datatravel-unlimited"));
				context.startActivity(it1);
			}
		});
		return view;
	}

	/**
	 * Groups the views of one row. It is built fresh for each row and is not attached to the view
	 * as a tag.
	 */
	static class ViewHolder {
		TextView name;
		TextView charges;
		TextView howToSignUp;
		RelativeLayout other_promotions_relative;
		Button other_promotions;
		Button mAircraftVist;
	}

}
