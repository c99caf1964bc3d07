/*
 * Builds a promotions screen from fixed data: a list view of countries, where each row is a string
 * map, plus a bottom tab bar whose other tabs open other screens. onCreate binds the list view,
 * wires and restyles the tab buttons, then has setData fill mylist before the adapter is built
 * from it. setData writes a header row and collects every country row in tempMylist. It then sorts
 * those rows by country name, ignoring case, copies them into mylist and ends with a footer row.
 * Every row carries the same five keys, so any row can be read the same way.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvolin.roammgr.ImageBtn;
import com.welvolin.roammgr.R;
import com.welvolin.roammgr.adapter.PromotionsListviewAdapter;
import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Promotions list
 */
public class PromotionsActivity extends Activity {

	/**
	 * Built once in onCreate from mylist and splitList, and attached to the ListView bound in
	 * getId.
	 */
	PromotionsListviewAdapter adapter;
	ListView list;
	// all
	private List<Map<String, String>> mylist = new ArrayList<Map<String, String>>();

	// need to sort
	private List<Map<String, String>> tempMylist = new ArrayList<Map<String, String>>();
	/**
	 * Passed to the adapter alongside mylist; no method of this class adds to it.
	 */
	private List<Map<String, String>> splitList = new ArrayList<Map<String, String>>();

	/**
	 * Shared by every country row: setData copies these three strings, unchanged, into the
	 * operator_name, operator_address and charges keys of each row, while the header and footer
	 * rows get empty strings there instead.
	 */
	private String operator_name = "Sign up once to enjoy this plan.";
	private String operator_address = "All Networks";
	private String charges = "$10 for every 50MB data block (Promo Price till 28 Feb'14. U.P. $18) on the day that data is used. Unused data block will expire 23:59 S'pore time.";

	private ImageBtn button_roamMgr;
	private ImageBtn button_partners;
	private ImageBtn button_settings;
	private ImageBtn button_promotions;
	/**
	 * Holds this activity so the anonymous click listeners in Init can pass it to
	 * Utility.nextActivity, since inside them this refers to the listener, not the activity.
	 */
	private PromotionsActivity mactivity;

	/**
	 * Placed in the country key of the first row of mylist.
	 */
	private String promotionsListHeader = "RoamEasy Daily is applicable to ANY network for the following countries";
	/**
	 * Placed in the country key of the last row; its leading asterisk matches the asterisk suffix
	 * on some names in the bulk country array in setData.
	 */
	private String promotionsListFooter = " * These countries will be effective from 1 Dec 2016.";

	List<OperatorEntity> promotionsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run before setContentView and before any view lookup.
		super.onCreate(savedInstanceState);
		// Inflates the layout holding the list view and the four tab buttons; getId and Init look
		// them up by id, so this must come first or those lookups return null.
		setContentView(R.layout.promotions);

		// Must precede list.setAdapter below, because list stays null until getId assigns it.
		getId();
		// Must precede setImageBtn, which dereferences the four button fields that Init assigns;
		// reversing the two calls throws a NullPointerException.
		Init();
		// Runs after Init, so its image call on the promotions tab replaces the selected image
		// Init set, leaving that drawable only as the tab's background.
		setImageBtn();

		// Fills mylist before the adapter is built, so the list is complete when it is handed
		// over.
		setData();

		adapter = new PromotionsListviewAdapter(this, mylist, splitList);
		list.setAdapter(adapter);

		// Row clicks are routed to the inner OnItemClickListView class.
		list.setOnItemClickListener(new OnItemClickListView());

	}

	/**
	 * Looks up the four tab buttons and gives three of them listeners. Each listener opens another
	 * screen and then calls finish(), so this activity is destroyed and back navigation does not
	 * return to it. The promotions tab, which stands for the current screen, gets no click
	 * listener here.
	 */
	private void Init() {
		mactivity = this;

		button_roamMgr = (ImageBtn) findViewById(R.id.tab_roamMgr);
		button_roamMgr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.nextActivity(RoamManagerActivity.class, mactivity);
				finish();
			}
		});

		button_partners = (ImageBtn) findViewById(R.id.tab_partners);
		button_partners.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.nextActivity(PartnersListActivity.class, mactivity);
				finish();
			}
		});

		button_settings = (ImageBtn) findViewById(R.id.tab_settings);
		button_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utility.nextActivity(AboutActivity.class, mactivity);
				finish();
			}
		});

		button_promotions = (ImageBtn) findViewById(R.id.tab_promotions);
		// Marks this tab as the current one; setImageBtn later sets this same drawable as its
		// background and swaps in its own icon.
		button_promotions.setImageResource(R.drawable.roam_btn_selected);
	}

	/**
	 * Binds list; must run after setContentView and before list.setAdapter in onCreate.
	 */
	public void getId() {
		list = (ListView) findViewById(R.id.promotionsListview);
	}

	/**
	 * Assigns each tab its icon and its label from string resources. Only the promotions tab gets
	 * the selected background, which marks it as the active tab.
	 */
	public void setImageBtn() {
		button_roamMgr.setImageResource(R.drawable.roam);
		button_partners.setImageResource(R.drawable.partners);
		button_settings.setImageResource(R.drawable.about);
		button_promotions.setBackground(R.drawable.roam_btn_selected);
		button_promotions.setImageResource(R.drawable.promotions);

		button_roamMgr.setTextViewText(getResources().getString(R.string.tab_roammgr));
		button_partners.setTextViewText(getResources().getString(R.string.tab_unlimited));
		button_settings.setTextViewText(getResources().getString(R.string.tab_about));
		button_promotions.setTextViewText(getResources().getString(R.string.tab_roameasy));
	}

	/**
	 * Produces mylist as header, sorted country rows, footer. Country rows go into tempMylist
	 * first so that sorting can never move the header or footer. Each call appends to both lists,
	 * and onCreate calls it once per activity instance.
	 */
	public void setData() {
		// Add top (header and footer rows use type "end")
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "end");
		map.put("country", promotionsListHeader);
		// Empty strings rather than missing keys keep all five keys present in every row, so a
		// lookup of any of them returns a string, not null.
		map.put("operator_name", "");
		map.put("operator_address", "");
		map.put("charges", "");
		mylist.add(map);

		// A fresh map is made before each row; ArrayList.add stores the reference, so without the
		// new HashMap every entry would be the same map and show the last country written.
		Map<String, String> map1 = new HashMap<String, String>();
		// Country rows carry one of two partner group names as type, but sorting looks only at
		// country, so rows of the two groups end up interleaved in the list.
		map1.put("type", "Vodafone Partners");
		map1.put("country", "Australia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Vodafone Partners");
		map1.put("country", "Brunei");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Vodafone Partners");
		map1.put("country", "Canada");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Vodafone Partners");
		map1.put("country", "China");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Vodafone Partners");
		map1.put("country", "Germany");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Vodafone Partners");
		map1.put("country", "Hong Kong");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Vodafone Partners");
		map1.put("country", "Japan");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Malaysia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Netherlands");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "New Zealand");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Philippines");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Qatar");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Saudi Arabia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "South Korea");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Spain");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Switzerland");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Taiwan");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Thailand");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "UK");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "USA");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Macau");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);
		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Sri Lanka");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Czech Republic");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Greece");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Hungary");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Israel");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Poland");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Finland");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "France");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Norway");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Sweden");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Belgium");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Brazil");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Denmark");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "India");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Ireland");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Italy");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Luxembourg");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Russia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Bahrain");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Indonesia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);
		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "UAE");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);
		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Austria");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Bangladesh");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Cambodia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Mongolia");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Malta");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Myanmar");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Romania");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		map1 = new HashMap<String, String>();
		map1.put("type", "Conexus Partners");
		map1.put("country", "Turkey");
		map1.put("operator_name", operator_name);
		map1.put("operator_address", operator_address);
		map1.put("charges", charges);
		tempMylist.add(map1);

		// Countries added in bulk all share one type. Names ending in an asterisk pair with the
		// footer's asterisked note. The asterisk is part of the name, so it also takes part in
		// sorting: "fiji*" against "finland" is decided at j versus n, which places Fiji before
		// Finland.
		String[] addCountrieStrings = { "Albania", "Argentina", "Chile", "Colombia", "Costa Rica", "Croatia", "Ecuador", "El Salvador", "Estonia", "Ghana", "Guatemala",
				"Kazakhstan", "Kenya", "Latvia", "Lithuania", "Mexico", "Nicaragua", "Nigeria", "Panama", "Peru", "Portugal", "Puerto Rico", "Slovakia", "South Africa",
				"Uruguay", "Egypt*", "Fiji*", "Guam*", "Papua New Guinea*", "Samoa*", "Tonga*", "Vanuatu*" };
		// Builds one row per name exactly as the explicit blocks above do; 50 rows are added one
		// by one and 32 come from this array, 82 country rows in all.
		for (int i = 0, len = addCountrieStrings.length; i < len; i++) {
			map1 = new HashMap<String, String>();
			map1.put("type", "Conexus Partners");
			map1.put("country", addCountrieStrings[i]);
			map1.put("operator_name", operator_name);
			map1.put("operator_address", operator_address);
			map1.put("charges", charges);
			tempMylist.add(map1);
		}

		// Orders rows by lowercased country name, so Australia, from the first group, lands just
		// before Austria, from the second, regardless of the order they were added in.
		// Collections.sort is stable, so rows with equal names would keep their insertion order.
		MyCompare ct = new MyCompare();
		Collections.sort(tempMylist, ct);

		// add
		for (int i = 0; i < tempMylist.size(); i++) {
			// Appends the sorted rows after the header, giving mylist 84 rows in total: the
			// header, 82 countries and the footer.
			mylist.add(tempMylist.get(i));
		}

		// Add footer
		map = new HashMap<String, String>();
		// Added only after the sorted rows are copied, so the footer always stays at the end of
		// mylist.
		map.put("type", "end");
		map.put("country", promotionsListFooter);
		map.put("operator_name", "");
		map.put("operator_address", "");
		map.put("charges", "");
		mylist.add(map);
	}

	class OnItemClickListView implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	}

	/**
	 * Raw Comparator over the row maps; compare casts both arguments, so the list it sorts must
	 * hold only Map<String, String> rows, as tempMylist does.
	 */
	class MyCompare implements Comparator {

		@SuppressWarnings("unchecked")
		@Override
		public int compare(Object o1, Object o2) {
			Map<String, String> conn1 = (Map<String, String>) o1;
			Map<String, String> conn2 = (Map<String, String>) o2;
			// Lowercases both names before String.compareTo so case does not matter: "uk" against
			// "usa" differs at k versus s, putting UK before USA. A row without a country key
			// would throw a NullPointerException here; setData gives every row one.
			return conn1.get("country").toLowerCase().compareTo(conn2.get("country").toLowerCase());
		}
	}
}
