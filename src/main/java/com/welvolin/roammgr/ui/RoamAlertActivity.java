/*
 * Shows a roaming welcome alert for the country the device is in, built from the partner-operator
 * list and the detected country that Utility supplies. onCreate narrows the list to that country,
 * then either takes fixed promotion details for five countries or takes the details from the first
 * partner entry after merging runs of entries with the same network address. The operator country
 * then picks one of three messages by looking it up in the three country arrays. The same lookup
 * later decides which details screen the setup button opens. The helper methods below do the
 * filtering, merging and lookup.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.handler.OperatorEntity;
import com.welvolin.roammgr.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class RoamAlertActivity extends Activity{
    private Context context;
    private TextView alert_text;
    private ImageButton btn_setup,btn_ignore;
    
	/**
	 * Partner entries for the current country; onCreate reassigns it after filtering and merging,
	 * and the setup button hands it to OperatorDetailsActivity through a static field.
	 */
	List<OperatorEntity> operatorlist;
	
	/**
	 * Countries whose alert names the partner network and the $15/day cap; setup opens the
	 * operator details screen for them.
	 */
	private String[] conexusCountry={
			
			"China",
			"Hong Kong",
			"India",
			"Indonesia",
			"Japan",
			"Korea",
			"Macau",
			"Thailand",
			"Vietnam"
			
	};

	/**
	 * Countries whose alert names the partner network and the $25 per 100MB rate; setup also opens
	 * the operator details screen.
	 */
	private String[] vodafoneCountry={
			
			"Albania",
			"France",
			"Germany",
			"Greece",
			"Ireland",
			"Italy",
			"Malta",
			"Netherlands",
			"New Zealand",
			"Portugal",
			"Qatar",
			"Saudi Arabia",
			"South Africa",
			"Spain",
			"Switzerland",
			"Turkey",
			"USA"
	};

	/**
	 * Countries whose alert offers the Daily Data Roam plan; setup opens the promotion screen with
	 * the details as extras.
	 */
	private String[] dataRoamCountry={
			
			"Philippines",
			"Taiwan",
			"Malaysia",
			"Australia",
			"UK"
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.roam_alert);
		alert_text=(TextView)findViewById(R.id.conexus_alert);
		btn_setup= (ImageButton) findViewById(R.id.setup);
		btn_ignore= (ImageButton) findViewById(R.id.ignore);
		
		String alertText="";
		String operator="";
		String network="";
		String type="";
		String charges="";
		String operator_address="";
		String operator_name="";
		try {
			operatorlist=Utility.getPartnersList(this);
			String country =Utility.getCountryInfo(this);
			// Filtering runs only on a non-empty list, so a null list stays null and the later
			// else branch skips it.
			if(operatorlist!=null && operatorlist.size()>0){
				operatorlist=getPartersList(operatorlist,country);
			   }
			// These five countries bypass the partner list and leave network empty; each of them
			// is in dataRoamCountry, so they always get the Daily Data Roam message, which does
			// not use network.
			if(country.equals("Philippines")){
				operator="Philippines";
				type="Conexus Partners";
	        	operator_address="All Networks";
	        	operator_name="Sign up once to enjoy the promotion in any of the 5 designated countries.";
	        	charges="$10 for every 50 MB data block on the day that data is used. Unused data block will expire 23:59 Singapore Time. Each data block is valid for single destination use. MultiSIM customers are charged separately base on individual SIM card usage. Promotion is valid from 1 Apr-31 May 2013.";
			}else if(country.equals("Taiwan")){
				operator="Taiwan";
				type="Conexus Partners";
	        	operator_address="All Networks";
	        	operator_name="Sign up once to enjoy the promotion in any of the 5 designated countries.";
	        	charges="$10 for every 50 MB data block on the day that data is used. Unused data block will expire 23:59 Singapore Time. Each data block is valid for single destination use. MultiSIM customers are charged separately base on individual SIM card usage. Promotion is valid from 1 Apr-31 May 2013.";
			}else if (country.equals("Malaysia")){
				operator="Malaysia";
				type="Conexus Partners";
	        	operator_address="All Networks";
	        	operator_name="Sign up once to enjoy the promotion in any of the 5 designated countries.";
	        	charges="$10 for every 50 MB data block on the day that data is used. Unused data block will expire 23:59 Singapore Time. Each data block is valid for single destination use. MultiSIM customers are charged separately base on individual SIM card usage. Promotion is valid from 1 Apr-31 May 2013.";
			}else if (country.equals("Australia")){
				operator="Australia";
				type="Vodafone Partners";
	        	operator_address="All Networks";
	        	operator_name="Sign up once to enjoy the promotion in any of the 5 designated countries.";
	        	charges="$10 for every 50 MB data block on the day that data is used. Unused data block will expire 23:59 Singapore Time. Each data block is valid for single destination use. MultiSIM customers are charged separately base on individual SIM card usage. Promotion is valid from 1 Apr-31 May 2013.";
			}else if (country.equals("UK")){
				operator="UK";
				type="Vodafone Partners";
	        	operator_address="All Networks";
	        	operator_name="Sign up once to enjoy the promotion in any of the 5 designated countries.";
	        	charges="$10 for every 50 MB data block on the day that data is used. Unused data block will expire 23:59 Singapore Time. Each data block is valid for single destination use. MultiSIM customers are charged separately base on individual SIM card usage. Promotion is valid from 1 Apr-31 May 2013.";
			}else{
				// other countries: take the details from the partner list
				if(operatorlist!=null && operatorlist.size()>0){
					// Merging before counting means several entries that share one address count
					// as a single network.
					operatorlist=removeMultyElement(operatorlist);
					int size=operatorlist.size();
					// With several networks, the first entry supplies every field and each later
					// address is put in front; addresses A, B, C give network "C/B/A".
					if(size>1){
						for(int i=0;i<size;i++){
							OperatorEntity operatorEntity=operatorlist.get(i);
							if(i==0){
								operator=operatorEntity.getOptCountry();
								network=operatorEntity.getOptAddress();
								type=operatorEntity.getOptType();
								charges=operatorEntity.getOptCharges();
								operator_address=operatorEntity.getOptAddress();
					        	operator_name=operatorEntity.getOptName();
							}else{
								network=operatorEntity.getOptAddress()+"/"+network;
							}
						  }
					}else{
						// Size is 1 here, never 0, because merging a non-empty list always keeps
						// its first entry.
						OperatorEntity operatorEntity=operatorlist.get(0);
						 operator=operatorEntity.getOptCountry();
						 network=operatorEntity.getOptAddress();
						 type=operatorEntity.getOptType();
						 charges=operatorEntity.getOptCharges();
						 operator_address=operatorEntity.getOptAddress();
				        operator_name=operatorEntity.getOptName();
					}
				  }
			
			}
	        // The three arrays share no country, so the order of these checks does not change the
	        // result; an empty or unlisted operator, such as when no partner matched, yields
	        // "error".
	        if(isInWitchCountry(operator,conexusCountry)){
	        	alertText="Welcome to "+operator+", simply log onto \""+network+"\""+
				"to enjoy data roaming charge capped at maximum $15/day (S'pore timezone).  Click on button to check for more details.";
	        }else if(isInWitchCountry(operator,vodafoneCountry)){
	        	alertText="Welcome to "+operator+", simply log onto \""+network+"\""+
				"to enjoy data roaming charge at $25 @ 100MB (S'pore timezone). Click on button to check for more details.";
	        }else if(isInWitchCountry(operator,dataRoamCountry)){
	        	alertText="Welcome to "+operator
	        	         +", enjoy up to 98% savings with Daily Data Roam plan.  Click on button to check for more details details & sign up Daily Data Roam plan.";
	        }else{
				alertText="error";
			}
	
		} catch (Exception e) {
		}
		// If the try block throws (for example country is null at the first equals), alertText is
		// still empty, because it is only assigned after all lookups.
		alert_text.setText(alertText);
		// Final copies are needed because the anonymous click listener can only capture final
		// locals.
		final String tempCountry = operator;
		final String tempType = type;
		final String tempoperator_address = operator_address;
		final String tempoperator_name = operator_name;
		final String tempcharges = charges;
		btn_setup.setBackgroundResource(R.drawable.showdetails);
		btn_setup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list is handed over through a static field before any navigation.
				OperatorDetailsActivity.country_list=operatorlist;
				if(isInWitchCountry(tempCountry,conexusCountry)||isInWitchCountry(tempCountry,vodafoneCountry)){
					// go to the operator details
					Utility.nextActivity(OperatorDetailsActivity.class, RoamAlertActivity.this);
				}else if(isInWitchCountry(tempCountry,dataRoamCountry)){
					// go to the promotion details
					Bundle bundle=new Bundle();
					// The promotion screen gets the five detail strings as intent extras under
					// these keys.
					bundle.putString("type",tempType);
					bundle.putString("country",tempCountry);
					bundle.putString("operator_name",tempoperator_name);
					bundle.putString("operator_address",tempoperator_address);
					bundle.putString("charges",tempcharges);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(RoamAlertActivity.this, PromotionDetailsActivity.class);
					startActivity(intent);
				}
				// This activity closes on every setup tap, including when the country matched no
				// array and nothing was started.
				finish();
			}
		});
		btn_ignore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Builds a new list of entries whose country equals the given country ignoring case; the input
	 * list is not changed.
	 */
	private List<OperatorEntity> getPartersList(List<OperatorEntity> operatorlist,String country){
		List<OperatorEntity> list_pertners=new ArrayList<OperatorEntity>();
			for(int i=0;i<operatorlist.size();i++){
			  OperatorEntity operator=operatorlist.get(i);
			  if(operator.getOptCountry().equalsIgnoreCase(country)){
				  list_pertners.add(operator);
			   }
			}
		return list_pertners;
	}
	/**
	 * Drops only entries that repeat the address of the entry just before them, keeping the first
	 * of each run; addresses A, A, B, A give A, B, A, since the last A is not next to the first
	 * run.
	 */
	public ArrayList<OperatorEntity> removeMultyElement(List list){
		  ArrayList<OperatorEntity> countryList=new ArrayList<OperatorEntity>();
		  for(int i=0;i<list.size();i++){
			  int last_index=i;
			  OperatorEntity operator=(OperatorEntity) list.get(i);
			  for(int j=i+1;j<list.size();j++){
				  OperatorEntity operator1=(OperatorEntity) list.get(j);
				  if(operator.getOptAddress().equals(operator1.getOptAddress())){
					  last_index=j;
				  }else{
					  break;
				  }
			  }
			  // Jumping to the end of the run makes the loop's i++ land on the first entry with a
			  // different address.
			  i=last_index; // skip the following entries with the same address
			  countryList.add(operator);
		  }
		  return countryList;
	  }
	/**
	 * Returns true when the trimmed country exactly matches (case-sensitive) any trimmed entry;
	 * the loop checks every entry rather than stopping at the first match.
	 */
	public boolean isInWitchCountry(String country,String[] countryList){
		boolean flag=false;
		for(int i=0;i<countryList.length;i++){
			if(country.trim().equals(countryList[i].trim())){
				flag=true;
			}
		}
		return flag;
	}

}
