/*
 * Shrinks a photo in place. It reads only the image bounds, picks a subsample factor and decodes
 * at that reduced size. It then overwrites the same file with JPEG data at quality 60, whatever
 * the original format was.
 */
package com.calvenor.merchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具类
 */
public class ImageCompressor {
	public static int calculateInSampleSize(BitmapFactory.Options options) {
		/**
		 * 宽图按宽度960缩放
		 */
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		/**
		 * 宽度小于高度，那么按照高度的1280来处理
		 */
		int div = 960;
		// Integer division: a 2000 by 1000 image gives 2000/960 = 2, while a 1900-wide one gives
		// 1. A 1000 by 3000 image gives 3000/1280 = 2. Square images match neither branch and keep
		// 1.
		if (width > height && width > div) {
			inSampleSize = width / div;
		} else if (width < height && height > div * 4 / 3) {
			inSampleSize = height / (div * 4 / 3);
		}
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}

		return inSampleSize;
	}

	public static void compressImage(String imgPath) {
		// 首先不加载图片,仅获取图片尺寸
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 当为true时，decodeXXX方法返回null对象，options依然可以获取图片的大小信息
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		opts.inSampleSize = ImageCompressor.calculateInSampleSize(opts);
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(imgPath, opts);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);

		File file = new File(imgPath);
		try {
			FileOutputStream fos = new FileOutputStream(file);

			fos.write(baos.toByteArray());

			fos.flush();
			fos.close();
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

}
