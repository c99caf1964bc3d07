/*
 * Tells the user which partner network to pick, from the "operator" extra, and offers to open the
 * system wireless settings or to dismiss. Both buttons close this screen.
 */
package com.welvolin.roammgr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvolin.roammgr.R;

public class SetupAlertActivity extends Activity {

	private TextView alert_text;

	private ImageButton btn_setup, btn_ignore;

	/**
	 * Static, so it keeps the last message built by any instance.
	 */
	public static String aletText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupoperator);
		alert_text = (TextView) findViewById(R.id.operator_alert);
		btn_setup = (ImageButton) findViewById(R.id.btnsetup);
		btn_ignore = (ImageButton) findViewById(R.id.btnignore);
		btn_setup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish only marks the activity to close, so the settings screen still starts on
				// the next lines.
				finish();
				Intent intent = new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}
		});
		btn_ignore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		try {
			// If the extra is missing this is null, and the concatenation shows the text "null"
			// inside the quotes.
			String operator = getIntent().getStringExtra("operator");
			aletText = "To set up your partner network: \""
					+ operator
					+ "\" please click on \"Mobile networks\" option in the \"Wireless & networks\" setup  screen and select the network.";
			alert_text.setText(aletText);
		} catch (Exception e) {
		}

	}
}
