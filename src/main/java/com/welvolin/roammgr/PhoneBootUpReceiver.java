/*
 * On each broadcast it starts PromptAlertService, then reads the current network operator and
 * posts it to a new PhoneStateHandler. That handler compares the operator with the saved one and
 * broadcasts PHONE_STATE_CHANGE when they differ.
 */
package com.welvolin.roammgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.welvolin.roammgr.service.PromptAlertService;

public class PhoneBootUpReceiver extends BroadcastReceiver {

	TelephonyManager tm;
	String operator = "";

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Intent intentservice = new Intent(context, PromptAlertService.class);
		intentservice.setFlags(Intent.FLAG_FROM_BACKGROUND);

		context.startService(intentservice);

		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		operator = tm.getNetworkOperator();
		// The handler binds to the Looper of the thread running onReceive, so the message is
		// handled after this method returns.
		PhoneStateHandler handler = new PhoneStateHandler(context);
		// obtainMessage(0, operator) puts the operator string in msg.obj, where handleMessage
		// reads it back with toString.
		handler.sendMessage(handler.obtainMessage(0, operator));

	}

}
