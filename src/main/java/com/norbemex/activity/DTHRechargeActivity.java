/*
 * Collects a DTH operator, amount and account number, checks them, and sends the recharge either
 * over the internet or through SmsPinActivity for an SMS recharge. The mode comes from the
 * launching intent's RECHARGETYPE extra, read once in onCreate and checked on each submit. On the
 * internet path, goForRecharge shows a progress dialog, calls the server on a worker thread,
 * stores the reply in responseItem and posts a dialog with its message back to the UI thread.
 * onResume closes the screen when the shared CommonFunction.SHOULD_FINISH flag reads "true".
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

public class DTHRechargeActivity extends Activity{
	TextView tv_operator,tv_amount,tv_dth_account_no;
	EditText et_dth_account_no,et_amount;
	Spinner spinner_operator_name;
	Button submit;
	String rechargeType;
	ProcessDialog mSpinner;
	/**
	 * Written on the worker thread in goForRecharge and read inside the Runnable that thread then
	 * posts to the UI thread.
	 */
	RechargeResponseItem responseItem=null;
	public static String RESPONSE_CODE,RESPONSE_MESSAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dth_recharge);
		// getExtras() is null when the intent carries no extras, so whoever starts this screen
		// must put RECHARGETYPE in the intent.
		rechargeType=getIntent().getExtras().getString(CommonFunction.RECHARGETYPE);
		
		spinner_operator_name=(Spinner) findViewById(R.id.spinner_operator_name);
		tv_operator=(TextView) findViewById(R.id.tv_operator);
		tv_amount=(TextView) findViewById(R.id.tv_amount);
		tv_dth_account_no=(TextView) findViewById(R.id.tv_dth_account_no);
		et_amount=(EditText) findViewById(R.id.et_amount);
		et_dth_account_no=(EditText) findViewById(R.id.et_dth_account_no);
		submit=(Button) findViewById(R.id.btnSubmit_mobile_re);
		
		// The spinner lists the labels in dth_key; on submit the chosen label is mapped to an
		// operator code through operator_dth, or through SMSRechargeCode on the SMS path.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,OperatorCode.dth_key);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_operator_name.setAdapter(adapter);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String operator=OperatorCode.operator_dth.get(spinner_operator_name.getSelectedItem().toString());
				String amount=et_amount.getText().toString().trim();
				String dth_no=et_dth_account_no.getText().toString().trim();
				// True when any field fails; the nested checks below then report only the first
				// problem, in the order operator, amount, account number. Example: operator
				// chosen, amount "100", number "1234" (4 characters) fails only the length test,
				// so MsgIncorrectDTHAccount is shown.
				if((operator.equals("") || operator.equals(null))|| (amount.equals("") || amount.equals(null)) || (dth_no.equals("") || dth_no.equals(null)) || !CommonFunction.isValidAmount(amount) || dth_no.length()<5)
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
							if(dth_no.equals("") || dth_no.equals(null) || dth_no.length()<5)
							{
								showNoDataDialog(getResources().getString(R.string.MsgIncorrectDTHAccount));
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
					// All inputs passed; the GPRS type sends over HTTP, and any other type hands
					// the details to the SMS screen.
					if(rechargeType.equals(CommonFunction.GPRS))
					{
						if(HTTPConnection.isNetworkAvailable(DTHRechargeActivity.this))
						{
							goForRecharge(operator,amount,dth_no);
						}
						else
						{
							showNetworkDialog();
						}
					}
					else
					{
						// The SMS operator code is looked up from the spinner label, not taken
						// from the operator_dth value used on the HTTP path.
						String sms_operator=SMSRechargeCode.getsmsOperator(spinner_operator_name.getSelectedItem().toString(), CommonFunction.DTH);
						Intent intent=new Intent(DTHRechargeActivity.this,SmsPinActivity.class);
						intent.putExtra(CommonFunction.CONNECTION_TYPE, CommonFunction.DTH);
						intent.putExtra(CommonFunction.OPERATOR, sms_operator);
						intent.putExtra(CommonFunction.AMOUNT, amount);
						intent.putExtra(CommonFunction.DTH_NO, dth_no);
						startActivity(intent);
					}
				}
			}
		});

	}
	
	/*Go for DTH recharge through internet*/
	public void goForRecharge(final String operator,final String amount,final String dth_no){

		// Shown on the UI thread before the worker starts; this also sets mSpinner, which
		// stopProcessing reads.
		showProcessing();
		new Thread() {
			public void run()
			{
				try 
				{
					// The agent id and transaction key come from LoginActivity.loginItem, which
					// must be filled in by the time this runs. The DTH account number is sent in
					// the mobile_no parameter, with service set to CommonFunction.DTH.
					String serverUrl= CommonFunction.recharge_Url 
							+ "agent_Id=" + LoginActivity.loginItem.getAgentId() +"&txn_key=" + LoginActivity.loginItem.getTXNKey() + "&serviceoperator=" +operator + "&service="+CommonFunction.DTH+"&amount="+amount+"&mobile_no="+dth_no;
					responseItem =CommonFunction.GetRechargeResponse(serverUrl);
					// Dismissed before the result dialog is posted, so the spinner does not stay
					// over the reply.
					stopProcessing();
					DTHRechargeActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null reply or an empty message gives the generic MsgError text;
							// otherwise the server's message is shown as it came.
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
					// Any exception in the request or the parsing ends with the spinner dismissed
					// and a toast instead of a dialog.
					e.printStackTrace();
					stopProcessing();
					DTHRechargeActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(DTHRechargeActivity.this, "Error occured.", Toast.LENGTH_LONG).show();
						}
					});

				}
			}
		}.start();
	}
	
	/*Show network dialog*/
	public void showNetworkDialog()
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(DTHRechargeActivity.this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		// OK closes the whole screen, not just the dialog, so the user goes back to the previous
		// screen.
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DTHRechargeActivity.this.finish();
			}
		});
		altDialog.show();
		
	}
	
	/*Show no details available dialog*/
	public void showNoDataDialog(String msg)
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(DTHRechargeActivity.this);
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
		AlertDialog.Builder altDialog=new AlertDialog.Builder(DTHRechargeActivity.this);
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
		mSpinner = ProcessDialog.show(DTHRechargeActivity.this, false);	
	}

	/*Stop processing dialog*/
	public void stopProcessing()
	{
		// mSpinner is null until showProcessing has run, so this must only be called after it.
		if(mSpinner.isShowing()){
			mSpinner.dismiss();
		}
	}
	
	/*Finish after getting response*/
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is a shared String compared as text; it is set back to "false" after finishing
		// so that another screen checking it on resume is not closed as well.
		if(CommonFunction.SHOULD_FINISH.equals("true"))
		{
			finish();
			CommonFunction.SHOULD_FINISH="false";
		}
	}

}
