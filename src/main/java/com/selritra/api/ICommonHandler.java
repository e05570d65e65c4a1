/*
 * Callbacks for the outcome of an exit request, confirmed or canceled.
 */
package com.selritra.api;

public interface ICommonHandler
{
	public void onExit(EventArgs args);

	public void onExitCanceled(EventArgs args);
}
