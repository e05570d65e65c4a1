package com.ixbetro.shell.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 *
 */
public class BitmapUtil
{
	/**
	 * Decodes the picture at path scaled down by a power of two so that it stays at least
	 * reqWidth x reqHeight; null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// An unreadable file leaves no positive size, so the full decode is skipped.
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The largest power of two that keeps both sides at least as large as requested.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// For example, 4000x3000 requested at 1000x750 gives halves of 2000x1500. The loop
			// goes 1, then 2, then stops at 4, which decodes to 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
				inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Base64 (NO_WRAP, it goes into a form field) of the picture at path re-encoded in format and
	 * quality; when path cannot be decoded the picture at savePath is used. null when neither can be
	 * decoded.
	 */
	public static String base64EncodeBitmap(String path, Bitmap.CompressFormat format, int quality, String savePath)
	{
		// The picture is decoded at full size here, with no sampling.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			bitmap = BitmapFactory.decodeFile(savePath);
		if (bitmap == null)
		{
			Log.e("BitmapUtil", "图片无法解码: " + path);
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		// The encoded bytes are already in out, and the bitmap is not used again.
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
