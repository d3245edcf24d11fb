/*
 * Two static checks: whether a connected active network exists, and whether a text is non-empty
 * and matches Android's Patterns.PHONE.
 */
package com.lanrirex.mithaq.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

public class Utilities {

	/**
	 * True when an active network is connected, as HomeFragment checks it.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network comes back as null, which counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static boolean isValidPhoneNumber(String phoneNumber) {
		return !TextUtils.isEmpty(phoneNumber) && Patterns.PHONE.matcher(phoneNumber).matches();
	}
}
