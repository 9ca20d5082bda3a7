/*
 * Lazily created singleton that reads and writes the private preferences file "dk-life".
 */
package com.dk.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

	private SharedPreferences preferences;
	private static final String lock = "s";
	private static SharedPrefsHelper instance;
	private static String prefsName = "dk-life";

	
	/**
	 * Double-checked creation under a class-wide lock object, so concurrent first calls build one
	 * instance.
	 */
	public static SharedPrefsHelper getInstance(){
		if(instance == null){
			synchronized (lock) {
				if(instance == null){
					instance = new SharedPrefsHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The SharedPreferences object is cached from the first Context passed, and later contexts are
	 * ignored.
	 */
	private SharedPreferences getPreferences(Context cx){
		if (preferences == null){
			preferences = cx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		
		return preferences;
	}
	
	public void putString(Context cx, String key, String value) {
		// Null or empty keys are ignored; commit writes to disk synchronously, and its result is
		// discarded.
		if (key == null || key.equals("")) {
			return;
		}
		getPreferences(cx).edit().putString(key, value).commit();
	}

	
	public boolean getBoolean(Context cx,String key){
		boolean ok = false;
		// Null or empty keys and missing entries both read as false.
		if (key == null || key.equals("")) {
			return ok;
		}
		ok = getPreferences(cx).getBoolean(key, false);
		return ok;
	}
}
