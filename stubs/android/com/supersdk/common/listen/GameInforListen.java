/*
 * Stand-in for the QiPa SuperSDK's GameInforListen (sign-in and billing SDK).
 */
package com.supersdk.common.listen;

public interface GameInforListen {
	void defeat(String s);

	void game_info_success(String s);

	void game_info_defeat(String s);
}
