package com.ixbetro.shell.utils;

public interface INetListener {
	/**
	 * info carries whatever descriptor string the caller passes, such as the JSON from
	 * DownloadUtil.
	 */
	public void failed(String info, Throwable e);
	public void success(String info);
}
