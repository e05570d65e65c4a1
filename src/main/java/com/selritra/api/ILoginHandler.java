/*
 * Login events, each passed as EventArgs, plus isAccountManager, a yes-or-no query asked of the
 * handler.
 */
package com.selritra.api;

public interface ILoginHandler
{
	public void onLogin(EventArgs args);

	public void onLoginCompleted(EventArgs args);

	public void onLoginError(EventArgs args);

	public void onLoginCompletedWithGame(EventArgs args);

	public boolean isAccountManager();

	public void onAccountManage(EventArgs args);
}
