/*
 * Runs a bound service that downloads an APK on a background thread and reports its state,
 * progress, completion and errors to one client over Messenger IPC. A check request answers with
 * the current state and records the sender's replyTo. Every later reply goes to that messenger, so
 * a client sends a check request before asking for a download. A begin-download request creates
 * the notification and an UpdateHelper, then starts downFile on a new thread. The helper's
 * listener feeds onDownloadProgress, onDownloadCompleted and onDownloadError, which update the
 * notification and message the client. `_server_state` and `_progress` are volatile and shared
 * between the handler and those callbacks.
 */
package com.ixbetro.components.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.util.BasicConfig;
import com.ixbetro.util.DeviceUUID;

@SuppressLint("HandlerLeak")
public class UpdateService extends Service {

	/**
	 * The binder of this messenger is what onBind hands to every client. ServerHandler is built
	 * here without a Looper, so it runs on the looper of the thread that constructs the service.
	 */
	Messenger _serverMessenger = new Messenger(new ServerHandler());
	/**
	 * Stays null until the first check request arrives. Every reply path sends through it, and
	 * each new check request replaces it.
	 */
	Messenger _clientMessenger = null;
	/**
	 * Holds one of the UpdateServiceChecker Service_State constants and starts as Waiting. It is
	 * volatile because the download callbacks write it while the handler reads it.
	 */
	volatile int _server_state = UpdateServiceChecker.Service_State_Waiting;

	UpdateNotification _notification;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("UpdateService", "UpdateService.onBind");
		return _serverMessenger.getBinder();
	}

	public void onRebind(Intent intent) {
		Log.i("UpdateService", "UpdateService.onRebind");
		super.onRebind(intent);
	}

	public boolean onUnbind(Intent intent) {
		Log.i("UpdateService", "UpdateService.onUnbind");
		return super.onUnbind(intent);
	}

	public void onCreate() {
		Log.i("UpdateService", "UpdateService.onCreate");
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		Log.i("UpdateService", "UpdateService.onStart");
		super.onStart(intent, startId);
	}

	/**
	 * START_NOT_STICKY means the system does not recreate the service after killing it. No work
	 * starts here; a download begins only from a message.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("UpdateService", "UpdateService.onStartCommand");
		return START_NOT_STICKY;
	}

	public void onDestroy() {
		Log.i("UpdateService", "UpdateService.onDestroy");
		super.onDestroy();
	}

	private class ServerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Any exception from a request is logged here, so one bad message does not end the
			// handler.
			if (msg == null) {
				return;
			}
			try {
				Log.i("UpdateService", "UpdateService._handleMessage msg " + msg.what);
				_handleMessage(msg);
			} catch (Exception ex) {
				Log.e("UpdateService", "UpdateService._handleMessage ERROR", ex);
			}
		}

		private void _handleMessage(Message msg) throws Exception {
			// The reply carries the current state in arg1, and this request's replyTo becomes the
			// target for all later replies.
			if (msg.what == UpdateServiceChecker.MSG_Check_Request) {
				Message message_response = Message.obtain();
				message_response.what = UpdateServiceChecker.MSG_Check_Result;
				message_response.arg1 = _server_state;
				_clientMessenger = msg.replyTo;
				_clientMessenger.send(message_response);

				// 如果当前够在下载流程中，更新进度
				if (_server_state == UpdateServiceChecker.Service_State_Downloading) {
					// Resends the last stored `_progress`, so a client that checks mid-download
					// gets a value at once instead of waiting for the next callback.
					onDownloadProgress();
				}
			} else if (msg.what == UpdateServiceChecker.MSG_Begin_Download_Request) {
				String apkUrl = msg.getData().getString("apkUrl");
				String backupApkUrl = msg.getData().getString("backupApkUrl");
				String apkTitle = msg.getData().getString("apkTitle");
				String activityClassName = msg.getData().getString("activityClass");
				String installFileName = msg.getData().getString("installFileName");
				@SuppressWarnings("rawtypes")
				Class activityClass = Class.forName(activityClassName);
				Log.i("UpdateService", "UpdateService.intentActivityClass " + activityClass);
				beginDownload(apkUrl, backupApkUrl, apkTitle, activityClass, installFileName);
				Message message_response = Message.obtain();
				message_response.what = UpdateServiceChecker.MSG_Begin_Download_Result;
				// This is normally Downloading, unless the download thread has already completed
				// or failed by now.
				message_response.arg1 = _server_state;
				_clientMessenger.send(message_response);
			}
		}
	};

	/**
	 * Holds the last value passed to onProgress, and both completion and error reset it to 0.
	 */
	volatile int _progress;
	@SuppressWarnings("rawtypes")
	private void beginDownload(String apkUrl, String backupApkUrl, String apkTitle, Class activityClass, String installFileName) {
		// The state is set first, so both the reply to this request and any later check report
		// Downloading.
		_server_state = UpdateServiceChecker.Service_State_Downloading;
		Log.i("UpdateService", "UpdateService.beginDownload:" + apkUrl);
		_notification = new UpdateNotification(UpdateService.this, apkTitle, activityClass);
		_notification.start();
		_updateHelper = new UpdateHelper(this, apkUrl, backupApkUrl, installFileName);
		_updateHelper.setOnDownFileListener(new UpdateHelper.OnDownFileListener() {
			@Override
			public void onProgress(int progress) {
				_progress = progress;
				onDownloadProgress();
			}

			@Override
			public void onCompleted() {
				onDownloadCompleted();
			}
			
			@Override
			public void onError(Exception ex,String info){
				onDownloadError(ex, info);
			}
		});
		// downFile runs on its own thread, so the handler's thread stays free to answer checks
		// during the download.
		_t = new Thread(new Runnable() {
			public void run() {
				_updateHelper.downFile();
			}
		});
		_t.start();
	}
	
	public void onDownloadProgress() {
		Log.i("UpdateService", "UpdateService.onDownloadProgress " + _progress);
		// A failure updating the notification is only logged and does not stop the progress
		// message to the client.
		try {
			_notification.notify(_progress);
		} catch (Exception ex) {
			Log.e("UpdateService", "", ex);
		}
		Message msg_progress = Message.obtain();
		msg_progress.what = UpdateServiceChecker.MSG_Check_Download_Progress_Result;
		msg_progress.arg1 = _progress;
		try {
			_clientMessenger.send(msg_progress);
		} catch (RemoteException ex) {
			Log.e("UpdateService", "", ex);
		}
	}
	
	UpdateHelper _updateHelper;
	Thread _t;
	public void onDownloadCompleted() {
		// The state goes back to Waiting rather than a separate finished state, so a check after
		// completion reports Waiting.
		_server_state = UpdateServiceChecker.Service_State_Waiting;
		Log.i("UpdateService", "UpdateService.onDownloadCompleted ");
		
		/* 下载完成之后 通知客户端 */
		Message msg_completed = Message.obtain();
		msg_completed.what = UpdateServiceChecker.MSG_Download_Completed_Result;
		msg_completed.arg1 = 1;
		// Only the file's name is sent, not its path; the client reads it with the "file" key.
		msg_completed.getData().putString("file", _updateHelper.getFile().getName());
		try {
			_clientMessenger.send(msg_completed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			/* 下载完成之后 关闭通知栏下载进度 通知自动安装 */
			_progress = 0;
			// The close, stat and install share one try. If close throws, stat and install are
			// skipped.
			_notification.close();
			stat("onDownloadCompleted");
			Log.d("UpdateService", "onDownloadCompleted");
			_updateHelper.instanll(this);
			Log.d("UpdateService", "instanll end");
		} catch (Exception ex) {
			Log.e("UpdateService", "", ex);
		}
	}
	
	public void onDownloadError(Exception ex, String info) {
		// Error stays the reported state until the next begin-download sets Downloading.
		_server_state = UpdateServiceChecker.Service_State_Error;
		_progress=0;
		Log.i("UpdateService", "UpdateService.onDownloadError "+info, ex);
		Message message_response = Message.obtain();
		// The error reuses MSG_Check_Result, so the client stores Error as its state and calls its
		// check listener. The reason goes in the "info" string.
		message_response.what = UpdateServiceChecker.MSG_Check_Result;
		message_response.arg1 = _server_state;
		message_response.getData().putString("info", info);
		try{
			stat("onDownloadError");
			_notification.error(info);
		}catch(Exception ex2){
			Log.e("UpdateService", "", ex2);
		}
		try {
			_clientMessenger.send(message_response);
		} catch (Exception ex2) {
			Log.e("UpdateService", "", ex2);
		}
	}
	
	/**
	 * Reads the raw "config" resource and maps the event name to a StepStat code. It saves the
	 * event only when Service_Url is present, and logs any failure instead of throwing.
	 */
	private void stat(String st) {
		try {
			BasicConfig config = new BasicConfig(UpdateService.this, "config", "raw");
			String qd = config.getString("QD_Key", "unkonw");
			String url = config.getString("Service_Url", null);
			String gmid = config.getString("Game_Key", "unkonw");
			// Any name other than the two handled below keeps code 0.
			int statCode = 0;
			if (st.equals("onDownloadCompleted")) {
				statCode = StepStat.StepType.APKDownloadSuccess.getValue();
			}
			if (st.equals("onDownloadError")) {
				statCode = StepStat.StepType.APKDownloadError.getValue();
			}
			if (url != null) {
				String udid = DeviceUUID.obtain(UpdateService.this).getDeviceUUID();
				// versionName is that of this app's own package, reported with the event.
				PackageInfo info = UpdateService.this.getPackageManager().getPackageInfo(UpdateService.this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				StepStat.save(url, UpdateService.this, udid, gmid, qd, info.versionName, statCode, null);
				Log.i("UpdateService", "Stat:" + url + "," + udid + "," + gmid + "," + qd + "," + info.versionName + "," + statCode);
			}
		} catch (Exception e) {
			Log.e("UpdateService", "", e);
		}
	}
}
