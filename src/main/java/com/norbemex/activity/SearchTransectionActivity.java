/*
 * Takes a mobile number and looks up its transactions, either by querying the server and opening
 * SearchTransectionListActivity with the results, or by sending an SMS query, depending on the
 * recharge type from the launching intent. Results pass between screens through the static
 * CommonFunction.searchTransItemList, which the network search fills before starting the list
 * screen and onDestroy clears. The SMS path sends "P TXN " plus the number to
 * CommonFunction.SMS_NUMBER and shows a non-cancelable confirmation that closes the screen.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbemex.R;
import com.norbemex.pojo.RechargeResponseItem;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.HTTPConnection;
import com.norbemex.utills.ProcessDialog;

public class SearchTransectionActivity extends Activity {

	EditText et_mobile_no;
	TextView tv_mobile_no;
	String msgIncorrect;
	Button submit;
	ProcessDialog mSpinner;
	String whichTask, rechargeType;
	public static String RESPONSE_MESSAGE, RESPONSE_CODE;
	final String SENT = "SMS_SENT";
	final String DELIVERED = "SMS_DELIVERED";
	RechargeResponseItem responseItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_transection);

		tv_mobile_no = (TextView) findViewById(R.id.tv_mobile_no);
		et_mobile_no = (EditText) findViewById(R.id.et_mobile_no);
		submit = (Button) findViewById(R.id.btnSubmit_mobile_re);
		rechargeType = this.getIntent().getExtras().getString(CommonFunction.RECHARGETYPE);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String mobile_no = et_mobile_no.getText().toString().trim();
				// Accepts 5 to 12 characters after trimming: "12345" passes, while "1234" or a
				// 13-character entry is rejected.
				if (mobile_no.trim().equals("") || mobile_no.equals(null) || mobile_no.length() < 5 || mobile_no.length() > 12) {

					showNoDataDialog("Please provide correct mobile number.");

				} else {
					// GPRS searches over the network; any other recharge type queries by SMS.
					if(rechargeType.equals(CommonFunction.GPRS)){
						
						if (HTTPConnection.isNetworkAvailable(SearchTransectionActivity.this)) {
							
							searchTransection(mobile_no);
							
						} else {

							// Show no network dialog ----
							showNetworkDialog();
						}	
						
					}else{
						
					      // For input 9876543210 the SMS body is "P TXN 9876543210".
					      sendSmsForSearchTransaction("P TXN "+mobile_no);
					}
				}
			}
		});
	}
	
	/**
	 * Builds broadcast PendingIntents with the SENT and DELIVERED actions for the send and
	 * delivery reports, then sends on a worker thread; the confirmation below appears right away,
	 * without waiting for either report.
	 */
	public void sendSmsForSearchTransaction(final String msg_text){
		
		// ---when the SMS has been sent---
		PendingIntent sentPI = PendingIntent.getBroadcast(this,0, new Intent(SENT), 0);

		// ---when the SMS has been delivered---
		PendingIntent deliveredPI = PendingIntent.getBroadcast(this,
				0, new Intent(DELIVERED), 0);

		showProcessing();
		new Thread() {
			public void run() {

				SmsManager sms = SmsManager.getDefault();
				System.out.println("msg_text = "+msg_text);
				// A null service centre address makes SmsManager use the device default.
				sms.sendTextMessage(CommonFunction.SMS_NUMBER, null, msg_text, sentPI, deliveredPI);
				stopProcessing();

			}
		}.start();

		// true makes the dialog's OK finish this screen.
		showResponseDialog(getResources().getString(R.string.MsgSMSsent), true);
		
	}

	public void searchTransection(final String mobile_no) {

		showProcessing();
		new Thread() {
			public void run() {

				try {
					String serverUrl = CommonFunction.search_transection_Url
							+ "agent_Id=" + LoginActivity.loginItem.getAgentId()
							+ "&mobileno=" + mobile_no;
					
					// The results go into the shared static list instead of the intent;
					// SearchTransectionListActivity reads them from there.
					CommonFunction.searchTransItemList=CommonFunction.SearchTrasection(serverUrl);
					
					stopProcessing();
					
					// An empty result shows the no-result dialog with shouldFinish false, so the
					// user stays here to try another number.
					if(CommonFunction.searchTransItemList.size()==0){
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								showResponseDialog(SearchTransectionActivity.this.getResources().getString(R.string.MsgnoSearchResult),false);
								
							}
						});			
						
					}else{
						
						// At least one result opens the list screen.
						Intent intent = new Intent(SearchTransectionActivity.this,SearchTransectionListActivity.class);
						startActivity(intent);
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					stopProcessing();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(SearchTransectionActivity.this,
									"Error occured.", Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}.start();
	}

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

	public void showResponseDialog(String msg, final boolean shouldFinish) {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
		altDialog.setMessage(msg);
		// Not cancelable, so OK is the only way out and shouldFinish is always applied.
		altDialog.setCancelable(false);
		altDialog.setNeutralButton("OK",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int arg1) {

						if(shouldFinish)
						  finish();
					}
				});		
		altDialog.show();

	}

	public void showProcessing() {

		mSpinner = ProcessDialog.show(SearchTransectionActivity.this, false);

	}

	public void stopProcessing() {

		if (mSpinner.isShowing())
			mSpinner.dismiss();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the shared search results when this screen is destroyed.
		CommonFunction.searchTransItemList=null;
		
	}
}
