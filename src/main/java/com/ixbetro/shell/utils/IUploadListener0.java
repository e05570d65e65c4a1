package com.ixbetro.shell.utils;

public interface IUploadListener0{
	/**
	 * Reports a finished upload; time is boxed and may be null.
	 */
	public void success(String url, String serverPath,Long time);
	public void failed(String key, String errMessage);
}
