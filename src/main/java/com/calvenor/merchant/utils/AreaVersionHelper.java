/*
 * Returns the stored area database version, or 1 if none was ever saved.
 */
package com.calvenor.merchant.utils;

import android.content.Context;

/**
 * 区域版本获取
 */
public class AreaVersionHelper {

	public static int getAreaVersionCode(Context context) {
		return context.getSharedPreferences("sp_name", Context.MODE_PRIVATE).getInt("area_version_code", 1);
	}
}
