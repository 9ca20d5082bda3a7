package com.calvenor.merchant.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dk.frame.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 地区数据库工具类
 */
public class AreaDbHelper {

	String filePath = "";
	String dbDirPath = "data/data/com.calvenor.merchant/databases";
	// 版本号，如果本地老的方便版本比这个还低，那么就重新复制数据库
	static int areaVersionCode = 1;

	public AreaDbHelper() {

	}

	public void ensureDbCopied(Context context) {
		System.out.println("filePath:" + filePath);
		File f = new File(filePath);
		if (f.exists()) {
			String jhPath = f.getParent();
			LogUtils.logInfo("jhPath --- ", jhPath);
		}
		if (!f.exists() || AreaVersionHelper.getAreaVersionCode(context) < areaVersionCode) {
			try {
				copyDatabase(context, f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public SQLiteDatabase openDatabase(Context context) {
		System.out.println("filePath:" + filePath);
		File f = new File(filePath);
		if (f.exists() && AreaVersionHelper.getAreaVersionCode(context) >= areaVersionCode) {
			String jhPath = f.getParent();
			LogUtils.logInfo("jhPath2 --- ", jhPath);
			return SQLiteDatabase.openOrCreateDatabase(f, null);
		} else {
			try {
				copyDatabase(context, f);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return openDatabase(context);
		}
	}

	private void copyDatabase(Context context, File f) throws IOException {
		if (f.exists()) {
			f.delete();
		}
		File dbDir = new File(dbDirPath);
		File dbf = new File(filePath);
		dbDir.mkdir();
		InputStream is = context.getClass().getClassLoader().getResourceAsStream("");
		FileOutputStream fos = new FileOutputStream(dbf);
		byte[] buffer = new byte[10 * 1024];
		int count = 0;
		while ((count = is.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}
		fos.flush();
		fos.close();
		is.close();
		context.getSharedPreferences("sp_name", Context.MODE_PRIVATE).edit()
				.putInt("area_version_code", areaVersionCode).commit();
	}

}
