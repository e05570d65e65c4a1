/*
 * Stand-in for the QiPa SuperSDK's LogoutListen (sign-in and billing SDK).
 */
package com.supersdk.common.listen;

public interface LogoutListen {
	void defeat(String s);

	void logout_success(String s);

	void logout_defeat(String s);
}
