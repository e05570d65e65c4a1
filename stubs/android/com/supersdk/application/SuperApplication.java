/*
 * Stand-in for the QiPa SuperSDK's application class (sign-in and billing SDK): the real one
 * initialises the SDK; the stand-in SDK needs nothing at start, so this is a plain Application.
 */
package com.supersdk.application;

import android.app.Application;

public class SuperApplication extends Application {
}
