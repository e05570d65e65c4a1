/*
 * File helpers for saving a downsampled copy of an image as PNG, deleting a file or a whole
 * directory tree, and creating a directory along with any missing parents.
 */
package com.ixbetro.shell.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 * 
 */
public class FileUtil
{
	public static boolean saveSimpleImage(String path, String filePath) throws Exception
	{
		File image = null;
		FileOutputStream fos = null;
		Bitmap baseBitmap = null;
		try
		{
			image = new File(filePath);
			// An existing target returns true at once, without decoding or comparing the source.
			if (image.exists())
				return true;
			// The source is decoded with a requested size of 60 by 60; a null result means nothing
			// is written and false is returned.
			baseBitmap = BitmapUtil.decodeSampledBitmapFromFile(path, 60, 60);
			if (baseBitmap==null)
				return false;
			if (!image.exists())
			{
				try
				{
					image.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			try
			{
				fos = new FileOutputStream(image);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				baseBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			}
			catch (FileNotFoundException e)
			{
				Log.e("FileUtil", "", e);
				return false;
			}
			catch (IOException e)
			{
				Log.e("FileUtil", "", e);
				return false;
			}
			return true;
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
					Log.e("FileUtil", "", e);
				}
			}
			// The bitmap is recycled on every exit after a successful decode, since it is never
			// returned to the caller.
			if (null!=baseBitmap && !baseBitmap.isRecycled())
				baseBitmap.recycle();
		}
	}

	/**
	 * 删除文件或文件目录
	 * 
	 * @param f
	 */
	public static void deleteFiles(File f)
	{
		// A directory's children are deleted first, then the directory itself.
		if (f.isFile())
		{
			f.delete();
		}
		else
		{
			File[] files = f.listFiles();
			// listFiles gives null for a path that is not a directory or cannot be read, so those
			// cases and an empty directory go straight to delete.
			if (files == null || files.length == 0)
			{
				f.delete();
				return;
			}
			for (File file : files)
			{
				deleteFiles(file);
			}
			f.delete();
		}
	}

	/**
	 * 删除文件或文件目录
	 * 
	 * @param path
	 */
	public static void deleteFiles(String path)
	{
		File f = new File(path);
		deleteFiles(f);
	}

	/**
	 * 创建目录
	 * 
	 * @param dir
	 */
	public static void createDir(String dir)
	{
		File file = new File(dir);
		if (!file.exists())
			file.mkdirs();
	}
}
