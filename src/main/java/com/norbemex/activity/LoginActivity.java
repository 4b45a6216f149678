/*
 * Collects a user id and password, checks them with the server on a worker thread, and opens
 * HomeScreenActivity in GPRS mode when the server accepts them. The parsed reply goes into the
 * static loginItem, which HomeScreenActivity later reads for the agent type and agent id. Network
 * availability is checked before the fields are validated. showProcessing must come before
 * stopProcessing, since stopProcessing reads the spinner it stores.
 */
package com.norbemex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;

import com.norbemex.R;
import com.norbemex.pojo.LoginItem;
import com.norbemex.utills.CommonFunction;
import com.norbemex.utills.HTTPConnection;
import com.norbemex.utills.ProcessDialog;

public class LoginActivity extends Activity {

	EditText et_user_id, et_password;
	TextView tv_user_id, tv_password;
	Button submit;
	ProcessDialog mSpinner;
	public static String RESPONSE_CODE;
	public static String RESPONSE_MESSAGE;
	/**
	 * Written on the login worker thread and read on the UI thread here and by HomeScreenActivity.
	 * It stays null until a reply is parsed, and it can be set back to null if parsing yields
	 * null.
	 */
	public static LoginItem loginItem = null;
	String rechargeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		// The launching intent must carry extras, or getExtras returns null and this line throws.
		rechargeType = getIntent().getExtras().getString(CommonFunction.RECHARGETYPE);

		tv_user_id = (TextView) findViewById(R.id.tv_user_name);
		tv_password = (TextView) findViewById(R.id.tv_password);
		et_user_id = (EditText) findViewById(R.id.et_user_name);
		et_password = (EditText) findViewById(R.id.et_password);
		submit = (Button) findViewById(R.id.btnSubmit_mobile_re);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = et_user_id.getText().toString().trim();
				String password = et_password.getText().toString().trim();

				if (HTTPConnection.isNetworkAvailable(LoginActivity.this)) {
					// Both values are trimmed first, so a field holding only spaces counts as
					// empty. An empty user id is reported before an empty password, so when both
					// are empty only the user id message appears.
					if (password.equals("") || password.equals(null) || userName.equals("") || userName.equals(null)) {
						if (userName.equals("") || userName.equals(null)) {
							showNoDataDialog(getResources().getString(R.string.MsgNoUserName));
						} else if (password.equals("") || password.equals(null)) {
							showNoDataDialog(getResources().getString(R.string.MsgNoPassword));
						}
					} else {
						goForLoginAuthentication(userName, password);
					}
				} else {
					showNetworkDialog();
				}
			}
		});

	}

	public void goForLoginAuthentication(final String userName, final String password) {
		showProcessing();
		new Thread() {

			public void run() {
				try {
					// Both credentials are URL-encoded as UTF-8 so that characters such as & or =
					// stay inside their query value. For example, the password a&b is sent as
					// a%26b.
					String serverUrl = CommonFunction.login_url + "version=" + CommonFunction.version + "&mobileNo="
							+ URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");

					loginItem = CommonFunction.GetLoginAuthentication(serverUrl);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							stopProcessing();
							if (loginItem != null) {
								// Response code "0" means success. The home screen opens with
								// RECHARGETYPE set to GPRS, and this activity finishes so that
								// Back does not return to the form.
								if (loginItem.getResponseCode().equals("0")) {
									Intent intent = new Intent(LoginActivity.this, HomeScreenActivity.class);
									intent.putExtra(CommonFunction.RECHARGETYPE, CommonFunction.GPRS);
									startActivity(intent);
									finish();
								} else {
									// A non-empty server message is shown as it is. An empty one
									// falls back to the generic error string.
									if (!loginItem.getResponseMessage().equals("")) {
										showResponseDialog(loginItem.getResponseMessage());
									} else {
										showResponseDialog(getResources().getString(R.string.MsgError));
									}
								}
							} else {
								showResponseDialog(getResources().getString(R.string.MsgError));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					stopProcessing();
				}
			}
		}.start();
	}

	/**
	 * Pressing OK finishes the login screen.
	 */
	public void showNetworkDialog() {
		AlertDialog.Builder altDialog = new AlertDialog.Builder(LoginActivity.this);
		altDialog.setTitle(R.string.Network);
		altDialog.setMessage(R.string.NetworkUnavailable);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		altDialog.show();
	}

	public void showNoDataDialog(String msg) {
		AlertDialog.Builder altDialog = new AlertDialog.Builder(LoginActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		altDialog.show();
	}

	public void showResponseDialog(String msg) {
		AlertDialog.Builder altDialog = new AlertDialog.Builder(LoginActivity.this);
		altDialog.setMessage(msg);
		altDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		altDialog.show();
	}

	/**
	 * Both buttons only close the dialog.
	 */
	public void showUserLoginDialog() {

		AlertDialog.Builder altDialog = new AlertDialog.Builder(LoginActivity.this);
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

	public void showProcessing() {
		mSpinner = ProcessDialog.show(LoginActivity.this, false);
	}

	public void stopProcessing() {
		if (mSpinner.isShowing()) {
			mSpinner.dismiss();
		}
	}

}
