/*
 * Reads the launcher from the package manager rather than naming MainActivity, so the test breaks
 * if the manifest points elsewhere. It takes each click's intent from the shadow and then starts
 * that intent's target.
 */
package com.norbemex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norbemex.activity.HomeScreenActivity;
import com.norbemex.activity.LoginActivity;
import com.norbemex.utills.CommonFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the manifest's launcher screen opens the login in GPRS mode and the home screen in SMS mode. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherButtonsOpenTheirScreensWithTheirMode() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norbemex");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

		main.findViewById(R.id.btn_gprs).performClick();
		// getNextStartedActivity removes the intent it returns, so the SMS click below is read
		// separately from this one.
		Intent gprs = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), gprs.getComponent().getClassName());
		assertEquals(CommonFunction.GPRS, gprs.getStringExtra(CommonFunction.RECHARGETYPE));

		main.findViewById(R.id.btn_sms).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals(CommonFunction.SMS, sms.getStringExtra(CommonFunction.RECHARGETYPE));

		// Setting up each target with its captured intent fails the test if either screen throws
		// when started in its mode.
		Robolectric.buildActivity(LoginActivity.class, gprs).setup();
		Robolectric.buildActivity(HomeScreenActivity.class, sms).setup();
	}
}
