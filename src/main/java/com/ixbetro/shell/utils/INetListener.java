package com.ixbetro.shell.utils;

public interface INetListener {
	/**
	 * serverName carries whatever descriptor string the caller passes, such as the JSON from
	 * DownloadUtil.
	 */
	public void failed(String serverName, Throwable e);
	public void success(String serverName);
}
