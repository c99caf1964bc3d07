/*
 * Alerts the user when the country code of the serving network changes. Each broadcast takes the
 * first three characters of the network operator string and compares them with the code last saved
 * through Utils. If they differ, or nothing is saved yet, it saves the new code. It then plays
 * sound and vibrates if the saved preferences allow, and opens RoamAlertActivity.
 */
package com.welvolin.roammgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.welvolin.roammgr.service.Mp3PlayerSevice;
import com.welvolin.roammgr.ui.RoamAlertActivity;
import com.welvolin.roammgr.util.Utility;
import com.welvolin.roammgr.util.Utils;

public class PhoneStateChangedReceiver extends BroadcastReceiver {

	TelephonyManager tm;
	String operator = "";
	String mcc = "";
	String preMcc = "";

	private Context context;

	@Override
	public void onReceive(Context context, Intent paramIntent) {

		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		operator = tm.getNetworkOperator();
		try {
			// The first three characters of the network operator are taken as the country code. A
			// shorter string (no service) throws here, and nothing is stored or alerted.
			mcc = operator.substring(0, 3);
		} catch (Exception e) {
			return;
		}
		preMcc = Utils.getMccSettings(context);
		// An unchanged code does nothing, so repeated broadcasts on the same network alert only
		// once.
		if ("" == preMcc || !(preMcc.equals(mcc))) {
			// The code is saved before any alert starts, so a later broadcast with the same code
			// is treated as unchanged.
			Utils.MccSettings(context, mcc);
			if (Utility.readSoundAlertPreferences(context).equalsIgnoreCase(
			"true")) {

				Intent mp3Service = new Intent(context,
						Mp3PlayerSevice.class);
				context.startService(mp3Service);
			}
			if (Utility.readVibrateAlertPreferences(context).equalsIgnoreCase(
					"true")) {
				Vibrator vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
				// The vibration lasts 3000 ms, that is three seconds.
				vibrator.vibrate(3000);
			}

			Intent phonealert = new Intent(context,
					RoamAlertActivity.class);
			// NEW_TASK is required because the receiver's Context is not an Activity and has no
			// task to start the alert in.
			phonealert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			context.startActivity(phonealert);
		}
	}

}
