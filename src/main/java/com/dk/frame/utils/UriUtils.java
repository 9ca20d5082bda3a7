/*
 * Resolves a content Uri to a file path by reading the MediaStore DATA column, choosing the query
 * style by SDK level. From KitKat up, the document id is looked up in external images; between
 * Honeycomb and KitKat, a CursorLoader queries the Uri; below Honeycomb, the ContentResolver
 * queries it directly. A failure falls back one step down this chain, which ends at the
 * ContentResolver query, and that query has no fallback.
 */
package com.dk.frame.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class UriUtils {

	public static String getPathFromUri(Context context, Uri uri) {
		int sdkVersion = Build.VERSION.SDK_INT;

		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
			return getPathFromContentResolver(context, uri);
		}

		if (sdkVersion < Build.VERSION_CODES.KITKAT) {
			return getPathFromCursorLoader(context, uri);
		}
		return getPathFromDocumentUri(context, uri);
	}

	@TargetApi(19)
	private static String getPathFromDocumentUri(Context context, Uri uri) {
		try {
			// A non-document Uri makes getDocumentId throw and falls back to the CursorLoader
			// path; a document id such as "image:42" yields "42", and an id without ':' also
			// throws and falls back.
			String wholeID = DocumentsContract.getDocumentId(uri);
			// 使用':'分割
			String id = wholeID.split(":")[1];
			String[] column = { MediaStore.Images.Media.DATA };
			// where id = ?
			String sel = MediaStore.Images.Media._ID + "=?";
			// Looks the id up by _ID in external images, so only image documents resolve here; a
			// null cursor throws and falls back.
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);

			String imagePath = null;
			int columnIndex = cursor.getColumnIndex(column[0]);
			// No matching row leaves imagePath null, which is returned without any fallback.
			if (cursor.moveToFirst()) {
				imagePath =  cursor.getString(columnIndex);
			}
			cursor.close();

			return imagePath;
		} catch (Exception e) {
			e.printStackTrace();
			return getPathFromCursorLoader(context, uri);
		}
	}

	private static String getPathFromCursorLoader(Context context, Uri uri) {
		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			CursorLoader cursorLoader = new CursorLoader(context, uri, filePathColumn, null, null, null);
			// loadInBackground runs the query synchronously on the calling thread.
			Cursor cursor = cursorLoader.loadInBackground();
			String imagePath = null;
			if (cursor != null) {
				// An empty cursor makes getString throw, which falls back to the ContentResolver
				// query.
				cursor.moveToFirst();
				imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				cursor.close();
			}
			return imagePath;
		} catch (Exception e) {
			e.printStackTrace();
			return getPathFromContentResolver(context, uri);
		}
	}

	private static String getPathFromContentResolver(Context context, Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// There is no try block here, so exceptions, including those from an empty cursor, reach
		// the caller; a null cursor yields null.
		Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
		String imagePath = null;
		if (cursor != null) {
			cursor.moveToFirst();
			imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
		}
		return imagePath;
	}


}
