/*
 * Handler that receives a network operator string in msg.obj and compares it with the operator
 * saved through Utils. On a difference it saves the new value and broadcasts PHONE_STATE_CHANGE.
 */
package com.welvolin.roammgr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welvolin.roammgr.util.Utils;

public class PhoneStateHandler extends Handler {
	
	public static final String PHONE_STATE_CHANGE = "com.welvolin.roammgr.PHONE_STATE_CHANGE";
	String operator = "";
 	private String settingOperate = "";
	Context mcontext;
	Utils utils = new Utils();
	/**
	 * The implicit Handler() super call ties this handler to the Looper of the thread that
	 * constructs it.
	 */
	PhoneStateHandler(Context context )
	{
		mcontext = context;
	}
	@Override
	public void handleMessage(Message msg) 
	{
		// Any exception is caught and the message is dropped with nothing saved or broadcast, for
		// example when msg.obj is null.
		try {
			operator = msg.obj.toString();
			settingOperate = utils.getSettings(mcontext);
			if (!settingOperate.equals(operator) && settingOperate != operator)
			{
				utils.setSettings(mcontext, operator);
				Intent it = new Intent(PHONE_STATE_CHANGE);
				mcontext.sendBroadcast(it);
			}
		} catch (Exception e) {

		}
	}
}
