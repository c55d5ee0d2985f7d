/*
 * Shows the info layout and nothing else; it keeps no state and handles no input.
 */
package com.alvitro.picurradio;

import android.app.Activity;
import android.os.Bundle;

public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}
}
