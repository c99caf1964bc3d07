/*
 * Adapter over a list of string maps that each carry "type" and "country" keys. Rows whose type is
 * "end" become disabled title rows from list_items_tag. All other rows become text rows from
 * list_items, with the "new" label hidden and a striped background on even positions. Each row is
 * inflated anew, ignoring convertView.
 */
package com.welvolin.roammgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolin.roammgr.R;

import java.util.List;
import java.util.Map;

public class PromotionsListviewAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<Map<String,String>> listData,splitData;
	public PromotionsListviewAdapter(Context context, List<Map<String,String>> listData,List<Map<String,String>> splitData ) {
		
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
		this.splitData = splitData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled (int position){
		// Every map needs a "type" key; otherwise get returns null and equals throws. Title rows
		// return false, so they cannot be selected or clicked.
		if(listData.get(position).get("type").equals("end")){
			return false;
		}else{
			return super.isEnabled(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paret) {
		View view;
		if(listData.get(position).get("type").equals("end")){
			view = mInflater.inflate(R.layout.list_items_tag, null);
			final TextView textViewId = (TextView) view.findViewById(R.id.itemTitle);
			textViewId.setText(listData.get(position).get("country"));
		}else{
			view = mInflater.inflate(R.layout.list_items, null);
			final TextView textViewId = (TextView) view.findViewById(R.id.itemText);
			TextView new_text_view = (TextView)view.findViewById(R.id.itemNew);
			new_text_view.setVisibility(View.GONE);
			textViewId.setText(listData.get(position).get("country"));
			// Even positions (0, 2, 4, and so on) get roam_list_bg, which alternates the rows.
			// Title rows count toward position, so the stripe pattern can shift after one.
			if(position%2==0){
				view.setBackgroundResource(R.drawable.roam_list_bg);
			}
		}
		return view;
	}

}
