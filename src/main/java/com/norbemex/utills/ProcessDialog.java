/*
 * Builds, shows and returns a title-less spinner dialog; the caller keeps the returned dialog so
 * it can dismiss it later.
 */
package com.norbemex.utills;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The progress dialog a screen shows while its request runs.
 */
public class ProcessDialog extends Dialog {

	public ProcessDialog(Context context) {
		super(context);
	}

	public static ProcessDialog show(Context context, boolean cancelable) {
		ProcessDialog dialog = new ProcessDialog(context);
		// This must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
