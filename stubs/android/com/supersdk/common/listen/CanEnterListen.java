/*
 * Stand-in for the QiPa SuperSDK's CanEnterListen (sign-in and billing SDK).
 */
package com.supersdk.common.listen;

public interface CanEnterListen {
	void canEnterListen(boolean b);
}
