/*
 * Logs in through the launcher and the login screen, opens each job from the home screen and
 * compares the dialog text with the reply from the TopupPortalStub that AppTest starts anew before
 * every test. Because each test gets a new portal, balances start at their seeded values and
 * transaction ids count up from T1001; the expected messages are worked out from that. Some tests
 * clear static app state or the network to reach the app's error paths.
 */
package com.norbemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import com.norbemex.activity.BillPaymentActivity;
import com.norbemex.activity.DTHRechargeActivity;
import com.norbemex.activity.DataCardRechargeActivity;
import com.norbemex.activity.FundTransferActivity;
import com.norbemex.activity.HomeScreenActivity;
import com.norbemex.activity.LoginActivity;
import com.norbemex.activity.MobileRechargeActivity;
import com.norbemex.activity.SearchTransectionActivity;
import com.norbemex.activity.SearchTransectionListActivity;
import com.norbemex.activity.TransectionDetailActivity;
import com.norbemex.activity.TransectionListActivity;
import com.norbemex.utills.CommonFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Every GPRS job, from the launcher and the login, against the portal's stand-in. */
public class GprsJobsTest extends AppTest {

	/**
	 * Each pair matches a seeded portal account. The agent has type AG, id 101, user code
	 * AGENT0101 and balance 5000. The distributor has type DS, id 201, user code DIST0201 and
	 * balance 20000.
	 */
	static final String AGENT = "9800000001", AGENT_PASSWORD = "agent123";
	static final String DISTRIBUTOR = "9800000002", DISTRIBUTOR_PASSWORD = "dist123";

	static HomeScreenActivity loginAgent() {
		return login(AGENT, AGENT_PASSWORD);
	}

	/**
	 * Always picks Airtel and leaves home open, so a test can charge more than once from the same
	 * home screen.
	 */
	static String rechargeMobile(HomeScreenActivity home, String amount, String number) {
		MobileRechargeActivity form = click(home, R.id.relative_mobile_recharge, MobileRechargeActivity.class);
		return submit(form, "Airtel", amount, R.id.et_mobile_no, number);
	}

	@Test
	public void loginOpensTheHomeScreenInGprsMode() {
		LoginActivity login = fillLogin(AGENT, AGENT_PASSWORD);
		HomeScreenActivity home = click(login, R.id.btnSubmit_mobile_re, HomeScreenActivity.class);
		// A successful login finishes itself once the home screen is started.
		assertTrue(login.isFinishing());
		assertEquals(CommonFunction.GPRS, home.getIntent().getStringExtra(CommonFunction.RECHARGETYPE));
		// The id comes from the agent-id tag of the login reply and can still be read from the
		// static loginItem after the login has finished.
		assertEquals("101", LoginActivity.loginItem.getAgentId());
	}

	@Test
	public void homeTilesHideFundTransferFromAnAgAgentOnly() {
		// The agent logs in with type AG and loses the fund transfer tile, while the distributor,
		// with type DS, keeps it along with the other tiles.
		assertEquals(View.GONE, loginAgent().findViewById(R.id.relative_fund_transfer).getVisibility());
		HomeScreenActivity home = login(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
		assertEquals(View.VISIBLE, home.findViewById(R.id.relative_fund_transfer).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.relative_mobile_recharge).getVisibility());
	}

	@Test
	public void mobileRechargeShowsThePortalsAnswer() {
		// This is the first transaction on a new portal, so its id is T1001, and 5000 minus 50
		// leaves 4950.
		assertEquals("Recharge successful. Transaction id T1001. Balance 4950.",
				rechargeMobile(loginAgent(), "50", "9876543210"));
	}

	@Test
	public void dthRechargeShowsThePortalsAnswer() {
		DTHRechargeActivity form = click(loginAgent(), R.id.relative_dth_recharge, DTHRechargeActivity.class);
		// The arithmetic is the same as for mobile: 5000 minus 200 leaves 4800, and the data card
		// below leaves 4900 after 100.
		assertEquals("Recharge successful. Transaction id T1001. Balance 4800.",
				submit(form, "Tata Sky", "200", R.id.et_dth_account_no, "12345678"));
	}

	@Test
	public void dataCardRechargeShowsThePortalsAnswer() {
		DataCardRechargeActivity form = click(loginAgent(), R.id.relative_data_card_recharge,
				DataCardRechargeActivity.class);
		assertEquals("Recharge successful. Transaction id T1001. Balance 4900.",
				submit(form, "Tata Photon", "100", R.id.et_data_card_no, "9123456789"));
	}

	@Test
	public void billPaymentShowsThePortalsAnswer() {
		BillPaymentActivity form = click(loginAgent(), R.id.relative_bill_payment, BillPaymentActivity.class);
		// The portal puts its action name, Bill Payment, at the start of the message: 5000 minus
		// 300 leaves 4700.
		assertEquals("Bill Payment successful. Transaction id T1001. Balance 4700.",
				submit(form, "Airtel", "300", R.id.et_connection_no, "9876543210"));
	}

	@Test
	public void checkBalanceShowsTheBalanceAsItIsNow() {
		HomeScreenActivity home = loginAgent();
		rechargeMobile(home, "75", "9876543210");
		home.findViewById(R.id.relative_check_balance).performClick();
		// A balance taken from the login reply would still read 5000. After the recharge of 75,
		// 4925 shows that the balance is asked of the portal at the click.
		assertEquals("Your balance is 4925.", message());
	}

	@Test
	public void fundTransferCreditsAndDebitsTheAgentWithThatUserCode() {
		HomeScreenActivity home = login(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
		FundTransferActivity form = click(home, R.id.relative_fund_transfer, FundTransferActivity.class);
		type(form, R.id.et_user_code, "AGENT0101");
		type(form, R.id.et_amount, "100");
		// Credit takes 100 from the distributor's 20000, leaving 19900. It records two
		// transactions, T1001 for the distributor's debit and T1002 for the agent's credit, and
		// the reply names the first.
		assertEquals("Transferred 100 from DIST0201 to AGENT0101. Transaction id T1001. Balance 19900.", submit(form));
		// The user code stays typed. Debit moves 40 back from AGENT0101, giving the distributor
		// 19940, and the next pair of ids starts at T1003.
		choose(form, R.id.spinner_transfer_type, "Debit");
		type(form, R.id.et_amount, "40");
		assertEquals("Transferred 40 from AGENT0101 to DIST0201. Transaction id T1003. Balance 19940.", submit(form));
	}

	@Test
	public void transactionReportListsTheAgentsTransactionsAndShowsADetail() {
		HomeScreenActivity home = loginAgent();
		rechargeMobile(home, "50", "9876543210");
		TransectionListActivity list = click(home, R.id.relative_transection_report, TransectionListActivity.class);
		// Waits for exactly one row, since the single recharge gives agent 101 one transaction.
		// The rows arrive after a request on a worker thread.
		View row = rows(list, 1).getChildAt(0);
		assertEquals("T1001", text(row, R.id.tv_trans_id));
		TransectionDetailActivity detail = click(list, row, TransectionDetailActivity.class);
		// Service and operator are the values the app sent with the recharge, stored by the portal
		// as they arrived. The portal records the amount as both amount and net amount, and the
		// balance runs from 5000 to 4950.
		assertDetail(detail, "T1001", "mobile", "AIRTEL", "9876543210", "Recharge", "50", "50", "5000", "4950", "Success");
	}

	@Test
	public void searchListsOnlyThatNumbersTransactionsAndShowsADetail() {
		HomeScreenActivity home = loginAgent();
		rechargeMobile(home, "50", "9876543210");
		rechargeMobile(home, "20", "9000012345");
		// The second recharge is T1002, which opens at 4950 and closes at 4930. The search by its
		// number must leave out T1001, whose number is 9876543210.
		SearchTransectionListActivity list = search(home, "9000012345");
		View row = rows(list, 1).getChildAt(0);
		assertEquals("T1002", text(row, R.id.tv_trans_id));
		assertEquals("20", text(row, R.id.tv_trans_amount));
		TransectionDetailActivity detail = click(list, row, TransectionDetailActivity.class);
		assertDetail(detail, "T1002", "mobile", "AIRTEL", "9000012345", "Recharge", "20", "20", "4950", "4930", "Success");
	}

	@Test
	public void eachFormShowsItsValidationMessage() {
		LoginActivity login = launch(R.id.btn_gprs, LoginActivity.class);
		// With both fields empty, the user name is reported first.
		assertEquals(string(R.string.MsgNoUserName), submit(login));
		type(login, R.id.et_user_name, DISTRIBUTOR);
		assertEquals(string(R.string.MsgNoPassword), submit(login));
		type(login, R.id.et_password, DISTRIBUTOR_PASSWORD);
		// The validation dialogs leave the login open, so this same screen now logs in.
		HomeScreenActivity home = click(login, R.id.btnSubmit_mobile_re, HomeScreenActivity.class);

		MobileRechargeActivity mobile = click(home, R.id.relative_mobile_recharge, MobileRechargeActivity.class);
		// An amount of 0 with an empty number reports the amount, so this form checks the amount
		// before the number.
		assertEquals(string(R.string.MsgNoAmount), submit(mobile, "Airtel", "0", R.id.et_mobile_no, ""));
		assertEquals(string(R.string.MsgIncorrectMobile), submit(mobile, "Airtel", "10", R.id.et_mobile_no, ""));
		// Every field filled: an amount of 0 or a short number is still refused here
		assertEquals(string(R.string.MsgNoAmount), submit(mobile, "Airtel", "0", R.id.et_mobile_no, "9876543210"));
		assertEquals(string(R.string.MsgIncorrectMobile), submit(mobile, "Airtel", "10", R.id.et_mobile_no, "98765"));
		DTHRechargeActivity dth = click(home, R.id.relative_dth_recharge, DTHRechargeActivity.class);
		assertEquals(string(R.string.MsgIncorrectDTHAccount), submit(dth, "Big TV", "10", R.id.et_dth_account_no, ""));
		assertEquals(string(R.string.MsgNoAmount), submit(dth, "Big TV", "0", R.id.et_dth_account_no, "12345678"));
		assertEquals(string(R.string.MsgIncorrectDTHAccount), submit(dth, "Big TV", "10", R.id.et_dth_account_no, "12"));
		DataCardRechargeActivity card = click(home, R.id.relative_data_card_recharge, DataCardRechargeActivity.class);
		assertEquals(string(R.string.MsgIncorrectDataCardNo), submit(card, "Idea", "10", R.id.et_data_card_no, ""));
		assertEquals(string(R.string.MsgNoAmount), submit(card, "Idea", "0", R.id.et_data_card_no, "9123456789"));
		assertEquals(string(R.string.MsgIncorrectDataCardNo), submit(card, "Idea", "10", R.id.et_data_card_no, "912"));
		BillPaymentActivity bill = click(home, R.id.relative_bill_payment, BillPaymentActivity.class);
		// An empty amount counts as missing, just as 0 does.
		assertEquals(string(R.string.MsgNoAmount), submit(bill, "Idea", "", R.id.et_connection_no, "9876543210"));
		assertEquals(string(R.string.MsgIncorrectBillpayAccountNo), submit(bill, "Idea", "10", R.id.et_connection_no, ""));
		assertEquals(string(R.string.MsgNoAmount), submit(bill, "Idea", "0", R.id.et_connection_no, "9876543210"));
		assertEquals(string(R.string.MsgIncorrectBillpayAccountNo), submit(bill, "Idea", "10", R.id.et_connection_no, "98765"));
		FundTransferActivity transfer = click(home, R.id.relative_fund_transfer, FundTransferActivity.class);
		// With both fields empty the amount is reported, so the amount is checked before the user
		// code.
		assertEquals(string(R.string.MsgNoAmount), submit(transfer));
		type(transfer, R.id.et_amount, "10");
		assertEquals(string(R.string.MsgIncorrectUserCode), submit(transfer));
		type(transfer, R.id.et_user_code, "AGENT1");
		// The app itself refuses AGENT1, which is too short for its own check.
		assertEquals(string(R.string.MsgIncorrectUserCode), submit(transfer));
		type(transfer, R.id.et_user_code, "AGENT0101");
		type(transfer, R.id.et_amount, "0");
		assertEquals(string(R.string.MsgNoAmount), submit(transfer));
		SearchTransectionActivity search = click(home, R.id.relative_search_transection, SearchTransectionActivity.class);
		type(search, R.id.et_mobile_no, "1234");
		// This message is matched as literal text rather than through string().
		assertEquals("Please provide correct mobile number.", submit(search));
	}

	@Test
	public void portalRefusalsShowTheirReason() {
		assertEquals("Invalid user id or password.", submit(fillLogin(AGENT, "wrong")));
		// 5001 is one more than the agent's balance of 5000.
		assertEquals("Insufficient balance.", rechargeMobile(loginAgent(), "5001", "9876543210"));
		FundTransferActivity transfer = click(login(DISTRIBUTOR, DISTRIBUTOR_PASSWORD), R.id.relative_fund_transfer,
				FundTransferActivity.class);
		// NOBODY01 passes the app's own check, which AGENT1 fails, so this refusal comes from the
		// portal: no agent has that user code.
		type(transfer, R.id.et_user_code, "NOBODY01");
		type(transfer, R.id.et_amount, "10");
		assertEquals("Unknown user code.", submit(transfer));
	}

	@Test
	public void aLoginThatGetsNoAnswerIsNotTakenForTheEarlierOne() {
		loginAgent();
		portal.stop();
		// The first login fills loginItem. With the portal stopped, this login gets no answer and
		// must show MsgError instead of opening home with the earlier agent.
		assertEquals(string(R.string.MsgError), submit(fillLogin(AGENT, AGENT_PASSWORD)));
	}

	@Test
	public void screensRestoredWithoutTheLoginOrTheChosenItemFailWithoutCrashing() {
		HomeScreenActivity home = loginAgent();
		// Clearing the static login, as for a screen restored without one, makes the requests
		// below fail.
		LoginActivity.loginItem = null;
		home.findViewById(R.id.relative_check_balance).performClick();
		MobileRechargeActivity form = click(home, R.id.relative_mobile_recharge, MobileRechargeActivity.class);
		fill(form, "Airtel", "10", R.id.et_mobile_no, "9876543210");
		form.findViewById(R.id.btnSubmit_mobile_re).performClick();
		// Two toasts are expected: one from the balance check and one from the recharge submit.
		waitFor(() -> ShadowToast.shownToastCount() == 2 ? true : null);
		assertEquals("Error occured.", ShadowToast.getTextOfLatestToast());
		assertTrue(click(home, R.id.relative_transection_report, TransectionListActivity.class).isFinishing());
		CommonFunction.selectedTransItem = null;
		// With no chosen transaction, the detail screen finishes during setup instead of throwing.
		assertTrue(Robolectric.buildActivity(TransectionDetailActivity.class).setup().get().isFinishing());
	}

	@Test
	public void withoutNetworkTheScreensSayNetworkUnavailableAndClose() {
		MobileRechargeActivity form = click(loginAgent(), R.id.relative_mobile_recharge, MobileRechargeActivity.class);
		// The lost network stays lost for the rest of the test, so the login opened below sees it
		// too.
		shadowOf(form.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(string(R.string.NetworkUnavailable), submit(form, "Airtel", "10", R.id.et_mobile_no, "9876543210"));
		assertTrue(form.isFinishing());
		LoginActivity login = launch(R.id.btn_gprs, LoginActivity.class);
		// The login's fields are empty, yet the network message appears, so the network is checked
		// before the fields.
		assertEquals(string(R.string.NetworkUnavailable), submit(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void searchWithNoTransactionSaysSo() {
		SearchTransectionActivity search = click(loginAgent(), R.id.relative_search_transection,
				SearchTransectionActivity.class);
		type(search, R.id.et_mobile_no, "9876543210");
		// The new portal holds no transactions, so the search finds none.
		assertEquals(string(R.string.MsgnoSearchResult), submit(search));
	}

	@Test
	public void searchWorksAgainAfterTheSearchScreenWasLeft() {
		HomeScreenActivity home = loginAgent();
		rechargeMobile(home, "50", "9876543210");
		// Keeping the controller lets the test destroy this search screen. A search opened from
		// home afterwards must still list the row.
		ActivityController<SearchTransectionActivity> left = open(home,
				home.findViewById(R.id.relative_search_transection), SearchTransectionActivity.class);
		rows(search(left.get(), "9876543210"), 1);
		left.pause().stop().destroy();
		rows(search(home, "9876543210"), 1);
	}

	static SearchTransectionListActivity search(HomeScreenActivity home, String number) {
		return search(click(home, R.id.relative_search_transection, SearchTransectionActivity.class), number);
	}

	static SearchTransectionListActivity search(SearchTransectionActivity search, String number) {
		type(search, R.id.et_mobile_no, number);
		return click(search, R.id.btnSubmit_mobile_re, SearchTransectionListActivity.class);
	}

	static void assertDetail(TransectionDetailActivity detail, String id, String service, String operator,
			String number, String action, String amount, String netAmount, String open, String close, String status) {
		assertEquals(id, text(detail, R.id.tran_id_textview_value));
		// The portal stamps date and time from its own clock, so only their form is checked.
		assertTrue(text(detail, R.id.date_textview_value).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(text(detail, R.id.time_textview_value).matches("\\d{2}:\\d{2}:\\d{2}"));
		assertEquals(service, text(detail, R.id.servicetextview_value));
		assertEquals(operator, text(detail, R.id.operator_textview_value));
		assertEquals(number, text(detail, R.id.mobile_no_text_value));
		assertEquals(action, text(detail, R.id.tran_type_textview_value));
		assertEquals(amount, text(detail, R.id.amount_textview_value));
		assertEquals(netAmount, text(detail, R.id.net_amount_textview_value));
		assertEquals(open, text(detail, R.id.open_balance_textview_value));
		assertEquals(close, text(detail, R.id.close_balance_textview_value));
		assertEquals(status, text(detail, R.id.status_textview_value));
	}
}
