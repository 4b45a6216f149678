package com.norbemex.utills;

import android.content.Context;

/**
 * Network check the screens make before each request to the portal.
 */
public class HTTPConnection {

	public static boolean isNetworkAvailable(Context context) {
		return CommonFunction.checkInternetConnection(context);
	}
}
