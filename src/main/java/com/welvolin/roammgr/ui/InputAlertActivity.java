/*
 * The pre extra is the screen's title and later the message prefix. OK builds the message from the
 * typed text, passes it to Utils.sendMessage with this activity as context, then closes; Cancel
 * closes without sending.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvolin.roammgr.R;
import com.welvolin.roammgr.util.Utils;

/**
 * Asks for the text that follows the "pre" extra, then sends "pre TEXT" to 6773.
 */
public class InputAlertActivity extends Activity {
	private EditText inputText;
	private String pre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_alert);
		pre = getIntent().getStringExtra("pre");
		((TextView) findViewById(R.id.title)).setText(pre);
		inputText = (EditText) findViewById(R.id.inputText);
		((Button) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Surrounding spaces are dropped and letters upper-cased: input " ab1 " with pre
				// "X" sends "X AB1".
				String temp = inputText.getText().toString().trim().toUpperCase();
				Utils.sendMessage("6773", pre + " " + temp, InputAlertActivity.this);
				finish();
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
