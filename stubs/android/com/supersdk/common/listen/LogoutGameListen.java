/*
 * Stand-in for the QiPa SuperSDK's LogoutGameListen (sign-in and billing SDK): the answer of the
 * exit dialog.
 */
package com.supersdk.common.listen;

public interface LogoutGameListen {
	void confirm();

	void cancel();
}
