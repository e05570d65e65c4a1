/*
 * Downloads an installer file and hands it to the system package installer. The constructor fixes
 * the target file once: the external storage root when it is mounted, else the app's files
 * directory. downFile blocks the calling thread, tries apkUrl and then backupApkUrl, and reports
 * progress, completion or the second failure to the listener, which must be set before it runs.
 * instanll opens whatever is at that same path, so it belongs after onCompleted.
 */
package com.ixbetro.components.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包：先从apkUrl下载，失败时改用backupApkUrl；文件保存在外部存储根目录(未挂载时为应用的files目录)。
 */
public class UpdateHelper {

	public interface OnDownFileListener {
		void onProgress(int progress);

		void onCompleted();

		void onError(Exception ex, String info);
	}

	private final String apkUrl;
	private final String backupApkUrl;
	/**
	 * Shared by both attempts; FileOutputStream truncates the file on open, so the backup download
	 * overwrites a partial first file.
	 */
	private final File file;
	private OnDownFileListener listener;

	public UpdateHelper(Context context, String apkUrl, String backupApkUrl, String installFileName) {
		this.apkUrl = apkUrl;
		this.backupApkUrl = backupApkUrl;
		File dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = context.getFilesDir();
		}
		this.file = new File(dir, installFileName);
	}

	public void setOnDownFileListener(OnDownFileListener listener) {
		this.listener = listener;
	}

	public File getFile() {
		return file;
	}

	/**
	 * 下载安装包(阻塞当前线程)，结果通过OnDownFileListener通知。
	 */
	public void downFile() {
		try {
			download(apkUrl);
		} catch (Exception ex) {
			Log.e("UpdateHelper", "下载失败，改用备用地址：" + backupApkUrl, ex);
			// The first error is only logged; the listener only ever hears of the second one.
			try {
				download(backupApkUrl);
			} catch (Exception ex2) {
				listener.onError(ex2, "下载失败");
				return;
			}
		}
		listener.onCompleted();
	}

	private void download(String url) throws IOException {
		Log.i("UpdateHelper", "download " + url + " -> " + file);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		InputStream ins = null;
		OutputStream os = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// This is -1 when the server sends no length, which turns off progress reporting
			// below.
			long total = conn.getContentLength();
			ins = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] bs = new byte[8192];
			// long, because done*100 in an int would overflow once about 21 MB have been read.
			long done = 0;
			int lastProgress = -1;
			int len;
			while ((len = ins.read(bs)) != -1) {
				os.write(bs, 0, len);
				done += len;
				// Reported only when the percentage changes; an unknown length reports none.
				if (total > 0) {
					// Example: total 200000 and done 8192 give 819200/200000 = 4 in integer
					// division.
					int progress = (int) (done * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.onProgress(progress);
					}
				}
			}
			os.flush();
		} finally {
			if (os != null) {
				os.close();
			}
			if (ins != null) {
				ins.close();
			}
			conn.disconnect();
		}
	}

	/**
	 * 打开系统安装界面安装下载好的文件
	 */
	public void instanll(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
