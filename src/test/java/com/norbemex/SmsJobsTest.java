/*
 * Drives each job from the launcher's SMS button, so home starts in SMS mode with no login, and
 * reads the text the app gives SmsManager from Robolectric's shadow. Form jobs pass through
 * SmsPinActivity, whose PIN ends the text, and then set CommonFunction.SHOULD_FINISH. Balance,
 * report and search send at once.
 */
package com.norbemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import com.norbemex.activity.BillPaymentActivity;
import com.norbemex.activity.DTHRechargeActivity;
import com.norbemex.activity.DataCardRechargeActivity;
import com.norbemex.activity.FundTransferActivity;
import com.norbemex.activity.HomeScreenActivity;
import com.norbemex.activity.MainActivity;
import com.norbemex.activity.MobileRechargeActivity;
import com.norbemex.activity.SearchTransectionActivity;
import com.norbemex.activity.SmsPinActivity;
import com.norbemex.utills.CommonFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Every SMS-mode job, from the launcher's SMS button, read from the SMS radio's shadow. */
public class SmsJobsTest extends AppTest {

	static HomeScreenActivity smsHome() {
		return launch(R.id.btn_sms, HomeScreenActivity.class);
	}

	/** Submits the form, sends the PIN from the PIN screen it opens and returns the SMS's text. */
	static String sendWithPin(Activity form, String pin) {
		SmsPinActivity screen = click(form, R.id.btnSubmit_mobile_re, SmsPinActivity.class);
		type(screen, R.id.et_sms_user_pin, pin);
		screen.findViewById(R.id.btnSubmit_sms_recharge).performClick();
		String sms = sentSms();
		assertEquals(string(R.string.MsgSMSsent), message());
		assertTrue(screen.isFinishing());
		// AppTest sets the flag to "false" before each test. A form finishes on resume once it
		// reads "true", as the first test checks.
		waitFor(() -> CommonFunction.SHOULD_FINISH.equals("true") ? true : null);
		return sms;
	}

	@Test
	public void mobileRechargeSendsItsCommandAndTheFormClosesOnResume() {
		HomeScreenActivity home = smsHome();
		ActivityController<MobileRechargeActivity> form = open(home, home.findViewById(R.id.relative_mobile_recharge),
				MobileRechargeActivity.class);
		fill(form.get(), "Airtel", "50", R.id.et_mobile_no, "9876543210");
		// The text is VUS, then the codes for mobile and Airtel, the number, the amount and the
		// PIN typed on the PIN screen, separated by spaces.
		assertEquals("VUS M AT 9876543210 50 1234", sendWithPin(form.get(), "1234"));
		// Resuming the form makes it read SHOULD_FINISH: the form finishes itself and sets the
		// flag back to "false".
		form.pause().resume();
		assertTrue(form.get().isFinishing());
		assertEquals("false", CommonFunction.SHOULD_FINISH);
	}

	@Test
	public void dthRechargeSendsItsCommand() {
		DTHRechargeActivity form = click(smsHome(), R.id.relative_dth_recharge, DTHRechargeActivity.class);
		fill(form, "Tata Sky", "200", R.id.et_dth_account_no, "12345678");
		assertEquals("VUS D TS 12345678 200 1234", sendWithPin(form, "1234"));
	}

	@Test
	public void dataCardRechargeSendsItsCommand() {
		DataCardRechargeActivity form = click(smsHome(), R.id.relative_data_card_recharge,
				DataCardRechargeActivity.class);
		fill(form, "Tata Photon", "100", R.id.et_data_card_no, "9123456789");
		// Data card and bill payment carry one code before the number, where mobile and DTH carry
		// two.
		assertEquals("VUS CI 9123456789 100 1234", sendWithPin(form, "1234"));
	}

	@Test
	public void billPaymentSendsItsCommand() {
		BillPaymentActivity form = click(smsHome(), R.id.relative_bill_payment, BillPaymentActivity.class);
		fill(form, "Airtel", "300", R.id.et_connection_no, "9876543210");
		assertEquals("VUS DB 9876543210 300 1234", sendWithPin(form, "1234"));
	}

	@Test
	public void fundTransferSendsTrfForCreditAndRevForDebit() {
		FundTransferActivity form = click(smsHome(), R.id.relative_fund_transfer, FundTransferActivity.class);
		type(form, R.id.et_user_code, "AGENT0101");
		type(form, R.id.et_amount, "100");
		assertEquals("VUS TRF AGENT0101 100 1234", sendWithPin(form, "1234"));
		// The form is sent again with its code and amount still typed. Debit swaps TRF for REV,
		// and the new PIN 4321 ends the text.
		choose(form, R.id.spinner_transfer_type, "Debit");
		assertEquals("VUS REV AGENT0101 100 4321", sendWithPin(form, "4321"));
	}

	@Test
	public void checkBalanceAndTransactionReportSendTheirCommands() {
		HomeScreenActivity home = smsHome();
		home.findViewById(R.id.relative_check_balance).performClick();
		// Balance is sent at once with no PIN screen, and the expected text includes its leading
		// space.
		assertEquals(" BAL", sentSms());
		assertEquals(string(R.string.MsgSMSsent), message());
		home.findViewById(R.id.relative_transection_report).performClick();
		assertEquals(" REP", sentSms());
	}

	@Test
	public void searchTransactionSendsItsCommand() {
		SearchTransectionActivity search = click(smsHome(), R.id.relative_search_transection,
				SearchTransectionActivity.class);
		type(search, R.id.et_mobile_no, "9876543210");
		search.findViewById(R.id.btnSubmit_mobile_re).performClick();
		// Search sends P TXN and the number straight from its own screen, and closes after the
		// dialog.
		assertEquals("P TXN 9876543210", sentSms());
		assertEquals(string(R.string.MsgSMSsent), message());
		assertTrue(search.isFinishing());
	}

	@Test
	public void aPinUnderFourCharactersSendsNothing() {
		MobileRechargeActivity form = click(smsHome(), R.id.relative_mobile_recharge, MobileRechargeActivity.class);
		fill(form, "Airtel", "50", R.id.et_mobile_no, "9876543210");
		SmsPinActivity screen = click(form, R.id.btnSubmit_mobile_re, SmsPinActivity.class);
		// " 123 " is five characters as typed but three without its surrounding spaces. It is
		// refused, so the length is judged after trimming.
		type(screen, R.id.et_sms_user_pin, " 123 ");
		screen.findViewById(R.id.btnSubmit_sms_recharge).performClick();
		assertEquals(string(R.string.MsgSmsUserPin), message());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// Nothing is sent, and the PIN screen stays open so another PIN can be typed.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void theSentAndDeliveredReceiversTellTheOutcomeUntilTheScreenIsDestroyed() throws Exception {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<HomeScreenActivity> screen = open(launcher, launcher.findViewById(R.id.btn_sms),
				HomeScreenActivity.class);
		HomeScreenActivity home = screen.get();
		home.findViewById(R.id.relative_check_balance).performClick();
		sentSms();
		message();
		// Firing the sent PendingIntent that the app attached runs its SMS_SENT receiver with
		// RESULT_OK.
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
		assertEquals("Your request has been processed.", message());
		Object[][] outcomes = { { "SMS_SENT", SmsManager.RESULT_ERROR_NO_SERVICE, "No service" },
				{ "SMS_DELIVERED", Activity.RESULT_OK, "SMS delivered" },
				{ "SMS_DELIVERED", Activity.RESULT_CANCELED, "SMS not delivered" } };
		for (Object[] outcome : outcomes) {
			// An ordered broadcast lets the test choose the code that getResultCode returns inside
			// the receiver.
			home.sendOrderedBroadcast(new Intent((String) outcome[0]), null, null, null, (Integer) outcome[1], null, null);
			assertEquals(outcome[2], message());
		}
		screen.pause().stop().destroy();
		// An empty list shows that the screen has unregistered its receivers by the time it is
		// destroyed.
		assertTrue(shadowOf(home.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
