/*
 * Hosts the Cocos2d-x game view, lays a logo splash over it, and turns sensor, recorder,
 * image-pick and permission callbacks into game calls through IxbetroCom.callGameFunction.
 * onCreate starts the logo chain: _showLogoView, then _showLogo2, then _showLogo3, then either the
 * fade loop or _showLogo3End, and finally _closeLogoView. The end of that chain waits on the
 * _closeLogoSignal flag that closeLogoView sets. The proximity listener built in onCreate is
 * registered in onResume and removed in onPause, and onPause also stops any voice playback or
 * recording. isCocos2dx is set only when the default logo is shown, and it picks which superclass
 * resume and pause methods run.
 */
package com.ixbetro.shell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.KingOfTank.shell.R;
import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.delegate.CommonDelegate;
import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.delegate.PayDelegate;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.listener.impl.GetConfigListener;
import com.ixbetro.shell.listener.impl.OpenWebViewListener;
import com.ixbetro.shell.services.AlarmReceiver;
import com.ixbetro.shell.services.AudioSensorEventListener;
import com.ixbetro.shell.utils.AlarmUtil;
import com.ixbetro.shell.utils.BitmapUtil;
import com.ixbetro.shell.utils.FileUtil;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.shell.utils.NotifyUtil;
import com.ixbetro.shell.utils.PermissionUtil;
import com.ixbetro.shell.utils.ThreadMgr;
import com.ixbetro.shell.utils.UploadUtil;
import com.ixbetro.util.StringUtil;
import com.galranex.RecorderListenerRegister;
import com.galranex.listener.IRecorderListener;
import com.selritra.api.SelritraAPI;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Activity shell around the Cocos2d-x view: shows the logo sequence, wires SDK delegates and
 * recorder events, and bridges results back to the game through IxbetroCom.
 */
public class BaseActivity extends Cocos2dxActivity {

	/**
	 * Kept as text and parsed by getServerId, so a non-numeric value makes getServerId throw
	 * NumberFormatException; reset puts it back to "0", which getServerId returns as 0.
	 */
	protected static String serverId = "0";

	protected String uId = "";
	protected String identityId = "";
	protected boolean isOpenWeb = false;
	/**
	 * The view most recently added by showView; the next showView removes it from framelayout
	 * before adding its own view.
	 */
	private View mCurrentView = null;
	private LinearLayout mLogoView = null;
	private ImageView imgLogo = null;
	private Handler mHandler = new Handler();
	/**
	 * Set by closeLogoView and never cleared in this class; it is read when logo 3's first step
	 * ends, on every repeat of the fade loop, and again in _closeLogoView.
	 */
	private Boolean _closeLogoSignal = false;

	public Handler getHandler() {

		return mHandler;
	}

	/**
	 * Replaces rather than stacks: the previous current view is removed first, so at most one view
	 * added through this method is attached at a time. Passing the view that is already current
	 * removes it and adds it back.
	 */
	public void showView(View view) {
		if (mCurrentView != null) {
			framelayout.removeView(mCurrentView);
		}
		view.setVisibility(View.VISIBLE);
		framelayout.addView(view);
		mCurrentView = view;
	}

	/**
	 * Null is ignored. The view is only set to GONE and stays attached to framelayout; because
	 * mCurrentView is cleared, the next showView will not remove it either.
	 */
	public void hideView(View view) {
		if (view != null) {
			if (mCurrentView == view) {
				mCurrentView = null;
			}
			view.setVisibility(View.GONE);
		}
	}

	public View getLogoView() {

		return mLogoView;
	}

	/**
	 * Compares raw pixels, not dp: a 720-pixel-tall screen passes, while a 480-pixel one fails and
	 * makes _showLogo3 call IxbetroHelper.showForbidDialog instead of going on.
	 */
	private boolean checkPixels() {
		boolean isTallEnough = false;
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		if (displayMetrics.heightPixels >= 700)
			isTallEnough = true;
		return isTallEnough;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ToCallShellListenerRegister.registerToCallShell(
				ToCallShell.OpenWebView, new OpenWebViewListener(BaseActivity.this));
		// The logo runs only when isShowDefaultLogo is true, and running it is the only thing that
		// sets isCocos2dx, which onResume and onPause test.
		showLogoView();
		// Uses the same receiver class and action string that finish cancels.
		AlarmUtil.cancelAllAlarm(this, AlarmReceiver.class, "com.ixbetro.shell.services.alarmaction");
		NotifyUtil.clearAllNotification(this);

		// 传感器

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// onResume and onPause use these without null checks, so they depend on onCreate having
		// set them first.
		_sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		audioListener = new AudioSensorEventListener(this);
	}

	/**
	 * Runs preload and the update check, then saves an install record only if none exists yet for
	 * this uuid, game key, QD key and version. The type is 1 when no old version is stored and 3
	 * otherwise; for example, a stored "1.0" with the current "1.1" gives type 3 with oldVersion
	 * "1.0". The StartUpGame step is then recorded.
	 */
	protected void statData() {
		PreLoad.exe();
		IxbetroUpdate.checkUpdateServices();
		String version = IxbetroHelper.getVersion();
		if (!InstalledStat.isSaved(this, Config.instance().uuid,
				Config.instance().Game_Key, Config.instance().QD_Key, version)) {
			String oldVersion = InstalledStat.getOldVersion(this);
			int type = StringUtil.isEmpty(oldVersion) ? 1 : 3;
			InstalledStat.save(Config.instance().Service_Url, this,
					Config.instance().uuid, Config.instance().Game_Key,
					Config.instance().QD_Key, version, type, oldVersion);
		}
		IxbetroHelper.statStepOfStartUp(StepStat.StepType.StartUpGame);
	}

	/**
	 * The three SelritraAPI delegates are set before the listeners are registered and
	 * IxbetroHelper is initialised.
	 */
	@Override
	protected void onCreating(Bundle savedInstanceState) {
		SelritraAPI.setCommonDelegate(new CommonDelegate());
		SelritraAPI.setLoginDelegate(new LoginDelegate());
		SelritraAPI.setPayDelegate(new PayDelegate());

		ToCallShellListenerRegister.registerAll();
		registerRecoderListener();

		IxbetroHelper.init(this);

		// 设置游戏名称
		GetConfigListener getConfigListener = (GetConfigListener) ToCallShellListenerRegister
				.getCallShell(ToCallShell.GetConfig);
		// The GetConfig lookup is cast straight to GetConfigListener, so this depends on
		// registerAll above having registered one under GetConfig.
		getConfigListener
				.putGameName(getApplicationInfo().loadLabel(getPackageManager())
						.toString());
	}

	/**
	 * Registered for the proximity sensor in onResume and unregistered in onPause.
	 */
	AudioSensorEventListener audioListener = null;
	SensorManager _sensorManager = null;
	public Sensor mProximiny = null;

	public AudioManager audioManager = null;

	/**
	 * isOpenWeb goes back to false on each resume; setOpenWeb is its only other writer here. With
	 * the default logo shown the standard onResume runs, and otherwise _onResume runs.
	 */
	@Override
	protected void onResume() {
		isOpenWeb = false;
		NotifyUtil.clearAllNotification(this);

		_sensorManager.registerListener(audioListener, mProximiny,
				SensorManager.SENSOR_DELAY_NORMAL);
		if (isCocos2dx == false) {
			super._onResume();
		} else
			super.onResume();
	}


	@Override
	protected void onPause() {

		// An active recording is ended with setRecording(false, true) and the game is told
		// RecorderSend2Server. Both static handles are then set to null, so a later pause does not
		// repeat this.
		if (IxbetroHelper.speexPlayer != null) {
			IxbetroHelper.speexPlayer.stop();
			IxbetroHelper.speexPlayer = null;
		}
		if (IxbetroHelper.recorderInstance != null) {
			IxbetroHelper.recorderInstance.setRecording(false, true);
			IxbetroCom.callGameFunction(ToCallGame.RecorderSend2Server, "");
			IxbetroHelper.recorderInstance = null;
		}
		_sensorManager.unregisterListener(audioListener);
		// Without the default logo the _onPause path runs. Otherwise the calling thread sleeps 300
		// ms before the standard onPause; an interrupt is only logged, and the pause still goes
		// ahead.
		if (isCocos2dx == false) {
			super._onPause();
		} else {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.onPause();
		}
	}

	/**
	 * Does nothing unless closeLogoView has been called; the teardown is posted to
	 * IxbetroHelper's handler and ends by telling the game LogoClosed.
	 */
	private void _closeLogoView() {
		if (_closeLogoSignal) {
			IxbetroHelper.getHandler().post(new Runnable() {

				@Override
				public void run() {
					Log.d("IxbetroCom", "_closeLogoView");
					// The layout stays attached but ends up GONE, with no animation and no
					// children; hideView also stops it being the current view.
					mLogoView.setVisibility(View.GONE);
					mLogoView.clearAnimation();
					IxbetroHelper.getActivity().hideView(mLogoView);
					mLogoView.removeAllViews();
					// After this, a _showLogo step can run again only after _showLogoView inflates
					// a new layout and sets imgLogo.
					imgLogo = null;
					Log.d("IxbetroCom", "hideLogoView");
					IxbetroCom.callGameFunction(ToCallGame.LogoClosed.getValue(),"");
				}
			});
		}
	}


	/**
	 * Only raises the flag; the logo closes the next time the chain checks it. That is at the end
	 * of logo 3's 100 ms step, or at the next 100 ms repeat of the fade loop. If isShowDefaultLogo
	 * was false, the flag is never read and LogoClosed is never sent.
	 */
	public void closeLogoView() {
		_closeLogoSignal = true;
	}


	private void showLogoView(){
		// 显示 logo 界面
		Log.d("BaseActivity", "showLogoView");
		if (isShowDefaultLogo) {
			_showLogoView();
		}
	}

	/**
	 * Finds the drawable by name at run time. The chain is a 1000 ms fade in from 0 to 1, then a
	 * 1000 ms fade out from 1 to 0, then _showLogo2; fill-after keeps each final alpha on the
	 * view.
	 */
	protected void _showLogo1() {
		Log.i("BaseActivity", "_showLogo1");
		int idx = getContext().getResources().getIdentifier("ixbetro_logo1",
				"drawable", getPackageName());
		imgLogo.setImageResource(idx);

		AlphaAnimation alphaAnimation_out = new AlphaAnimation(1, 0);
		alphaAnimation_out.setStartTime(500);
		alphaAnimation_out.setDuration(1000);
		alphaAnimation_out.setFillEnabled(true);
		alphaAnimation_out.setFillAfter(true);
		alphaAnimation_out.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "1 out start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "1 out end");
				_showLogo2();
			}
		});

		AlphaAnimation alphaAnimation_in = new AlphaAnimation(0, 1);
		alphaAnimation_in.setStartTime(500);
		alphaAnimation_in.setDuration(1000);
		alphaAnimation_in.setFillEnabled(true);
		alphaAnimation_in.setFillAfter(true);
		alphaAnimation_in.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "1 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "1 in end");
				mLogoView.startAnimation(alphaAnimation_out);
			}
		});
		mLogoView.startAnimation(alphaAnimation_in);
	}

	/**
	 * Adds no step of its own; _showLogoView enters the chain here, so _showLogo1 is not on that
	 * path.
	 */
	private void _showLogo2() {
		_showLogo3();
	}

	/**
	 * Shows logo 3 under a 100 ms animation that holds alpha at 0 and acts only as a wait. When it
	 * ends, a screen under 700 pixels gets the forbid dialog and the chain stops. Otherwise, a
	 * close already requested goes straight to _showLogo3End from alpha 1, and if none has been
	 * requested the fade loop starts.
	 */
	private void _showLogo3() {
		Log.i("BaseActivity", "_showLogo3");
		int idx = getContext().getResources().getIdentifier("ixbetro_logo3",
				"drawable", getPackageName());
		imgLogo.setImageResource(idx);

		AlphaAnimation alphaAnimation_in = new AlphaAnimation(0, 0);
		alphaAnimation_in.setDuration(100);
		alphaAnimation_in.setFillEnabled(true);
		alphaAnimation_in.setFillAfter(true);
		alphaAnimation_in.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 in start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 in end");
				if(checkPixels())
				{
				if (_closeLogoSignal)
					_showLogo3End(1.0f);
				else
					_showLogo3InFade();
				}
				else
				{
					IxbetroHelper.showForbidDialog();
				}


			}
		});
		mLogoView.startAnimation(alphaAnimation_in);
	}

	/**
	 * A 100 ms animation from alpha 0 to 0 with 10000 reverse repeats, so at most 10001 runs or
	 * about 1000 s, polls the flag on each repeat. repeatIndex is an AtomicInteger because the
	 * anonymous listener cannot modify a local int. Once the flag is seen, the loop is cancelled
	 * and _showLogo3End starts from 0 whatever the count's parity. If the repeats run out first,
	 * onAnimationEnd only logs, so this path does not close the logo.
	 */
	private void _showLogo3InFade() {
		AlphaAnimation alphaAnimation_fade = new AlphaAnimation(0, 0);
		final AtomicInteger repeatIndex = new AtomicInteger(0);
		alphaAnimation_fade.setDuration(100);
		alphaAnimation_fade.setRepeatMode(Animation.REVERSE);
		alphaAnimation_fade.setRepeatCount(10000);
		alphaAnimation_fade.setFillEnabled(true);
		alphaAnimation_fade.setFillAfter(true);
		alphaAnimation_fade.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 in fade start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				repeatIndex.addAndGet(1);
				Log.i("BaseActivity",
						"3 in fade repeat repeatIndex=" + repeatIndex.get());
				if (_closeLogoSignal) {
					alphaAnimation_fade.cancel();
					Log.i("BaseActivity",
							"3 in fade cancel repeatIndex=" + repeatIndex.get());
					if (repeatIndex.get() % 2 == 0) {
						_showLogo3End(0.0f);
					} else {
						_showLogo3End(0.0f);
					}
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 in fade end");
			}
		});
		mLogoView.startAnimation(alphaAnimation_fade);
	}

	/**
	 * Fades from the given alpha to 0 in 100 ms, then calls _closeLogoView. Both callers get here
	 * only with _closeLogoSignal set, so that call always posts the teardown.
	 */
	private void _showLogo3End(float alpha) {
		Log.i("BaseActivity", "_showLogo3End");
		AlphaAnimation alphaAnimation_out = new AlphaAnimation(alpha, 0);
		alphaAnimation_out.setDuration(100);
		alphaAnimation_out.setFillEnabled(true);
		alphaAnimation_out.setFillAfter(true);
		alphaAnimation_out.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("BaseActivity", "3 ed start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("BaseActivity", "3 ed end");
				_closeLogoView();
			}
		});
		mLogoView.startAnimation(alphaAnimation_out);
	}
	/**
	 * Becomes true only inside _showLogoView.
	 */
	private boolean isCocos2dx = false;
	/**
	 * Must run before any _showLogo step, because those steps use the mLogoView and imgLogo set
	 * here. The logo layout becomes the current view over framelayout, and the chain starts at
	 * _showLogo2.
	 */
	protected void _showLogoView() {
		isCocos2dx = true;
		mLogoView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.ixbetro_logo_view, null);
		imgLogo = (ImageView) mLogoView.findViewById(R.id.imgLogo);
		showView(mLogoView);

		_showLogo2();
	}

	@Override
	protected void onDestroy() {
		// The superclass is destroyed first. Then the shell listeners registered in onCreate and
		// onCreating are cleared, IxbetroHelper's service is closed, the recorder listeners are
		// unregistered and ThreadMgr is shut down.
		super.onDestroy();
		ToCallShellListenerRegister.clearListener();
		IxbetroHelper.closeService();
		unregisterRecoderListener();
		ThreadMgr.onDestroy();
	}

	public static int getServerId() {
		return Integer.valueOf(serverId);
	}

	public String getIdentityId() {
		return identityId;
	}

	public void setOpenWeb(boolean isOpenWeb) {
		this.isOpenWeb = isOpenWeb;
	}

	/**
	 * showLogoView reads it during onCreate, so it must be changed before then to skip the logo;
	 * skipping the logo also leaves isCocos2dx false.
	 */
	protected boolean isShowDefaultLogo = true;
	protected boolean isShowDefaultExitView = true;

	public boolean isShowDefaultExitView(){
		return isShowDefaultExitView ;
	}

	/**
	 * Config.instance reads this when it first builds the config; true makes it call loadData.
	 * loadData returns null in this class, so Config then reads its raw config file.
	 */
	protected boolean isLoadData = false;
	public Bundle loadData(){
		return null;
	}

	/**
	 * serverId is static, so resetting it changes getServerId for every caller, not just this
	 * activity.
	 */
	public void reset() {
		uId = "";
		identityId = "";
		serverId = "0";
	}

	public void showExitView() {
	}

	/**
	 * Cancels the same alarms onCreate cancels and asks the game for GetLocalNotificationData. It
	 * then blocks the calling thread for 100 ms before the superclass finish runs.
	 */
	@Override
	public void finish() {
		AlarmUtil.cancelAllAlarm(IxbetroHelper.getActivity(),
				AlarmReceiver.class, "com.ixbetro.shell.services.alarmaction");
		IxbetroCom.callGameFunction(
				ToCallGame.GetLocalNotificationData.getValue(), "");

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for 5 red, 6 green and 5 blue bits, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code PICK_IMAGE is the image pick result; IMAGES_PATH must hold at least one path.
		if (resultCode == RESULT_OK
				&& requestCode == IxbetroHelper.PICK_IMAGE) {
			if (data != null && data.getExtras() != null) {
				try {
					Bundle b = data.getExtras();
					String path = b.getStringArray("IMAGES_PATH")[0];
					Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
					FileUtil.createDir(IxbetroHelper.getExtStoragePath()
							+ "/simpleImage/");
					// Flattens the source path into a file name: "/sdcard/DCIM/a.jpg" becomes
					// "_sdcard_DCIM_a", which is saved as simpleImage/_sdcard_DCIM_a.png. A path
					// with no "." makes substring throw, and the catch below only logs it.
					String orginData = path.substring(0,
							path.lastIndexOf(".")).replace(File.separator, "_");
					String savePath = IxbetroHelper.getExtStoragePath()
							+ "/simpleImage/" + orginData + ".png";
					// If the reduced copy cannot be written, the original path is used both in the
					// game call and as the encoder's save path.
					if (!FileUtil.saveSimpleImage(path, savePath))
						savePath = path;
					// Only a lowercase ".jpg" suffix switches to JPEG; ".jpeg" or ".JPG" keep PNG.
					if (path.endsWith(".jpg"))
						format = Bitmap.CompressFormat.JPEG;
					final String _savePath = savePath;
					// mHandler was created on the main thread with the activity, so this runs only
					// after this method returns. By then the base64 entry below is already stored
					// when the game receives ShowUploadPic.
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							IxbetroCom.callGameFunction(
									ToCallGame.ShowUploadPic, IxbetroHelper.tag
											+ "| |" + _savePath);
						}
					}, 500);
					// Encodes at quality 40 and keys the result by IxbetroHelper.tag, the same tag
					// sent to the game.
					String imageBase64 = BitmapUtil.base64EncodeBitmap(path, format, 40,
							savePath);
					IxbetroHelper.imageBase64s.put(IxbetroHelper.tag, imageBase64);
				} catch (Exception e) {
					Log.e("FileUtil", "", e);
				} catch (Error e) {
                    // Errors such as OutOfMemoryError from bitmap work are caught too, so a failed
                    // pick is only logged.
                    Log.e("FileUtil", e.fillInStackTrace().getMessage());
				}
			}
		}
		// Reached for every result, not only image picks.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each recorder event name maps to one listener; the play events only forward a matching
	 * ToCallGame value to the game.
	 */
	protected void registerRecoderListener() {
		RecorderListenerRegister.registerListener("recorderStop",
				new IRecorderListener() {
					@Override
					public void recorder(String event, final String path,
							final Object extras) {
						// Each stop event uploads on a new thread; extras is passed when it is a
						// Long, and anything else, including null, becomes 10L.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (extras instanceof Long)
									UploadUtil.uploadRecorderFile2Server(path,
											(Long) extras);
								else
									UploadUtil.uploadRecorderFile2Server(path,
											10L);
							}
						}).start();
					}
				});
		RecorderListenerRegister.registerListener("recorderCancel",
				new IRecorderListener() {
					@Override
					public void recorder(String event, String path,
							Object extras) {
						// An empty path means nothing was recorded, so the game gets
						// RecorderSend2Server directly. A "permissionError" extras also shows a
						// short toast through the common delegate.
						if (StringUtil.isEmpty(path))
							IxbetroCom.callGameFunction(
									ToCallGame.RecorderSend2Server, "");
						if ("permissionError".equals(extras)) {
							SelritraAPI
									.getCommonDelegate()
									.showToast(
											"请开启录音权限",
											Toast.LENGTH_SHORT);
						}
					}
				});
		RecorderListenerRegister.registerListener("playStop",
				new IRecorderListener() {
					@Override
					public void recorder(String event, String path,
							Object extras) {
						IxbetroCom.callGameFunction(
								ToCallGame.RecorderPlayEnd, "");
					}
				});
		RecorderListenerRegister.registerListener("playStart",
				new IRecorderListener() {
					@Override
					public void recorder(String event, String path,
							Object extras) {
						IxbetroCom.callGameFunction(
								ToCallGame.RecorderPlayStart, "");
					}
				});
		RecorderListenerRegister.registerListener("playError",
				new IRecorderListener() {
					@Override
					public void recorder(String event, String path,
							Object extras) {
						// The game gets RecorderPlayEnd before RecorderPlayError, so a play error
						// also closes playback as a stop does.
						IxbetroCom.callGameFunction(
								ToCallGame.RecorderPlayEnd, "");
						IxbetroCom.callGameFunction(
								ToCallGame.RecorderPlayError, "");
					}
				});
	}

	protected void unregisterRecoderListener() {
		RecorderListenerRegister.unregisterListenerAll();
	}

	/**
	 * PermissionUtil handles the result before the superclass does.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		PermissionUtil.checkPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
