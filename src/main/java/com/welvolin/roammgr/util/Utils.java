/*
 * Helpers for storing an operator name and an MCC in two separate preference files, asking for an
 * Android runtime permission, sending SMS text, and printing long strings in fixed-size pieces.
 * The operator is kept under the "operator" key in one file and the MCC under the "mcc" key in the
 * other; reads return "" until something is stored.
 */
package com.welvolin.roammgr.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class Utils {

	/**
	 * Action strings for the broadcasts fired by sendMessage's pending intents when a part is sent
	 * and when it is delivered; a receiver must register for these strings to learn the outcome.
	 */
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	public static final String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	public static final String SETTINGS = "OperatorSettings";
	public static final String MCCSETTINGS = "MccSettings";

	/**
	 * Instance methods, unlike the static MCC pair, so callers need a Utils object for these two.
	 */
	public void setSettings(Context ctx, String operator) {

		SharedPreferences settings = ctx.getSharedPreferences(
				Utils.SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("operator", operator);
		editor.commit();

	}

	public String getSettings(Context ctx) {

		String operator = ctx.getSharedPreferences(
				Utils.SETTINGS, Context.MODE_PRIVATE).getString("operator", "");
		return operator;

	}
	
	public static void MccSettings(Context ctx, String mcc) {

		SharedPreferences settings = ctx.getSharedPreferences(
				Utils.MCCSETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mcc", mcc);
		editor.commit();

	}

	public static String getMccSettings(Context ctx) {

		String mcc = ctx.getSharedPreferences(
				Utils.MCCSETTINGS, Context.MODE_PRIVATE).getString("mcc", "");
		return mcc;

	}
	
	/**
	 * Returns true only when the permission is already held; otherwise it returns false at once
	 * and the request runs asynchronously. When no rationale is called for, an OK/Cancel dialog
	 * appears first and only OK triggers the request; otherwise the request is made directly. The
	 * user's answer arrives through the activity's permission-result callback with requestCode.
	 */
	public static boolean checkPermission(Context ctx, final Activity activity, final int requestCode, String dialogMessage, final String permission) {
		int hasPermission = ctx.checkCallingOrSelfPermission(permission);
    	if (hasPermission != PackageManager.PERMISSION_GRANTED) {
        	if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)) {
        		showMessageOKCancel(dialogMessage, new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int which) {
            	    ActivityCompat.requestPermissions(activity,new String[] {permission},
               	    requestCode);
                	} }, ctx);
            	return false;
        		}
        		ActivityCompat.requestPermissions(activity,new String[] {permission},
                		requestCode);
    		   	return false;
    	}
    	return true;
	}
	
	public static void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, Context ctx) {
    	new AlertDialog.Builder(ctx)
       		.setMessage(message)
       		.setPositiveButton("OK", okListener)
       		.setNegativeButton("Cancel", null)
       		.create()
       		.show();
	}
	
	
	public static void sendMessage(String phoneNumber, String message, Context ctx) {
		// create the sentIntent parameter
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(ctx, 0, sentIntent, 0);

		// create the deilverIntent parameter
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(ctx, 0, deliverIntent, 0);
		SmsManager sms = SmsManager.getDefault();
		// Text longer than 70 characters is split by divideMessage, and each part is sent with the
		// same two pending intents, so sent and delivered broadcasts fire once per part. Both
		// PendingIntents use request code 0 but differ in action, which keeps them distinct.
		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
				for (String msg : msgs) {
					sms.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);
				}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
	}
	
	
	
	/**
	 * Prints the string in pieces of size characters: "abcdefghij" with size 4 prints "abcd",
	 * "efgh", "ij". A null string prints nothing, and size must be positive.
	 */
	public static void systemoutSplitString(String tempstring, int size){
		if(tempstring==null) return;
		
		if(tempstring.length()>size){
			String temprow = "";
			do{
			temprow = tempstring.substring(0, size);
			System.out.println(temprow);
			
			tempstring = tempstring.substring(size);
			}while(tempstring.length()>size);
			
			System.out.println(tempstring);
		}else{
			System.out.println(tempstring);
		}
		
	}
}
