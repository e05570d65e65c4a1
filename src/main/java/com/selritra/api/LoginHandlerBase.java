/*
 * Abstract base with empty login, account-manage, completion and error callbacks, and an
 * isAccountManager that returns false, for subclasses to override selectively.
 */
package com.selritra.api;

public abstract class LoginHandlerBase implements ILoginHandler
{
	@Override
	public void onLogin(EventArgs args)
	{

	}

	@Override
	public boolean isAccountManager()
	{
		return false;
	}

	@Override
	public void onAccountManage(EventArgs args)
	{

	}

	@Override
	public void onLoginCompleted(EventArgs args)
	{

	}

	@Override
	public void onLoginError(EventArgs args)
	{

	}

}
