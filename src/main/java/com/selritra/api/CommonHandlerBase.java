/*
 * Gives empty exit and exit-canceled callbacks, so a subclass overrides only the ones it needs.
 */
package com.selritra.api;

public class CommonHandlerBase implements ICommonHandler
{

	@Override
	public void onExit(EventArgs args)
	{

	}

	@Override
	public void onExitCanceled(EventArgs args)
	{

	}

}
