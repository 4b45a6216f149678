/*
 * Collects an operator, amount and mobile number for a mobile recharge, validates them, then
 * either sends the recharge over the network or hands the values to SmsPinActivity, depending on
 * the recharge type in the launching intent. The network path builds a query URL from the
 * logged-in agent's id and transaction key, fetches the response on a worker thread and shows its
 * message on the UI thread. A progress dialog is held in mSpinner from showProcessing until
 * stopProcessing, so stopProcessing needs showProcessing to have run first. onResume closes the
 * screen when the shared CommonFunction.SHOULD_FINISH flag is "true" and resets it.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.R;
import com.norbemex.pojo.RechargeResponseItem;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.HTTPConnection;
import com.norbemex.utills.OperatorCode;
import com.norbemex.utills.ProcessDialog;
import com.norbemex.utills.SMSRechargeCode;

public class MobileRechargeActivity extends Activity {

	Spinner spinner_operator_name;
	TextView tv_operator, tv_amount, tv_mobile_no;
	EditText et_amount, et_mobile_no;
	Button submit;
	ProcessDialog mSpinner;
	String rechargeType;
	/**
	 * Written by the worker thread in goForRecharge and read inside the UI runnable it posts; null
	 * until a recharge has run.
	 */
	RechargeResponseItem responseItem = null;
	public static String RESPONSE_MESSAGE, RESPONSE_CODE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_recharge);
		// Compared against CommonFunction.GPRS on submit; any other value sends the form down the
		// SMS path.
		rechargeType = getIntent().getExtras().getString(
				CommonFunction.RECHARGETYPE);

		spinner_operator_name = (Spinner) findViewById(R.id.spinner_operator_name);
		tv_operator = (TextView) findViewById(R.id.tv_operator);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);

		et_amount = (EditText) findViewById(R.id.et_amount);
		et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
		submit = (Button) findViewById(R.id.btnSubmit_mobile_re);

		// The spinner shows the names in OperatorCode.mobile_key; on submit the selected name is
		// looked up in OperatorCode.operator_mobile to get the code sent to the server.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, OperatorCode.mobile_key);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_operator_name.setAdapter(adapter);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Maps the displayed operator name to its server code; the SMS path below derives
				// its own operator string from the same name.
				String operator = OperatorCode.operator_mobile
						.get(spinner_operator_name.getSelectedItem().toString());
				System.out.println("operator = " + operator);
				String amount = et_amount.getText().toString().trim();
				String mobile_no = et_mobile_no.getText().toString().trim();

				// Any empty or invalid field lands here and shows one message. Fields are checked in
				// order: operator, then amount, then mobile number.
				if (operator.equals("") || operator.equals(null)
						|| amount.equals("") || amount.equals(null)
						|| mobile_no.equals("") || mobile_no.equals(null)
						|| !CommonFunction.isValidAmount(amount) || mobile_no.length() < 10) {

					// Only the first failing field gets a message, so a missing operator hides any
					// amount or number problem.
					if (operator.equals("") || operator.equals(null)) {

						showNoDataDialog(getResources().getString(
								R.string.MsgNoOperater));

					} else if (amount.equals("") || amount.equals(null)
							|| !CommonFunction.isValidAmount(amount)) {

						// An amount that fails CommonFunction.isValidAmount also lands here, so
						// this message covers both missing and malformed amounts.
						showNoDataDialog(getResources().getString(
								R.string.MsgNoAmount));

					} else if (mobile_no.equals("") || mobile_no.equals(null) || mobile_no.length() < 10) {

						// Only length is checked: a 9-character entry such as 987654321 lands
						// here, while 10 or more characters pass.
						showNoDataDialog(getResources().getString(
								R.string.MsgIncorrectMobile));

					}

				} else {

					// The network path needs connectivity first; without it the network dialog's
					// OK closes this screen.
					if (rechargeType.equals(CommonFunction.GPRS)) {

						if (HTTPConnection.isNetworkAvailable(MobileRechargeActivity.this)) {

							goForRecharge(operator, amount, mobile_no);

						} else {

							// Show no network dialog ----
							showNetworkDialog();
						}

					} else {

						System.out.println("spinner_operator_name.getSelectedItem().toString() = "+spinner_operator_name.getSelectedItem().toString());
						// The SMS path does not use the server code looked up above; it asks
						// SMSRechargeCode for the operator from the selected name and the MOBILE
						// service.
						String sms_operator = SMSRechargeCode.getsmsOperator(spinner_operator_name.getSelectedItem().toString(), CommonFunction.MOBILE);
						System.out.println("sms_operator = "+sms_operator);
						// SmsPinActivity gets the service type, operator, amount and number as
						// extras; this screen is not finished here.
						Intent intent = new Intent(MobileRechargeActivity.this,SmsPinActivity.class);
						intent.putExtra(CommonFunction.CONNECTION_TYPE, CommonFunction.MOBILE);
						intent.putExtra(CommonFunction.OPERATOR, sms_operator);
						intent.putExtra(CommonFunction.AMOUNT, amount);
						intent.putExtra(CommonFunction.MOBILE_NO, mobile_no);
						startActivity(intent);

					}

				}

			}
		});

	}

	/**
	 * Runs the request off the UI thread and posts the outcome through runOnUiThread, since
	 * dialogs and toasts must be created on the UI thread.
	 */
	public void goForRecharge(final String operator, final String amount,
			final String mobile_no) {

		showProcessing();
		new Thread() {
			public void run() {

				try {
					// Values are appended as typed, so operator AT, amount 50 and number
					// 9876543210 end the URL with
					// &serviceoperator=AT&service=...&amount=50&mobile_no=9876543210.
					String serverUrl = CommonFunction.recharge_Url + "agent_Id="
							+ LoginActivity.loginItem.getAgentId() + "&txn_key="
							+ LoginActivity.loginItem.getTXNKey()
							+ "&serviceoperator=" + operator + "&service="
							+ CommonFunction.MOBILE + "&amount=" + amount
							+ "&mobile_no=" + mobile_no;

					responseItem = CommonFunction.GetRechargeResponse(serverUrl);
					stopProcessing();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null response or an empty transaction message falls back to the
							// generic MsgError text.
							if(responseItem == null || responseItem.getTransectionMessage().equals("")){
								showResponseDialog(getResources().getString(R.string.MsgError));								
							}else{
								showResponseDialog(responseItem.getTransectionMessage());
							}
						}
					});

				} catch (Exception e) {
					// Any exception from building the URL or the request ends here; the progress
					// dialog is dismissed and a toast is posted to the UI thread.
					e.printStackTrace();
					stopProcessing();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(MobileRechargeActivity.this, "Error occured.",
									Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		}.start();
	}

	/**
	 * Its only button finishes this activity.
	 */
	public void showNetworkDialog() {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		altDialog.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface di, int arg1) {

						finish();
					}
				});
		altDialog.show();

	}

	public void showNoDataDialog(String msg) {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface di, int arg1) {

					}
				});
		altDialog.show();

	}

	/**
	 * Shows the server message; OK only closes the dialog, leaving the form filled in.
	 */
	public void showResponseDialog(String msg) {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface di, int arg1) {

					}
				});
		altDialog.show();

	}

	public void showProcessing() {

		mSpinner = ProcessDialog.show(MobileRechargeActivity.this, false);

	}

	/**
	 * Relies on showProcessing having set mSpinner; before that the field is null.
	 */
	public void stopProcessing() {

		if (mSpinner.isShowing())
			mSpinner.dismiss();

	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// When the flag reads "true", returning here closes this screen, and the flag is reset to
		// "false" so it takes effect once.
		if(CommonFunction.SHOULD_FINISH.equals("true")){
			
			  finish();
			  CommonFunction.SHOULD_FINISH = "false";
		}

	}

}
