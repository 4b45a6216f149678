/*
 * Collects a data card operator, amount and card number, checks them, and sends the recharge
 * either over HTTP or by passing the details to SmsPinActivity for an SMS recharge. The
 * RECHARGETYPE extra read in onCreate picks which path each submit takes. goForRecharge shows a
 * progress dialog, runs the request on a worker thread, keeps the reply in responseItem and posts
 * the result dialog to the UI thread. When the screen comes back to the front, onResume finishes
 * it if CommonFunction.SHOULD_FINISH is "true".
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

public class DataCardRechargeActivity extends Activity{
	TextView tv_operator,tv_amount,tv_data_card_no;
	EditText et_data_card_no,et_amount;
	Spinner spinner_operator_name;
	Button submit;
	String rechargeType;
	ProcessDialog mSpinner;
	/**
	 * Set by the worker thread and then read by the Runnable it posts, so the UI reads the reply
	 * only after it has been stored.
	 */
	RechargeResponseItem responseItem=null;
	public static String RESPONSE_CODE,RESPONSE_MESSAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacard_recharge);
		// Fails if the starting intent has no extras bundle; RECHARGETYPE must be supplied by the
		// screen that opens this one.
		rechargeType=getIntent().getExtras().getString(CommonFunction.RECHARGETYPE);
		
		spinner_operator_name=(Spinner) findViewById(R.id.spinner_operator_name);
		tv_operator=(TextView) findViewById(R.id.tv_operator);
		tv_amount=(TextView) findViewById(R.id.tv_amount);
		tv_data_card_no=(TextView) findViewById(R.id.tv_data_card_no);
		et_amount=(EditText) findViewById(R.id.et_amount);
		et_data_card_no=(EditText) findViewById(R.id.et_data_card_no);
		submit=(Button) findViewById(R.id.btnSubmit_mobile_re);
		
		// Labels come from datacard_key; the selected one is turned into the server's operator
		// code through operator_datacard when the button is pressed.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,OperatorCode.datacard_key);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_operator_name.setAdapter(adapter);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String operator=OperatorCode.operator_datacard.get(spinner_operator_name.getSelectedItem().toString());
				String amount=et_amount.getText().toString().trim();
				String data_card_no=et_data_card_no.getText().toString().trim();
				// Any failing field makes this true, and the branches below show a single message
				// for the first failure, checked as operator, then amount, then card number.
				// Example: amount "50" and a 9-digit card number with an operator chosen fail only
				// the 10-character minimum, giving MsgIncorrectDataCardNo.
				if((operator.equals("") || operator.equals(null))|| (amount.equals("") || amount.equals(null)) || (data_card_no.equals("") || data_card_no.equals(null)) || !CommonFunction.isValidAmount(amount) || data_card_no.length()<10)
				{
					
					if(!operator.equals("") && !operator.equals(null))
					{
						// Amount must be a whole number above 0; anything else, "0" included, is
						// treated like a missing amount.
						if((amount.equals("") || amount.equals(null)) || !CommonFunction.isValidAmount(amount))
						{
							showNoDataDialog(getResources().getString(R.string.MsgNoAmount));
						}
						else
						{
							if(data_card_no.equals("") || data_card_no.equals(null) || data_card_no.length()<10)
							{
								showNoDataDialog(getResources().getString(R.string.MsgIncorrectDataCardNo));
							}
						}
					}
					else
					{
						showNoDataDialog(getResources().getString(R.string.MsgNoOperater));
					}
				}
				else
				{
					// Only the GPRS type goes to the server directly; every other type goes to the
					// SMS PIN screen.
					if(rechargeType.equals(CommonFunction.GPRS))
					{
						if(HTTPConnection.isNetworkAvailable(DataCardRechargeActivity.this))
						{
							goForRecharge(operator,amount,data_card_no);
						}
						else
						{
							showNetworkDialog();
						}
					}
					else
					{
						// The SMS path takes its operator code from SMSRechargeCode with the
						// DATACARD service, not from the operator_datacard map.
						String sms_operator=SMSRechargeCode.getsmsOperator(spinner_operator_name.getSelectedItem().toString(), CommonFunction.DATACARD);
						Intent intent=new Intent(DataCardRechargeActivity.this,SmsPinActivity.class);
						intent.putExtra(CommonFunction.CONNECTION_TYPE, CommonFunction.DATACARD);
						intent.putExtra(CommonFunction.OPERATOR, sms_operator);
						intent.putExtra(CommonFunction.AMOUNT, amount);
						// The card number is passed under DATACARD_NO, not the DTH_NO key the DTH
						// screen uses.
						intent.putExtra(CommonFunction.DATACARD_NO, data_card_no);
						startActivity(intent);
					}
				}
			}
		});

	}
	
	/*Go for data card recharge through internet*/
	public void goForRecharge(final String operator,final String amount,final String data_card_no){

		// Must come before the worker starts, because it sets the mSpinner that stopProcessing
		// dismisses.
		showProcessing();
		new Thread() {
			public void run()
			{
				try 
				{
					// Uses the agent id and transaction key on LoginActivity.loginItem, so login
					// must have filled that item. The card number goes in the mobile_no parameter
					// and the service is CommonFunction.DATACARD.
					String serverUrl= CommonFunction.recharge_Url 
							+ "agent_Id=" + LoginActivity.loginItem.getAgentId() +"&txn_key=" + LoginActivity.loginItem.getTXNKey() + "&serviceoperator=" +operator + "&service="+CommonFunction.DATACARD+"&amount="+amount+"&mobile_no="+data_card_no;
					responseItem =CommonFunction.GetRechargeResponse(serverUrl);
					// The spinner is closed before the result dialog is posted to the UI thread.
					stopProcessing();
					DataCardRechargeActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// An empty message is handled the same as a missing reply: the generic
							// MsgError text is shown.
							if(responseItem==null || responseItem.getTransectionMessage().equals(""))
							{
								showResponseDialog(getResources().getString(R.string.MsgError));
							}
							else
							{
								showResponseDialog(responseItem.getTransectionMessage());
							}
						}
					});

				} 
				catch (final Exception e)
				{
					// Whether the failure was in the request or in reading the reply, the spinner
					// is closed and a short toast is shown.
					e.printStackTrace();
					stopProcessing();
					DataCardRechargeActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(DataCardRechargeActivity.this, "Error occured.", Toast.LENGTH_LONG).show();
						}
					});

				}
			}
		}.start();
	}
	
	/*Show network dialog*/
	public void showNetworkDialog()
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(DataCardRechargeActivity.this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		// Pressing OK finishes this activity rather than just closing the dialog.
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataCardRechargeActivity.this.finish();
			}
		});
		altDialog.show();
		
	}
	
	/*Show no details available dialog*/
	public void showNoDataDialog(String msg)
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(DataCardRechargeActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		altDialog.show();
	}
	
	/*Show recharge response dialog*/
	public void showResponseDialog(String msg)
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(DataCardRechargeActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		altDialog.show();
	}
	
	/*Show processing dialog*/
	public void showProcessing() {
		mSpinner = ProcessDialog.show(DataCardRechargeActivity.this, false);	
	}

	/*Stop processing dialog*/
	public void stopProcessing()
	{
		// Depends on showProcessing having set mSpinner first; before that the field is null.
		if(mSpinner.isShowing()){
			mSpinner.dismiss();
		}
	}

	/*Finish after getting response*/
	@Override
	protected void onResume() {
		super.onResume();
		// After finishing, the shared flag is reset to "false" so the next screen that checks it
		// on resume stays open.
		if(CommonFunction.SHOULD_FINISH.equals("true"))
		{
			finish();
			CommonFunction.SHOULD_FINISH="false";
		}
	}
	
}
