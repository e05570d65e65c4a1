/*
 * Keeps a static application context for Config; the wrapping constructor or onCreate sets it, and
 * getContext returns null before either runs.
 */
package com.ixbetro.shell;

import android.app.Application;
import android.content.Context;

import com.supersdk.application.SuperApplication;

public class GameApplication extends SuperApplication {

	private static Application _instance;

	public static Context getContext() {
		return _instance;
	}

	public GameApplication(Application application) {
		_instance = application;
	}

	public GameApplication() {
		super();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
	}
}
