/*
 * Finds the SD card's mount point through StorageVolumes and deletes files relative to it.
 */
package com.dk.frame.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class StorageHelper
{
	private static StorageHelper instance;


	public static StorageHelper getInstance()
	{
		if (instance == null)
			instance = new StorageHelper();
		return instance;
	}

	public String getSdCardPath(  Context context)
	{
		// Before Ice Cream Sandwich the volume list is built without a context; from that level
		// on, the context-based overload is used.
		HashMap<String, SdCardInfo> volumes = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? StorageVolumes.getVolumes() : StorageVolumes.getVolumes(context);
		// Returns null when no volume is registered under SDCARD_LABEL.
		if (volumes.containsKey(StorageVolumes.SDCARD_LABEL)) {
			return volumes.get(StorageVolumes.SDCARD_LABEL).getMountPoint();
		}

		return null;
	}
	/**
	 * 删除文件
	 */
	public void deleteFile(Context context ,String fileName) {
		String path = getSdCardPath(context);
		// With no SD card path, nothing is deleted; otherwise fileName is joined with "/", so
		// mount "/mnt/sdcard" and "a.txt" give "/mnt/sdcard/a.txt".
		if (StringUtils.isBlank(path))
			return;

		File file = new File(path + "/" + fileName);
		if (file.exists()) {
			// 文件存在时才删除
			file.delete();
		}
	}

	private static DecimalFormat integerFormat = new DecimalFormat("#0");
	private static DecimalFormat decimalFormat = new DecimalFormat("#0.#");
}
