/*
 * Collects a bill-payment request (operator picked from a spinner, amount and connection number
 * typed in), validates it, then sends it in one of two ways chosen by the recharge type passed in
 * the launching intent. On the GPRS path it builds a query URL and runs the request on a
 * background thread, then shows the server's message on the UI thread; on the other path it hands
 * the values to SmsPinActivity. The progress dialog field and the response field are shared
 * between the UI thread and the worker thread.
 */
package com.norbemex.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

public class BillPaymentActivity extends Activity{
	
	Spinner spinner_operator_name ;
	TextView tv_amount, tv_operator,tv_connection_no; 
	EditText et_amount,et_connection_no;
	Button submit;
	String rechargeType;
	public static String RESPONSE_CODE;
	public static String RESPONSE_MESSAGE;
	
	/**
	 * Written by the worker thread in payBill and read inside the runOnUiThread callback that
	 * follows it.
	 */
	RechargeResponseItem responseItem  = null;
	
	ProcessDialog mSpinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bill_payment);
		// Chooses the send path at submit time: CommonFunction.GPRS means an HTTP request,
		// anything else means the SMS screen.
		rechargeType = getIntent().getExtras().getString(CommonFunction.RECHARGETYPE);
		
		spinner_operator_name = (Spinner)findViewById(R.id.spinner_operator_name);
		
		tv_operator = (TextView) findViewById(R.id.tv_operator);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_connection_no = (TextView) findViewById(R.id.tv_connection_no);
		
		et_amount = (EditText) findViewById(R.id.et_amount);
		et_connection_no = (EditText) findViewById(R.id.et_connection_no);
		submit = (Button) findViewById(R.id.btnSubmit_mobile_re);
		
		
		// The spinner shows the display names from billpay_key; on submit the chosen name is
		// mapped to a server operator code through operator_billpay.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, OperatorCode.billpay_key);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_operator_name.setAdapter(adapter);
		
		
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String operator = OperatorCode.operator_billpay.get(spinner_operator_name.getSelectedItem().toString());
				String amount = et_amount.getText().toString().trim();
				String connection_no = et_connection_no.getText().toString().trim();
				
				
				// A request passes only with a non-empty operator code, an amount accepted by
				// isValidAmount and a trimmed connection number of at least 10 characters; for
				// example "98765" (5 characters) fails here.
				if(operator.equals("") || operator.equals(null) ||  amount.equals("") || amount.equals(null) ||
						connection_no.equals("") || connection_no.equals(null) || !CommonFunction.isValidAmount(amount) || connection_no.length() < 10){
					
					// Only one message is shown, checked in order: operator, then amount, then
					// connection number.
					if(!(operator.equals("") || operator.equals(null))){
						
						if(amount.equals("") || amount.equals(null) || !CommonFunction.isValidAmount(amount)){
							showNoDataDialog(getResources().getString(R.string.MsgNoAmount));	
						}else if(connection_no.equals("") || connection_no.equals(null) || connection_no.length() < 10){
							showNoDataDialog(getResources().getString(R.string.MsgIncorrectBillpayAccountNo));
						}
						
					}else{
						showNoDataDialog(getResources().getString(R.string.MsgNoOperater));
					}
					
				}else{
					
					if(rechargeType.equals(CommonFunction.GPRS)){
						
						if (HTTPConnection.isNetworkAvailable(BillPaymentActivity.this)) {
							payBill(operator,amount,connection_no);
						}else{
							showNetworkDialog();
						}
						
					}else{
						
						// The SMS path looks up its own operator code from the display name,
						// separate from the code used in the HTTP URL.
						String sms_operator = SMSRechargeCode.getsmsOperator(spinner_operator_name.getSelectedItem().toString(), CommonFunction.BILLPAY);
						
						Intent intent = new Intent(BillPaymentActivity.this, SmsPinActivity.class);
						intent.putExtra(CommonFunction.CONNECTION_TYPE,CommonFunction.BILLPAY);
						intent.putExtra(CommonFunction.OPERATOR,sms_operator);
						intent.putExtra(CommonFunction.AMOUNT,amount);
						intent.putExtra(CommonFunction.CONNECTION_NO,connection_no);
						startActivity (intent);
					}
					
				}
			}
		});
    	
	}
	
	// Encodes user-typed values so they cannot add or change query parameters
	private static String encode(String value) {
		// UTF-8 is a charset every Java platform must support, so the fallback to the raw value is
		// not expected to run.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * Shows the progress dialog on the caller's thread, then does the network call on a new thread
	 * so the UI thread is not blocked.
	 */
	public void payBill(final String operator, final String amount, final String connection_no) {
    	showProcessing();
		new Thread() {
	        public void run() {
	        	
	        	 try {
	        		// Agent id and transaction key come from LoginActivity.loginItem, so a login
	        		// must have filled it before this runs; the user-typed amount and number are
	        		// URL-encoded, and the remaining parameters are fixed.
	        		String serverUrl =  CommonFunction.bill_pay_Url + "agent_Id="
	        			+ LoginActivity.loginItem.getAgentId()
	        			+ "&txn_key=" + LoginActivity.loginItem.getTXNKey()
	        			+ "&serviceoperator=" + operator
	        			+ "&service=" + CommonFunction.BILLPAY
	        			+ "&amount=" + encode(amount)
	        			+ "&mobile_no=" + encode(connection_no)
	        			+ "&circlevalue=all&StdCode=&Accountno=&type=";
	        	
                    responseItem = CommonFunction.GetRechargeResponse(serverUrl);
                    
                    // The progress dialog is dismissed before the result is posted, so the
                    // response dialog does not appear underneath it.
                    stopProcessing();
                    
                    runOnUiThread(new Runnable() {

                        public void run() {
                        	
                        	// A null item or an empty transaction message both lead to the generic
                        	// error text.
                        	if(responseItem != null && !responseItem.getTransectionMessage().equals("")){
                        		
                        		showResponseDialog(responseItem.getTransectionMessage());
                        		
                        	}else{
                        		showResponseDialog(getResources().getString(R.string.MsgError));
                        	}        
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    stopProcessing();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(BillPaymentActivity.this, "Error occured.", Toast.LENGTH_LONG).show();

                        }
                    });
                }
        } 
		}.start();
    }
	
	/**
	 * Pressing OK closes the whole screen, not just the dialog.
	 */
	public void showNetworkDialog() {
        AlertDialog.Builder altDialog = new AlertDialog.Builder(BillPaymentActivity.this);
        altDialog.setTitle(R.string.Network);
        altDialog.setMessage(R.string.NetworkUnavailable);
        altDialog.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            	finish();
            }
        });

        altDialog.show();
    }
	
	/**
	 * Used for validation messages; OK only dismisses the dialog so the user can correct the
	 * input.
	 */
	public void showNoDataDialog (String msg) {
        AlertDialog.Builder altDialog = new AlertDialog.Builder(BillPaymentActivity.this);
        altDialog.setMessage(msg);
        altDialog.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            	
            }
        });

        altDialog.show();
    }
    
    public void showResponseDialog (String msg) {
        AlertDialog.Builder altDialog = new AlertDialog.Builder(BillPaymentActivity.this);
        altDialog.setMessage(msg);
        altDialog.setNeutralButton("OK", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            	
            }
        });
        altDialog.show();
    }
    
    /**
     * Sets mSpinner, which stopProcessing reads, so a call to this method must come first.
     */
    public void showProcessing() {
        mSpinner = ProcessDialog.show(this, false);
    }

    public void stopProcessing() {
        if (mSpinner.isShowing()) {
            mSpinner.dismiss();
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A string flag in CommonFunction tells this screen to close when it comes back to the
		// foreground; it is reset to "false" so later resumes do not close it again.
		if(CommonFunction.SHOULD_FINISH.equals("true")){
			finish();
			CommonFunction.SHOULD_FINISH = "false";
		}
	}
	
	
}
