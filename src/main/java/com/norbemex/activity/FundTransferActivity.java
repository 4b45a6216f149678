/*
 * Transfers an amount to another user, identified by a user code, under a service type picked from
 * a fixed list. Input is checked on submit; the GPRS mode sends the transfer to the server from a
 * worker thread, and any other mode passes the details to SmsPinActivity. fundTransfer shows a
 * progress dialog, stores the reply in responseItem and posts a dialog with the server's message,
 * or the generic error text, back to the UI thread. onResume closes the screen when the shared
 * CommonFunction.SHOULD_FINISH flag is "true".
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

import com.norbemex.R;
import com.norbemex.pojo.RechargeResponseItem;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.HTTPConnection;
import com.norbemex.utills.ProcessDialog;

import java.net.URLEncoder;

public class FundTransferActivity extends Activity{

	TextView tv_transfer_type,tv_amount,tv_user_code;
	EditText et_user_code;
	EditText et_amount;
	Spinner spinner_service_type;
	Button submit;
	String rechargeType;
	ProcessDialog mSpinner;
	/**
	 * Filled on the worker thread in fundTransfer and read by the Runnable posted from that same
	 * thread after the assignment.
	 */
	RechargeResponseItem responseItem=null;
	public static String RESPONSE_CODE,RESPONSE_MESSAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_transfer);
		// Requires an extras bundle holding RECHARGETYPE; getExtras() returns null otherwise and
		// this line throws.
		rechargeType=getIntent().getExtras().getString(CommonFunction.RECHARGETYPE);

		spinner_service_type=(Spinner) findViewById(R.id.spinner_transfer_type);
		tv_transfer_type=(TextView) findViewById(R.id.tv_transfer_type);
		tv_amount=(TextView) findViewById(R.id.tv_amount);
		tv_user_code=(TextView) findViewById(R.id.tv_mobile_no);
		et_amount=(EditText) findViewById(R.id.et_amount);
		et_user_code=(EditText) findViewById(R.id.et_user_code);
		submit=(Button) findViewById(R.id.btnSubmit_mobile_re);

		// The service types come from the service_type_array string resource, so the spinner
		// always has a selection whenever that array is not empty.
		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.service_type_array,android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_service_type.setAdapter(arrayAdapter);
		
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String amount=et_amount.getText().toString().trim();
				String user_code=et_user_code.getText().toString().trim();
				// The selected label itself is sent as the service type; there is no code lookup
				// as on the recharge screens.
				String service_type=spinner_service_type.getSelectedItem().toString();//SERVICE TYPE
				// True when any field fails; the branches below report one message, checked in the
				// order amount, user code, service type. Example: amount "200" and user code
				// "AB123" (5 characters) fail only the 7-character minimum, giving
				// MsgIncorrectUserCode.
				if((amount.equals("") || amount.equals(null)) || (user_code.equals("") || user_code.equals(null)) || (service_type.equals("") || service_type.equals(null)) || !CommonFunction.isValidAmount(amount) || user_code.length()<7)
				{

					// Amount must be a whole number above 0; anything else, "0" included, gets
					// the same message as a missing amount.
					if(!amount.equals("") && !amount.equals(null) && CommonFunction.isValidAmount(amount))
					{
						if(user_code.equals("") || user_code.equals(null) || user_code.length()<7)
						{
							showNoDataDialog(getResources().getString(R.string.MsgIncorrectUserCode));
						}
						else
						{
							if(service_type.equals("") || service_type.equals(null))
							{
								showNoDataDialog(getResources().getString(R.string.MsgNoServiceType));
							}
						}

					}
					else
					{
						showNoDataDialog(getResources().getString(R.string.MsgNoAmount));
					}
				}
				else
				{	
					// After validation, GPRS sends the transfer over HTTP; any other type opens
					// the SMS PIN screen with the same values.
					if(rechargeType.equals(CommonFunction.GPRS))
					{
						if(HTTPConnection.isNetworkAvailable(FundTransferActivity.this))
						{
							fundTransfer(amount,user_code,service_type);
						}
						else
						{
							showNetworkDialog();
						}
					}
					else
					{
						Intent intent=new Intent(FundTransferActivity.this,SmsPinActivity.class);
						// A single space marks the connection type for this screen; the user code
						// goes under CONNECTION_NO and the service type under the literal key
						// "service_type".
						intent.putExtra(CommonFunction.CONNECTION_TYPE, " ");
						intent.putExtra(CommonFunction.AMOUNT, amount);
						intent.putExtra(CommonFunction.CONNECTION_NO, user_code);
						intent.putExtra("service_type", service_type);
						startActivity(intent);
					}
				}
			}
		});

	}

	/*Transfer amount to the given user through internet*/
	public void fundTransfer(final String amount,final String user_code,final String service_type) {
		// Sets mSpinner on the UI thread before the worker begins; stopProcessing depends on it.
		showProcessing();
		new Thread() {
			public void run()
			{
				try 
				{
					// The user code and service type are URL-encoded as UTF-8, since they may
					// contain spaces or symbols; the agent id and key come from
					// LoginActivity.loginItem, which login must have set.
					String serverUrl= CommonFunction.fund_transfer_Url + "agent_Id=" + LoginActivity.loginItem.getAgentId() +"&txn_key=" + LoginActivity.loginItem.getTXNKey() + "&Username=" +URLEncoder.encode(user_code, "UTF-8") + "&amount="+amount+"&ServiceType="+URLEncoder.encode(service_type, "UTF-8");
					responseItem =CommonFunction.fundTransfer(serverUrl);
					// Closed before the result is posted, so the reply dialog is not hidden behind
					// the spinner.
					stopProcessing();
					FundTransferActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A missing reply or an empty transaction message shows MsgError; any
							// other message is shown as the server sent it.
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
					// Any exception here, including an encoding failure from URLEncoder, shows the
					// MsgError dialog on the UI thread rather than a toast.
					e.printStackTrace();
					stopProcessing();
					FundTransferActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showResponseDialog(getResources().getString(R.string.MsgError));
						}
					});

				}
			}
		}.start();
	}

	/*Show network dialog*/
	public void showNetworkDialog()
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(FundTransferActivity.this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		// OK finishes this screen, so a user with no network returns to the previous one.
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				FundTransferActivity.this.finish();
			}
		});
		altDialog.show();

	}

	/*Show no details available dialog*/
	public void showNoDataDialog(String msg)
	{
		AlertDialog.Builder altDialog=new AlertDialog.Builder(FundTransferActivity.this);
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
		AlertDialog.Builder altDialog=new AlertDialog.Builder(FundTransferActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		altDialog.show();
	}
	
	/*Show user login dialog*/
	public void showUserLoginDialog()
	{
		// The title and message are fixed English text rather than string resources, and neither
		// button does anything beyond closing the dialog.
		AlertDialog.Builder altDialog=new AlertDialog.Builder(FundTransferActivity.this);
		altDialog.setTitle("Please Sign in ");
		altDialog.setMessage("To book tickets for this event please sign in or click Ok to return to the event details.");
		altDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		altDialog.setNegativeButton("Sign in", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		altDialog.show();
	}

	/*Show processing dialog*/
	public void showProcessing() {
		mSpinner = ProcessDialog.show(FundTransferActivity.this, false);	
	}

	/*Stop processing dialog*/
	public void stopProcessing()
	{
		// Must follow showProcessing; mSpinner stays null until that method has run.
		if(mSpinner.isShowing()){
			mSpinner.dismiss();
		}
	}
	
	/*Finish after getting response*/
	@Override
	protected void onResume() {
		super.onResume();
		// Finishes when another screen has set the shared flag, then resets it to "false" so other
		// screens checking it on resume are not closed too.
		if(CommonFunction.SHOULD_FINISH.equals("true"))
		{
			finish();
			CommonFunction.SHOULD_FINISH="false";
		}
	}

}
