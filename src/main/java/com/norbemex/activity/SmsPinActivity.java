/*
 * Collects a PIN of at least four characters, builds one space-separated recharge or transfer
 * command from the launching intent's extras, and texts it to CommonFunction.SMS_NUMBER. onCreate
 * wires the submit button, which checks the PIN and calls sendSmsForRecharge. That method picks a
 * message format by the connection type extra, sends on a background thread behind a ProcessDialog
 * spinner, and shows a dialog whose OK closes the screen.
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

import com.norbemex.R;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.ProcessDialog;

public class SmsPinActivity extends Activity {
	
	EditText et_sms_pin;
	TextView tv_sms_pin;
	Button submit;
	String connectionType;
	ProcessDialog mSpinner;
	/**
	 * Holds the outgoing command text; the sending thread reads it through the enclosing instance,
	 * which is why it is a field and not a local.
	 */
	StringBuilder msg_text = new StringBuilder();
	public static String RESPONSE_CODE;
	public static String RESPONSE_MESSAGE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_pin);
		
		// getExtras() must be non-null and carry CONNECTION_TYPE; sendSmsForRecharge reads its
		// other extras from this same intent.
		connectionType = getIntent().getExtras().getString(CommonFunction.CONNECTION_TYPE);
		tv_sms_pin = (TextView) findViewById(R.id.tv_sms_user_pin);
		et_sms_pin = (EditText) findViewById(R.id.et_sms_user_pin);
		submit = (Button) findViewById(R.id.btnSubmit_sms_recharge);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String sms_user_pin = et_sms_pin.getText().toString().trim();
				// Trimmed input under four characters, such as "123" or all spaces, shows the
				// error with shouldFinish false so the user can retry; "1234" goes on to send.
				if (sms_user_pin.equals("") || sms_user_pin.length() < 4) {
					showResponseDialog(getResources().getString(R.string.MsgSmsUserPin), false);
				} else {
					sendSmsForRecharge(sms_user_pin);
				}				
			}
		});
	}	
	
	public void sendSmsForRecharge(String sms_user_pin) {
		// Each branch reads only the extras its format needs; with amount 100 and PIN 1234, a
		// mobile request becomes SMSKEY followed by "M <operator> <number> 100 1234".
		if (connectionType.equals(CommonFunction.MOBILE)) {
			String operator = getIntent().getExtras().getString(CommonFunction.OPERATOR);
			String amount = getIntent().getExtras().getString(CommonFunction.AMOUNT);
			String mobile_no = getIntent().getExtras().getString(CommonFunction.MOBILE_NO);
			msg_text.append(CommonFunction.SMSKEY + "M" + " " + operator + " " + mobile_no + " " + amount + " " + sms_user_pin);
		} else if (connectionType.equals(CommonFunction.DTH)) {
			String operator = getIntent().getExtras().getString(CommonFunction.OPERATOR);
			String amount = getIntent().getExtras().getString(CommonFunction.AMOUNT);
			String dth_no = getIntent().getExtras().getString(CommonFunction.DTH_NO);
			msg_text.append(CommonFunction.SMSKEY + "D" + " " + operator + " " + dth_no + " " + amount + " " + sms_user_pin);
		} else if (connectionType.equals(CommonFunction.DATACARD)) {
			String operator = getIntent().getExtras().getString(CommonFunction.OPERATOR);
			String amount = getIntent().getExtras().getString(CommonFunction.AMOUNT);
			String data_card_no = getIntent().getExtras().getString(CommonFunction.DATACARD_NO);
			// Unlike the mobile and DTH branches, no type letter or space separates SMSKEY from
			// the operator here or in the bill-pay branch.
			msg_text.append(CommonFunction.SMSKEY + operator + " " + data_card_no + " " + amount + " " + sms_user_pin);
		} else if (connectionType.equals(CommonFunction.BILLPAY)) {
			String operator = getIntent().getExtras().getString(CommonFunction.OPERATOR);
			String amount = getIntent().getExtras().getString(CommonFunction.AMOUNT);
			String connection_no = getIntent().getExtras().getString(CommonFunction.CONNECTION_NO);
			msg_text.append(CommonFunction.SMSKEY + operator + " " + connection_no + " " + amount + " " + sms_user_pin);
		} else {
			String amount = getIntent().getExtras().getString(CommonFunction.AMOUNT);
			String connection_no = getIntent().getExtras().getString(CommonFunction.CONNECTION_NO);
			String service_type = getIntent().getExtras().getString("service_type");
			if (service_type.toLowerCase().trim().equals("debit")) {
				msg_text.append(CommonFunction.SMSKEY + "REV " + connection_no + " " + amount + " " + sms_user_pin);
			} else {
				msg_text.append(CommonFunction.SMSKEY + "TRF " + connection_no + " " + amount + " " + sms_user_pin);
			}
		}
		
	    // SmsManager broadcasts these intents once the message is sent and once it is delivered;
	    // both use request code 0 and no flags.
	    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
	            new Intent("SMS_SENT"), 0);
	 
	    PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
	            new Intent("SMS_DELIVERED"), 0);
	    	
			showProcessing();
			Thread thread = new Thread()  {		
	            @Override
	            public void run() {
    					SmsManager sms = SmsManager.getDefault();
    					
    					sms.sendTextMessage(CommonFunction.SMS_NUMBER, null, msg_text.toString(), sentPI, deliveredPI);
    					// Set only after sendTextMessage returns, so whatever reads this flag sees
    					// it after the send call.
    					CommonFunction.SHOULD_FINISH = "true";
    					stopProcessing();
	            }
		   };
		
		   thread.start();
		
	    // Runs right after the thread starts, without waiting for it, so the sent message and its
	    // finishing OK can appear while sending is still under way.
	    showResponseDialog(getResources().getString(R.string.MsgSMSsent), true);
		 }
	 
	 /**
	  * shouldFinish decides whether OK closes the activity; the dialog cannot be cancelled with
	  * back, so OK is the only way out.
	  */
	 public void showResponseDialog(String msg, final boolean shouldFinish) {
		AlertDialog.Builder altDialog;
		altDialog = new AlertDialog.Builder(this);
		altDialog.setMessage(msg);
		altDialog.setCancelable(false);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (shouldFinish) {
					finish();
				}
			}

		});
		altDialog.show();
	}
	
	 public void showProcessing() {
		mSpinner = ProcessDialog.show(this, false);
	}

	/**
	 * mSpinner is assigned only in showProcessing, which must run first.
	 */
	public void stopProcessing() {
		if (mSpinner.isShowing())
			mSpinner.dismiss();
	}
}
