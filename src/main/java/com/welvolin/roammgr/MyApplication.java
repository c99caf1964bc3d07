/*
 * Application subclass that calls FIR.init before the base onCreate and holds one process-wide
 * string flag, which starts as "true" and has a plain getter and setter.
 */
package com.welvolin.roammgr;

import android.app.Application;

import im.fir.sdk.FIR;

public class MyApplication extends Application {
	private String kb_global_value = "true";
	@Override
	public void onCreate() {

		FIR.init(this);
		super.onCreate();
	}

	public String getKBValue() {
		return kb_global_value;
	}

	public void setKBValue(String kbvalue) {
		kb_global_value = kbvalue;
	}

}
