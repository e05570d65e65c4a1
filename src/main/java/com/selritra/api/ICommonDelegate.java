/*
 * Shell services for SDK code: show a toast, hide a wait view.
 */
package com.selritra.api;

public interface ICommonDelegate
{
	public void showToast(String message, int duration);

	public void hideWaitView();
}
