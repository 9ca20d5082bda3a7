/*
 * Reports whether Wi-Fi is usable by combining the active network with the Wi-Fi network info from
 * ConnectivityManager.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * 
 * @Description 网络相关
 * 
 */
public class NetworkStatus {
	/** wifi网络 */
	public static boolean wifiAvailable = false;
 	/**
	 * 网络是否是wifi
	 */
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo currentNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
				
		// 当前没有可用网络
		if ((currentNetworkInfo == null) || (!currentNetworkInfo.isAvailable()))
			return false;

		// Returning true needs both an available active network and an available Wi-Fi entry; the
		// active network itself need not be the Wi-Fi one.
		if(wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()){
			return true;
		}else{
			return false;
			}
	}

 	 

}
