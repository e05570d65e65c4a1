/*
 * Acts as a process-wide singleton client of UpdateService. connect binds and starts the service,
 * and once the binding arrives it builds both messengers and calls the connect listener. Requests
 * go out through the server messenger: a check request carries replyTo, and a begin-download
 * request carries the download parameters. ClientHandler applies each reply to the cached state,
 * progress or file name, then calls the listener stored for that reply kind. Callers wait for the
 * connect listener before sending, and send a check request before beginDownload so the service
 * knows where to reply.
 */
package com.ixbetro.components.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class UpdateServiceChecker {
	private static UpdateServiceChecker _instance;

	private UpdateServiceChecker() {};

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized UpdateServiceChecker getInstance() {
		if (_instance == null) {
			_instance = new UpdateServiceChecker();
		}
		return _instance;
	}

	/**
	 * One callback type serves every reply; it carries no data, so listeners read the getters
	 * after being called.
	 */
	public interface Listenner {
		void onReply();
	}
	
	/**
	 * Returns the file name from the last completion message, or null before any.
	 */
	public String getServerInfo() {
		return _info;
	}
	

	/**
	 * These codes must match the values UpdateService tests in its handler.
	 */
	public static final int MSG_Check_Request = 0;
	public static final int MSG_Check_Result = 1;

	public static final int MSG_Begin_Download_Request = 3;
	public static final int MSG_Begin_Download_Result = 4;

	public static final int MSG_Check_Download_Progress_Result = 6;
	public static final int MSG_Download_Completed_Result = 7;


	public static final int Service_State_Waiting = 1;
	public static final int Service_State_Downloading = 2;
	public static final int Service_State_Error = 3;

	/**
	 * Cached copies written only by ClientHandler, so the getters return values from the last
	 * reply received.
	 */
	private int _server_state;
	private int _download_progress;
	private Messenger _server_messenger;
	private Messenger _client_messenger;
	private Context _context;
	/**
	 * Each listener is replaced by the latest call that sets it; a null listener is skipped when
	 * its reply arrives.
	 */
	private Listenner _onServiceConnectedListenner;
	private Listenner _onCheckListenner;
	private Listenner _onBeginDownload;
	private Listenner _onCheckDownload;
	private Listenner _onDownloadCompleted;

	private String _info;

	public int getServiceState() {
		return _server_state;
	}

	public int getDownloadProgress() {
		return _download_progress;
	}

	private UpdateServiceConnection _updateServiceConnection;

	// 判断当前服务是否启动
	private boolean isConnected = false;

	public void connect(Context context, Listenner listenner) {
		// A second connect while connected is ignored, including its listener.
		if (isConnected) {
			Log.i("UpdateService", "当前服务与应用已连接，无需重新连接！");
			return;
		}
		Log.i("UpdateService", "UpdateServiceChecker.connect");
		_context = context;
		_onServiceConnectedListenner = listenner;
		Intent bindIntent = new Intent(context, UpdateService.class);
		_updateServiceConnection = new UpdateServiceConnection();
		context.bindService(bindIntent, _updateServiceConnection, Context.BIND_AUTO_CREATE);

		// The service is both bound and started, so it keeps running after unbinding until
		// disconnect calls stopService.
		context.startService(bindIntent);
		// The flag is set before onServiceConnected fires, so the messengers are still null until
		// the connect listener runs.
		isConnected = true;
	}

	public void disconnect() {
		if (!isConnected) {
			Log.i("UpdateService", "当前服务与应用已端口连接，无需再断开连接！");
			return;
		}
		Log.i("UpdateService", "UpdateServiceChecker.disConnect");
		Intent service = new Intent(_context, UpdateService.class);
		try {
			// If unbind or stop throws, the flag stays true and later connect calls are still
			// refused. The messengers and the cached state are never cleared.
			_context.unbindService(_updateServiceConnection);
			_context.stopService(service);
			_download_progress = 0;
			//只有完全停止服务之后 变量变为未启动状态
			isConnected = false;
		} catch (Exception e) {
			Log.e("UpdateService", "", e);
		}
		Log.i("UpdateService", "UpdateServiceChecker.disConnected");
	}

	public void checkServiceState(Listenner listenner) {
		Log.i("UpdateService", "UpdateServiceChecker.checkServiceState");
		_onCheckListenner = listenner;
		try {
			Message message_request = Message.obtain();
			message_request.what = MSG_Check_Request;
			// Only this request hands the client messenger to the service, which uses it for every
			// reply.
			message_request.replyTo = _client_messenger;
			_server_messenger.send(message_request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Unlike checkServiceState, this throws on send failure, and progress is zeroed before the
	 * request goes out.
	 */
	public void beginDownload(String apkUrl, String backupApkUrl, String apkTitle, String activityClassName, String installFileName, Listenner listenner) throws Exception {
		Log.i("UpdateService", "UpdateServiceChecker.beginDownload");
		_onBeginDownload = listenner;
		_download_progress = 0;
		Message message_request = Message.obtain();
		message_request.what = MSG_Begin_Download_Request;
		message_request.getData().putString("apkUrl", apkUrl);
		message_request.getData().putString("backupApkUrl", backupApkUrl);
		message_request.getData().putString("apkTitle", apkTitle);
		// This must be a fully qualified name, because the service loads it with Class.forName.
		message_request.getData().putString("activityClass", activityClassName);
		message_request.getData().putString("installFileName", installFileName);
		_server_messenger.send(message_request);
	}

	/**
	 * Sends nothing; progress and completion messages arrive from the service on their own, and
	 * this only stores the listeners for them.
	 */
	public void checkDownloadProgress(Listenner progressListenner,Listenner completedListenner){
		Log.i("UpdateService", "UpdateServiceChecker.checkDownloadProgress");
		_onCheckDownload=progressListenner;
		_onDownloadCompleted = completedListenner;
	}

	private class UpdateServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("UpdateService", "UpdateServiceConnection.onServiceConnected");
			_server_messenger = new Messenger(service);
			// 服务端的回复在主线程处理
			_client_messenger = new Messenger(new ClientHandler(_context.getMainLooper()));
			// Called only after both messengers exist, so the listener can send requests right
			// away.
			_onServiceConnectedListenner.onReply();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only logs; the messengers are kept and isConnected stays true.
			Log.i("UpdateService", "UpdateServiceConnection.onServiceDisconnected");
		}
	};

	private class ClientHandler extends Handler {
		public ClientHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				Log.e("UpdateServiceCheck", "ClientHandler.handleMessage.. msg==null ");
				return;
			}
			try {
				Log.i("UpdateService", "UpdateServiceChecker._handleMessage msg:" + msg.what);
				_handleMessage(msg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void _handleMessage(Message msg) throws Exception {
			// This code also arrives when the download fails, carrying the Error state.
			if (msg.what == MSG_Check_Result) {
				_server_state = msg.arg1;
				if (_onCheckListenner != null) {
					_onCheckListenner.onReply();
				}
			} else if (msg.what == MSG_Begin_Download_Result) {
				_server_state = msg.arg1;
				if (_onBeginDownload != null) {
					_onBeginDownload.onReply();
				}
			} else if (msg.what == MSG_Check_Download_Progress_Result) {
				_download_progress = msg.arg1;
				if (_onCheckDownload != null) {
					_onCheckDownload.onReply();
				}
			} else if (msg.what == MSG_Download_Completed_Result) {
				_info = msg.getData().getString("file");
				if (_onDownloadCompleted != null) {
					_onDownloadCompleted.onReply();
				}
				// Progress is reset after the completion listener runs, so that listener still
				// sees the last progress value.
				_download_progress = 0;
			}
		}
	}

}
