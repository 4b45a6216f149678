/*
 * Shows the main menu of tiles for a logged-in agent and sends each tap either to another screen
 * or to a balance or report request. The extra under CommonFunction.RECHARGETYPE picks the mode.
 * GPRS requests go over HTTP, any other value sends an SMS to CommonFunction.SMS_NUMBER, and each
 * started screen is passed the same extra. In SMS mode onCreate registers receivers for the send
 * and delivery results, and onDestroy unregisters them. showProcessing must run before
 * stopProcessing, since stopProcessing reads the spinner it stores.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norbemex.R;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.ProcessDialog;

public class HomeScreenActivity extends Activity {

	/**
	 * Menu tiles looked up in onCreate. Their visibility depends on the mode and on the agent
	 * type.
	 */
	RelativeLayout MobileRecharge, DTHRecharge, DataCardRecharge, BillPayment, CheckBalance, FundTransfer, TransectionReport, SearchTansection;

	/**
	 * Action strings shared by the PendingIntents in sendSmsForBlanceCheckAndTransactionDetails
	 * and the filters in registerRecievedMethod. The two must match or the receivers never see the
	 * send results.
	 */
	final String SENT = "SMS_SENT";
	final String DELIVERED = "SMS_DELIVERED";
	/**
	 * Both stay null until registerRecievedMethod runs, which happens only in SMS mode. onDestroy
	 * skips unregistering when sentReceiver is null.
	 */
	BroadcastReceiver sentReceiver, deliveredReceiver;

	/**
	 * Set by showProcessing and dismissed by stopProcessing. Each showProcessing call replaces the
	 * reference, so only the latest spinner can be dismissed.
	 */
	ProcessDialog mSpinner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		MobileRecharge = (RelativeLayout) findViewById(R.id.relative_mobile_recharge);
		DTHRecharge = (RelativeLayout) findViewById(R.id.relative_dth_recharge);
		DataCardRecharge = (RelativeLayout) findViewById(R.id.relative_data_card_recharge);
		BillPayment = (RelativeLayout) findViewById(R.id.relative_bill_payment);
		CheckBalance = (RelativeLayout) findViewById(R.id.relative_check_balance);
		FundTransfer = (RelativeLayout) findViewById(R.id.relative_fund_transfer);
		TransectionReport = (RelativeLayout) findViewById(R.id.relative_transection_report);
		SearchTansection = (RelativeLayout) findViewById(R.id.relative_search_transection);

		// If the extras bundle or the RECHARGETYPE value is missing, this lookup throws. The catch
		// below then shows every tile and registers no receivers.
		try {
			if (getIntent().getExtras().getString(CommonFunction.RECHARGETYPE).equals(CommonFunction.GPRS)) {
				// Agents whose type is AG, ignoring case, get every tile except fund transfer.
				// LoginActivity.loginItem must already be set by a login, otherwise this throws
				// and the catch shows all tiles, fund transfer included.
				if (LoginActivity.loginItem.getAgentType().equalsIgnoreCase("AG")) {
					MobileRecharge.setVisibility(View.VISIBLE);
					DTHRecharge.setVisibility(View.VISIBLE);
					DataCardRecharge.setVisibility(View.VISIBLE);
					BillPayment.setVisibility(View.VISIBLE);
					CheckBalance.setVisibility(View.VISIBLE);
					TransectionReport.setVisibility(View.VISIBLE);
					SearchTansection.setVisibility(View.VISIBLE);
					FundTransfer.setVisibility(View.GONE);
					
				}else{
					MobileRecharge.setVisibility(View.VISIBLE);
					DTHRecharge.setVisibility(View.VISIBLE);
					DataCardRecharge.setVisibility(View.VISIBLE);
					BillPayment.setVisibility(View.VISIBLE);
					CheckBalance.setVisibility(View.VISIBLE);
					TransectionReport.setVisibility(View.VISIBLE);
					SearchTansection.setVisibility(View.VISIBLE);
					FundTransfer.setVisibility(View.VISIBLE);
				}
			} else {
				// Only the non-GPRS path registers the SMS result receivers, because only that
				// mode sends requests by SMS.
				registerRecievedMethod();
				MobileRecharge.setVisibility(View.VISIBLE);
				DTHRecharge.setVisibility(View.VISIBLE);
				DataCardRecharge.setVisibility(View.VISIBLE);
				BillPayment.setVisibility(View.VISIBLE);
				CheckBalance.setVisibility(View.VISIBLE);
				TransectionReport.setVisibility(View.VISIBLE);
				SearchTansection.setVisibility(View.VISIBLE);
				FundTransfer.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MobileRecharge.setVisibility(View.VISIBLE);
			DTHRecharge.setVisibility(View.VISIBLE);
			DataCardRecharge.setVisibility(View.VISIBLE);
			BillPayment.setVisibility(View.VISIBLE);
			CheckBalance.setVisibility(View.VISIBLE);
			TransectionReport.setVisibility(View.VISIBLE);
			SearchTansection.setVisibility(View.VISIBLE);
			FundTransfer.setVisibility(View.VISIBLE);
		}

		MobileRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreenActivity.this, MobileRechargeActivity.class);
				// Forwards this screen's mode so the next screen picks the same transport.
				intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
				startActivity(intent);
			}
		});

		DTHRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreenActivity.this, DTHRechargeActivity.class);
				intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
				startActivity(intent);
			}
		});

		DataCardRecharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreenActivity.this, DataCardRechargeActivity.class);
				intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
				startActivity(intent);
			}
		});

		BillPayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeScreenActivity.this, BillPaymentActivity.class);
				intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
				startActivity(intent);
			}
		});

		CheckBalance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In GPRS mode the balance is fetched from the server. Otherwise the text " BAL",
				// with its leading space, is sent by SMS, and the reply arrives outside the app.
				if (getIntent().getExtras().getString(CommonFunction.RECHARGETYPE).equalsIgnoreCase(CommonFunction.GPRS)) {
					balanceCheck();
				} else {
					StringBuilder msg_text = new StringBuilder();
					msg_text.append(" BAL");
					sendSmsForBlanceCheckAndTransactionDetails(msg_text.toString());
				}
			}
		});

		FundTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreenActivity.this, FundTransferActivity.class);
				intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
				startActivity(intent);
			}
		});

		TransectionReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GPRS mode opens the transaction list screen. Otherwise the report is requested
				// by sending " REP" by SMS.
				if (getIntent().getExtras().getString(CommonFunction.RECHARGETYPE).equalsIgnoreCase(CommonFunction.GPRS)) {
					Intent intent = new Intent(HomeScreenActivity.this, TransectionListActivity.class);
					intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
					startActivity(intent);
				} else {
					StringBuilder msg_text = new StringBuilder();
					msg_text.append(" REP");
					sendSmsForBlanceCheckAndTransactionDetails(msg_text.toString());
				}
			}
		});

		SearchTansection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeScreenActivity.this, SearchTransectionActivity.class);
				intent.putExtra(CommonFunction.RECHARGETYPE, getIntent().getExtras().getString(CommonFunction.RECHARGETYPE));
				startActivity(intent);
			}
		});

	}

	/**
	 * Fetches the balance for the logged-in agent on a worker thread. This needs
	 * LoginActivity.loginItem to be set, since its agent id is appended to the URL; without it the
	 * error toast shows.
	 */
	public void balanceCheck() {
		showProcessing();
		new Thread() {
			public void run() {
				try {
					String serverUrl = CommonFunction.balance_check_Url + LoginActivity.loginItem.getAgentId();
					final String balanceResponse = CommonFunction.GetBalanceCheck(serverUrl);
					stopProcessing();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showResponseDialog(balanceResponse);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					stopProcessing();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(HomeScreenActivity.this, "Error occured.", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Sends msg_text to CommonFunction.SMS_NUMBER on a worker thread, attaching PendingIntents
	 * that broadcast SENT and DELIVERED so the receivers from registerRecievedMethod can report
	 * the outcome. The "SMS sent" dialog appears as soon as the thread starts, not after
	 * sendTextMessage returns. The worker thread dismisses the spinner once the send call returns.
	 */
	public void sendSmsForBlanceCheckAndTransactionDetails(final String msg_text) {
		// Both PendingIntents use request code 0 and no flags, and they differ only by their
		// action string.
		final PendingIntent sentPI = PendingIntent.getBroadcast(HomeScreenActivity.this, 0, new Intent(SENT), 0);
		final PendingIntent deliveredPI = PendingIntent.getBroadcast(HomeScreenActivity.this, 0, new Intent(DELIVERED), 0);
		showProcessing();

		new Thread() {
			public void run() {
				SmsManager sms = SmsManager.getDefault();
				System.out.println("msg_text = " + msg_text);
				sms.sendTextMessage(CommonFunction.SMS_NUMBER, null, msg_text, sentPI, deliveredPI);
				stopProcessing();
			}
		}.start();
		showResponseDialog(getResources().getString(R.string.MsgSMSsent));
	}

	/**
	 * Every call registers two new receivers, one for SENT and one for DELIVERED, which onDestroy
	 * unregisters. Each result code they handle opens its own dialog.
	 */
	public void registerRecievedMethod() {
		// onCreate calls this on the UI thread, so runOnUiThread runs the registration
		// immediately.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				registerReceiver(sentReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context arg0, Intent arg1) {
						// Result codes not listed here show no dialog.
						switch (getResultCode()) {
						case Activity.RESULT_OK:
							showNoDataDialog("Your request has been processed.");
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							showNoDataDialog("Generic failure");
							break;
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							showNoDataDialog("No service");
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							showNoDataDialog("Null PDU");
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							showNoDataDialog("Radio off");
							break;
						}
					}
				}, new IntentFilter(SENT));

				registerReceiver(deliveredReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context arg0, Intent arg1) {
						switch (getResultCode()) {
						case Activity.RESULT_OK:
							showNoDataDialog("SMS delivered");
							break;
						case Activity.RESULT_CANCELED:
							showNoDataDialog("SMS not delivered");
							break;
						}
					}
				}, new IntentFilter(DELIVERED));

			}
		});
	}

	/**
	 * Shows msg with an OK button that only closes the dialog. showResponseDialog below builds the
	 * same dialog.
	 */
	public void showNoDataDialog(String msg) {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(HomeScreenActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		altDialog.show();
	}

	public void showResponseDialog(String msg) {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(HomeScreenActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		altDialog.show();
	}

	/**
	 * Unlike the other dialogs, pressing OK here also finishes this activity.
	 */
	public void showNetworkDialog() {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(HomeScreenActivity.this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		altDialog.show();
	}

	public void showProcessing() {
		mSpinner = ProcessDialog.show(HomeScreenActivity.this, false);
	}

	/**
	 * Needs showProcessing to have run first, otherwise mSpinner is null and this throws.
	 */
	public void stopProcessing() {
		if (mSpinner.isShowing()) {
			mSpinner.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the login item held by CommonFunction. That field is distinct from
		// LoginActivity.loginItem, which this does not reset.
		try {
			CommonFunction.loginItem = null;
		} catch (Exception e) {
			
		}
		// Both receivers are assigned in the same runnable, so checking sentReceiver alone covers
		// deliveredReceiver as well.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			unregisterReceiver(deliveredReceiver);
		}
	}
	
}
