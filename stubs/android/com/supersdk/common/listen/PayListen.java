/*
 * Stand-in for the QiPa SuperSDK's PayListen (sign-in and billing SDK).
 */
package com.supersdk.common.listen;

public interface PayListen {
	void defeat(String s);

	void pay_success(String s);

	void pay_defeat(String s);
}
