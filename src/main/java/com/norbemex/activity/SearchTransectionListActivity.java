/*
 * Lists the transactions held in CommonFunction.searchTransItemList, one inflated row per item,
 * and opens TransectionDetailActivity for a tapped row after storing that item in
 * CommonFunction.selectedTransItem. The list must be non-null when this screen is created; an
 * empty list shows the no-result message instead of rows. The dialog and progress helpers are not
 * called within this file.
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

public class SearchTransectionListActivity extends Activity
{
	LinearLayout transection_list_main;
	ProcessDialog mSpinner;
	String whichTask, msgIncorrect;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transection_list);
		transection_list_main = (LinearLayout) findViewById(R.id.layout_trans_main);
		fetchTransectionData();
	}

	protected void fetchTransectionData()
	{

		// Rows are added in list order and numbered from 1, so the third item shows 3.
		for (int i=0;i<CommonFunction.searchTransItemList.size();i++)
		{

			final TransectionDetailItem transItem = CommonFunction.searchTransItemList.get(i);
			LayoutInflater inflater = getLayoutInflater();
			// Inflated against the container without attaching (false), so layout params come from
			// the container and the row is added once, below.
			View row = inflater.inflate(R.layout.transection_item,transection_list_main, false);

			TextView tv_sl = (TextView) row.findViewById(R.id.tv_trans_sl);
			TextView tv_txn_id = (TextView) row.findViewById(R.id.tv_trans_id);
			TextView tv_txn_amount = (TextView) row.findViewById(R.id.tv_trans_amount);
			TextView tv_status = (TextView) row.findViewById(R.id.tv_trans_status);

			tv_sl.setText(""+(i+1));
			tv_txn_id.setText(transItem.getTransectionId());
			tv_txn_amount.setText(transItem.getTransectionAmount());
			tv_status.setText(transItem.getTransectionStatus());

			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Passes the tapped item to the detail screen through the shared field rather
					// than an intent extra.
					CommonFunction.selectedTransItem=transItem;
				    Intent intent = new Intent(SearchTransectionListActivity.this, TransectionDetailActivity.class);
				    startActivity(intent);
				}
			});
			final View view=row;
			// onCreate already runs on the UI thread, so each runnable runs at once and rows are
			// added in loop order.
			runOnUiThread(new Runnable() 
			{	    
				@Override
				public void run()
				{	        
					transection_list_main.addView(view);	     
				}
			});		    

		}

		// With no items the loop adds nothing, so a black no-result text is added in place of
		// rows.
		if(CommonFunction.searchTransItemList.size() == 0)
		{

			final TextView tv=new TextView(this);
			tv.setText(R.string.MsgnoSearchResult);
			tv.setTextColor(Color.BLACK);
			runOnUiThread(new Runnable() 
			{	    
				@Override
				public void run()
				{	        
					transection_list_main.addView(tv);	     
				}
			});

		}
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

		mSpinner = ProcessDialog.show(SearchTransectionListActivity.this, false);

	}

	public void stopProcessing() {

		if (mSpinner.isShowing())
			mSpinner.dismiss();

	}

}
