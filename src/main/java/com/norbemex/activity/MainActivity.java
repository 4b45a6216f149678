/*
 * The click listeners hand open a target screen and a mode string. open builds an explicit Intent
 * from this launcher and stores the mode under CommonFunction.RECHARGETYPE, which is how the
 * started screen receives its mode.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbemex.R;
import com.norbemex.utills.CommonFunction;

/**
 * Launcher screen: GPRS opens the login, SMS opens the home screen in SMS mode.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		findViewById(R.id.btn_gprs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(LoginActivity.class, CommonFunction.GPRS);
			}
		});

		findViewById(R.id.btn_sms).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(HomeScreenActivity.class, CommonFunction.SMS);
			}
		});
	}

	/**
	 * Starts the screen without finishing this one, so the launcher stays beneath it.
	 */
	void open(Class<?> screen, String rechargeType) {
		Intent intent = new Intent(MainActivity.this, screen);
		intent.putExtra(CommonFunction.RECHARGETYPE, rechargeType);
		startActivity(intent);
	}
}
