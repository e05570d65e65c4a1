package com.ixbetro.shell.utils;

public interface IUploadListener {
	/**
	 * Reports a failed upload with its server path and the cause.
	 */
	public void uploadFailed(String serverPath,Throwable e);
	public void uploadSuccess(String serverPath);
}
