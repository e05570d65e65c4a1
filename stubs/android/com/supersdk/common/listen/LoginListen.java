/*
 * Stand-in for the QiPa SuperSDK's LoginListen (sign-in and billing SDK).
 */
package com.supersdk.common.listen;

public interface LoginListen {
	void defeat(String s);

	void login_success(String s);

	void login_defeat(String s);
}
