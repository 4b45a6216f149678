/*
 * Fills a no-title detail screen with the twelve fields of the transaction chosen on the list
 * screen, one getter per labelled TextView. Each value is read straight from
 * CommonFunction.selectedTransItem in onCreate and shown as returned, with no formatting and no
 * later refresh.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norbemex.R;
import com.norbemex.utills.CommonFunction;

/**
 * Shows every field of CommonFunction.selectedTransItem. The caller must set that item before
 * starting this activity (TransectionListActivity does so on a row tap); without it the screen
 * closes.
 */
public class TransectionDetailActivity extends Activity{
	
	String status = null;
	String trans_type = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen restored after the process was killed has no selected item left to show.
		if (CommonFunction.selectedTransItem == null) {
			finish();
			return;
		}
		// requestWindowFeature must come before setContentView, so the title bar is removed after
		// the null check but before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_detail);
		
		TextView tran_id = (TextView) findViewById(R.id.tran_id_textview_value);
		tran_id.setText(CommonFunction.selectedTransItem.getTransectionId());
		
		TextView date_text_value = (TextView) findViewById(R.id.date_textview_value);
		date_text_value.setText(CommonFunction.selectedTransItem.getTransectionDate());
		
		TextView time_text_value = (TextView) findViewById(R.id.time_textview_value);
		time_text_value.setText(CommonFunction.selectedTransItem.getTransectionTime());
		
		TextView serv_used_text = (TextView) findViewById(R.id.servicetextview_value);
		serv_used_text.setText(CommonFunction.selectedTransItem.getTransectionServiceName());
		
		TextView operator_text = (TextView) findViewById(R.id.operator_textview_value);
		operator_text.setText(CommonFunction.selectedTransItem.getTransectionOperatorName());
		
		TextView mob_no_text = (TextView) findViewById(R.id.mobile_no_text_value);
		mob_no_text.setText(CommonFunction.selectedTransItem.getTransectionMobileNo());
		
		// The transaction type row shows the item's action value.
		TextView tran_type_text = (TextView) findViewById(R.id.tran_type_textview_value);
		tran_type_text.setText(CommonFunction.selectedTransItem.getTransectionAction());
		
		TextView amount_text = (TextView) findViewById(R.id.amount_textview_value);
		amount_text.setText(CommonFunction.selectedTransItem.getTransectionAmount());
		
		TextView net_amount_text = (TextView) findViewById(R.id.net_amount_textview_value);
		net_amount_text.setText(CommonFunction.selectedTransItem.getTransectionNetAmount());
		
		// Opening and closing balances arrive as text from the item and are shown without any
		// calculation here.
		TextView open_balance_textview = (TextView) findViewById(R.id.open_balance_textview_value);
		open_balance_textview.setText(CommonFunction.selectedTransItem.getTransOpeningBalance());
		
		TextView close_balance_textview = (TextView) findViewById(R.id.close_balance_textview_value);
		close_balance_textview.setText(CommonFunction.selectedTransItem.getTransClosingBalance());
		
		// Status is the last field bound; any field added to the layout needs its own findViewById
		// and setText here.
		TextView status_textview = (TextView) findViewById(R.id.status_textview_value);
		status_textview.setText(CommonFunction.selectedTransItem.getTransectionStatus());			
	}	
}
