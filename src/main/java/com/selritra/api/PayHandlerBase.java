/*
 * Gives an empty pay callback for subclasses to override.
 */
package com.selritra.api;

public class PayHandlerBase implements IPayHandler
{

	@Override
	public void onPay(EventArgs args)
	{

	}

}
