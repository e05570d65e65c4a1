package com.ixbetro.shell.utils;

public interface IUploadListener {
	/**
	 * Reports a failed upload with its result and the cause.
	 */
	public void uploadFailed(String result,Throwable e);
	public void uploadSuccess(String result);
}
