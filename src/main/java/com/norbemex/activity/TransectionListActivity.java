/*
 * Fetches the logged-in agent's transactions on a background thread and lists them as tappable
 * rows, each showing a serial number, id, amount and status. onCreate calls fetchTransectionData
 * only while LoginActivity.loginItem is set. The worker clears the list, loads items through
 * CommonFunction.TrasectionDetailsList, inflates rows off the UI thread and hands binding and
 * insertion to runOnUiThread. A tapped row stores its item in CommonFunction.selectedTransItem and
 * opens TransectionDetailActivity, which reads it from there.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbemex.R;
import com.norbemex.pojo.TransectionDetailItem;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.ProcessDialog;

import java.util.ArrayList;

public class TransectionListActivity extends Activity {

	ProcessDialog mSpinner;
	String msgIncorrect;
	String whichTask;
	LinearLayout transection_list_main ;
	ArrayList<TransectionDetailItem> transItemList = new ArrayList<TransectionDetailItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transection_list);

		transection_list_main = (LinearLayout)findViewById(R.id.layout_trans_main);
		// A screen restored after the process was killed has no login left to fetch for.
		if (LoginActivity.loginItem == null) {
			finish();
			return;
		}
		fetchTransectionData();	
				
	}

	protected void fetchTransectionData(){
		
		showProcessing();
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Posted before any row, and posted tasks run in order, so the old views are
				// cleared before the new rows are appended.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						transection_list_main.removeAllViews();	
					}
				});		
				
				// The agent id goes in as the agent_Id query value; onCreate has already checked
				// that loginItem is non-null.
				String serverUrl = CommonFunction.transection_detail_Url + "agent_Id="+ LoginActivity.loginItem.getAgentId();
				transItemList = CommonFunction.TrasectionDetailsList(serverUrl);
				
				for(int i=0; i<transItemList.size(); i++){	
					
					final TransectionDetailItem transItem = transItemList.get(i);
					LayoutInflater inflater = getLayoutInflater(); 
					
					// Passing the parent with attachToRoot false applies its layout params without
					// adding the row; the add happens on the UI thread below.
					final View row = inflater.inflate(R.layout.transection_item, transection_list_main, false);		
					
				    // position and transItem are final so the posted runnable and the click
				    // listener keep this iteration's values; the serial shown is position+1, so
				    // the third item reads 3.
				    final int position = i;
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							TextView tv_sl = (TextView) row.findViewById(R.id.tv_trans_sl);
							TextView tv_txn_id = (TextView) row.findViewById(R.id.tv_trans_id);
							TextView tv_txn_amount = (TextView) row.findViewById(R.id.tv_trans_amount);
							TextView tv_status = (TextView) row.findViewById(R.id.tv_trans_status);
																			
							tv_sl.setText((position+1)+"");
							tv_txn_id.setText(transItem.getTransectionId());
							tv_txn_amount.setText(transItem.getTransectionAmount());
							tv_status.setText(transItem.getTransectionStatus());
							
							transection_list_main.addView(row);
						}
					});
					
					
					// Attached from the worker thread, possibly before the row is added; the
					// detail screen relies on selectedTransItem being set before startActivity.
					row.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							CommonFunction.selectedTransItem = transItem;
							Intent intent = new Intent(TransectionListActivity.this, TransectionDetailActivity.class);
							startActivity(intent);
						}
					});
					
				}
				
				// An empty result gets a single black MsgnoSearchResult text in place of rows.
				if(transItemList.size()==0){
					
					final TextView tv = new TextView(TransectionListActivity.this);
					tv.setText(R.string.MsgnoSearchResult);
					tv.setTextColor(Color.BLACK);	
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							transection_list_main.addView(tv);
						}
					});
					
				}
				
				// Runs after the loop has posted every row, hiding the spinner that
				// fetchTransectionData showed.
				stopProcessing();
			}
		});
		thread.start();
		
	}	
	
	public void showNetworkDialog() {
		AlertDialog.Builder altDialog;
		altDialog = new AlertDialog.Builder(this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		// OK here closes the whole screen, unlike the other two dialogs, whose OK handlers add
		// nothing to the default dismiss.
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TransectionListActivity.this.finish();
			}

		});
		altDialog.show();
	}
	
	public void showNoDataDialog(String msg) {
		AlertDialog.Builder altDialog;
		altDialog = new AlertDialog.Builder(this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}

		});
		altDialog.show();
	}
	
	public void showResponseDialog(String msg) {
		AlertDialog.Builder altDialog;
		altDialog = new AlertDialog.Builder(this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		altDialog.show();
	}

	public void showProcessing() {
		mSpinner = ProcessDialog.show(this, false);
	}

	/**
	 * Needs showProcessing to have run, since mSpinner is set only there.
	 */
	public void stopProcessing() {
		if (mSpinner.isShowing())
			mSpinner.dismiss();
	}
}
