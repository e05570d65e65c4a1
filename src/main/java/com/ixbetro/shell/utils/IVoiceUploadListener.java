/*
 * Voice upload result: response, file path and time, or failure text.
 */
package com.ixbetro.shell.utils;

public interface IVoiceUploadListener{
	public void success(String response, String localFilePath,Long time);
	public void failed(String result, String localFilePath);
}
