/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (org.cocos2dx.lib): no native engine and no
 * GL renderer here. It keeps what the shell uses: the content frame with the GL view, the
 * application's meta-data, the onCreating hook and the lifecycle paths.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static final String TAG = Cocos2dxActivity.class.getSimpleName();
	private static Context sContext = null;

	protected FrameLayout framelayout;
	protected Bundle mateData;
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;

		try {
			mateData = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "", e);
		}

		framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mGLSurfaceView = onCreateView();
		framelayout.addView(mGLSurfaceView);
		setContentView(framelayout);

		onCreating(savedInstanceState);
	}

	protected void onCreating(Bundle savedInstanceState) {
	}

	/**
	 * The engine's onCreateView also sets the view's EGL config; this view gets none.
	 */
	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * There is no GL thread here (no renderer runs), so the runnable goes to the UI thread.
	 */
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}

	/**
	 * The GL view has no renderer; its onResume/onPause are no-ops under Robolectric.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	protected void _onResume() {
		super.onResume();
	}

	protected void _onPause() {
		super.onPause();
	}
}
