/*
 * Answers whether any network connection is currently available.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTools {

	public static String tag = "NetWorkTools";
	
	public static boolean isNetworkAvailable(Context context){
		// A null context, a missing ConnectivityManager or no active network each yield false
		// rather than an exception.
		if(context == null){
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null){
			return false;
		}
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if(activeNetwork != null){
			if(activeNetwork.isAvailable()){
				return true;
			}
		}
		return false;
	}
}
