package com.norbemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbemex.activity.HomeScreenActivity;
import com.norbemex.activity.LoginActivity;
import com.norbemex.activity.MainActivity;
import com.norbemex.utills.CommonFunction;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import stubs.TopupPortalStub;

/** Drives the app through its screens as a user does, with the portal's stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	TopupPortalStub portal;

	@Before
	public void startPortal() throws Exception {
		portal = new TopupPortalStub();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.start(0)));
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		CommonFunction.SHOULD_FINISH = "false";
	}

	@After
	public void stopPortal() {
		portal.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Opens the launcher and presses the mode's button. */
	static <T extends Activity> T launch(int button, Class<T> screen) {
		return click(Robolectric.buildActivity(MainActivity.class).setup().get(), button, screen);
	}

	/** Opens the login from the launcher and types the user id and password. */
	static LoginActivity fillLogin(String user, String password) {
		LoginActivity login = launch(R.id.btn_gprs, LoginActivity.class);
		type(login, R.id.et_user_name, user);
		type(login, R.id.et_password, password);
		return login;
	}

	static HomeScreenActivity login(String user, String password) {
		return click(fillLogin(user, password), R.id.btnSubmit_mobile_re, HomeScreenActivity.class);
	}

	/** Clicks the view and returns the screen that it opened, started with the intent it sent. */
	static <T extends Activity> T click(Activity from, int id, Class<T> screen) {
		return click(from, from.findViewById(id), screen);
	}

	static <T extends Activity> T click(Activity from, View view, Class<T> screen) {
		return open(from, view, screen).get();
	}

	static <T extends Activity> ActivityController<T> open(Activity from, View view, Class<T> screen) {
		view.performClick();
		Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void choose(Activity screen, int id, String item) {
		Spinner spinner = screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(item)) {
				spinner.setSelection(i);
			}
		}
		assertEquals(item, spinner.getSelectedItem().toString());
	}

	/** Fills a form (operator, amount, number), submits it and returns the dialog's message. */
	static String submit(Activity form, String operator, String amount, int numberField, String number) {
		fill(form, operator, amount, numberField, number);
		return submit(form);
	}

	static void fill(Activity form, String operator, String amount, int numberField, String number) {
		choose(form, R.id.spinner_operator_name, operator);
		type(form, R.id.et_amount, amount);
		type(form, numberField, number);
	}

	static String submit(Activity form) {
		form.findViewById(R.id.btnSubmit_mobile_re).performClick();
		return message();
	}

	/** Waits for a dialog, presses its OK and returns its message. */
	static String message() {
		AlertDialog dialog = waitFor(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && latest.isShowing() ? latest : null;
		});
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for a transaction list to hold the given number of rows. */
	static LinearLayout rows(Activity list, int count) {
		LinearLayout rows = list.findViewById(R.id.layout_trans_main);
		return waitFor(() -> rows.getChildCount() == count ? rows : null);
	}

	/** Waits for the SMS that the app sends and returns its text. */
	static String sentSms() {
		TextSmsParams sms = waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(CommonFunction.SMS_NUMBER, sms.getDestinationAddress());
		return sms.getText();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Runs the main looper until the value is there: the app's requests run on worker threads. */
	static <T> T waitFor(Supplier<T> value) {
		T found = null;
		for (int i = 0; i < 1000 && found == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			found = value.get();
			if (found == null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		assertNotNull("timed out", found);
		return found;
	}
}
