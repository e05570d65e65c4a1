/*
 * Receives the game's pay request, with its data in EventArgs.
 */
package com.selritra.api;

public interface IPayHandler
{
	public void onPay(EventArgs args);
}
