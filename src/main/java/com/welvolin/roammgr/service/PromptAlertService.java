/*
 * Background service that watches the phone's service state and alerts the user on arrival in a
 * new country while roaming. onCreate registers a listener with TelephonyManager, and onDestroy
 * unregisters it. On each state change, the listener takes the country code from the network
 * operator string and compares it with the last code saved through Utils. When the code differs,
 * it saves the new one. Then, if the phone is roaming and Utility.isOperatorInPartners returns
 * true, it starts a sound service and vibrates as the saved preferences allow, and opens
 * RoamAlertActivity.
 */
package com.welvolin.roammgr.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.welvolin.roammgr.ui.RoamAlertActivity;
import com.welvolin.roammgr.util.Utility;
import com.welvolin.roammgr.util.Utils;

public class PromptAlertService extends Service {

    private Context context;
    TelephonyManager tm;
    /**
     * These fields are written by the inner listener on every state change and keep the last
     * values seen.
     */
    String operator = "";
    String mcc = "";
    String preMcc = "";
    boolean roaming = false;
    private PhoneStateListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        // Meant to be started, not bound: returning null refuses any binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new MyPhoneStateListener();
        tm.listen(listener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    @Override
    public void onDestroy() {
        // Must pass the same listener object registered in onCreate so that its callbacks stop
        // once the service is gone.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Inner class so its callbacks can read and update the service's fields and context directly;
     * the two data-connection overrides only defer to the superclass.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onDataConnectionStateChanged(int state, int networkType)
        {
            super.onDataConnectionStateChanged(state, networkType);
        }

        @Override
        public void onDataConnectionStateChanged(int state)
        {
            super.onDataConnectionStateChanged(state);
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState)
        {
            roaming = tm.isNetworkRoaming();
            operator = tm.getNetworkOperator();

            try {
                // The network operator string starts with the three-digit MCC. A null or too-short
                // value (no service) throws, and the change is ignored: nothing is stored.
                mcc = operator.substring(0, 3);
            } catch (Exception e) {
                mcc = "";
                return;
            }

            // Code saved by the previous check, used to detect a change of country between calls.
            preMcc = Utils.getMccSettings(context);

            // alert only when the country code differs from the last one seen
            if ("" == preMcc || !preMcc.equals(mcc)) {
                // Saved before the roaming test, e.g. with 525 saved and 460 now seen, 460 is
                // stored even if no alert follows, so a later change within 460 raises nothing.
                Utils.MccSettings(context, mcc);
                if (roaming && Utility.isOperatorInPartners(context)) {
                    // Preferences come back as strings and are compared to "true" ignoring case.
                    if (Utility.readSoundAlertPreferences(context).equalsIgnoreCase("true")) {
                        Intent songIntent = new Intent(context, Mp3PlayerSevice.class);
                        context.startService(songIntent);
                    }

                    if (Utility.readVibrateAlertPreferences(context).equalsIgnoreCase("true")) {
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 3000 ms, that is three seconds.
                        vibrator.vibrate(3000);
                    }

                    Intent phonealert = new Intent(context, RoamAlertActivity.class);
                    // NEW_TASK is required to start an activity from a Service context;
                    // NO_USER_ACTION marks the launch as not caused by the user.
                    phonealert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(phonealert);
                }
            }

            super.onServiceStateChanged(serviceState);
        }
    }
}
