/*
 * Uploads a recorded voice file and reports the outcome to the game. uploadFile streams the file
 * as a raw POST body to the voice URL, adds the server id as a query parameter, and hands the
 * collected response to a listener. The default listener moves the local file into the voice
 * folder for this server and player, under the name the server returns. On failure it fires
 * recorderCancel instead, and both paths report to the game through toGameJson.
 */
package com.ixbetro.shell.utils;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.ToCallGame;
import com.galranex.RecorderListenerRegister;
import com.selritra.api.SelritraAPI;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传工具类
 *
 * */
public class UploadUtil
{
	private static final int TimeOut = 60000;
	/**
	 * Local and server names are quoted but time is not, so time must be numeric text; a.amr,
	 * b.amr and 5 give {"local":"a.amr","server":"b.amr","time":5 }.
	 */
	static String toGameJson = "{\"local\":\"%s\",\"server\":\"%s\",\"time\":%s }";

	static IVoiceUploadListener listener = new IVoiceUploadListener()
	{
		@Override
		public void success(String response, String localFilePath, Long time)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(response);
				// A body without ret defaults to fail and takes the cancel path below.
				String ret = jsonObject.optString("ret", "fail");
				String filename = "";

				if("success".equals(ret))
				{
					filename = jsonObject.optString("filename");

					File oldFile = new File(localFilePath);
					String voiceDir = voicePath();
					File newFile = new File(voiceDir + filename);
					// The rename runs only when the target's canonical path stays inside the voice
					// folder; a returned name that resolves elsewhere, such as one with ../,
					// leaves the file and its full path unchanged.
					if(oldFile.exists() && isInsideFolder(new File(voiceDir), newFile))
					{
						oldFile.renameTo(newFile);
						// After the move, the local field reports the bare server file name rather
						// than the full path.
						localFilePath = filename;
					}
				}
				else
				{
					RecorderListenerRegister.execListener("recorderCancel", localFilePath, null);
				}
				IxbetroCom.callGameFunction(ToCallGame.RecorderSend2Server, String.format(toGameJson, localFilePath, filename, time));
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}


		@Override
		public void failed(String result, String localFilePath)
		{
			RecorderListenerRegister.execListener("recorderCancel", localFilePath, null);
			// On this path the time field carries the fixed value 10 in place of the recording
			// time.
			IxbetroCom.callGameFunction(ToCallGame.RecorderSend2Server, String.format(toGameJson, localFilePath, "", 10));
		}
	};

	/**
	 * 上传文件到服务器
	 *
	 * @param file
	 *            需要上传的文件
	 * @param RequestURL
	 *            请求的rul
	 */
	public static void uploadFile(File file, String RequestURL, IVoiceUploadListener listener, Long time)
	{
		// The listener parameter hides the static one; uploadRecorderFile2Server passes the static
		// listener.
		String localFilePath = file.getPath();
		DataOutputStream dos = null;
		BufferedReader reader = null;

		HttpURLConnection conn = null;

		FileInputStream input = null;

		try
		{
			int serverId = BaseActivity.getServerId();
			URL url = new URL(RequestURL + "?serverid=" + serverId);
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(TimeOut);
			conn.setDoInput(true);
			// 允许输出流
			conn.setDoOutput(true);
			// 不允许使用缓存
			conn.setUseCaches(false);
			// 请求方式
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// 设置发送消息的格式
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			// 设置DataOutputStream
			dos = new DataOutputStream(conn.getOutputStream());
			input = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int offset;
			// The file is copied in 1024-byte chunks; the last read may fill fewer bytes, so only
			// offset bytes are written.
			while((offset = input.read(buffer)) != -1)
			{
				dos.write(buffer, 0, offset);
			}

			// 发送请求参数
			dos.flush();
			// An error status has no input stream; its body comes from the error stream.
			InputStream inStream = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			// 定义BufferedReader输入流来读取URL的响应
			reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while((line = reader.readLine()) != null)
			{
				sb.append(line);
				// Each line gets CRLF appended, so a one-line body ends with a trailing CRLF,
				// which does not affect the later JSONObject parse.
				sb.append("\r\n");
			}
			// 响应码

			String response = sb.toString();
			// The status code was already read above, so this call returns the same cached code
			// without a second request.
			int responseCode = conn.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				// 回调
				if(listener != null)
					listener.success(response, localFilePath, time);
			}
			else
			{
				if(listener != null)
					listener.failed(response, localFilePath);
			}

		}
		catch(Exception e)
		{
			android.util.Log.d("UploadUtil", "", e);
			e.printStackTrace();

			if(listener != null)
				listener.failed(e.getMessage(), localFilePath);
		}
		finally
		{
			try
			{
				if(input != null)
					input.close();

				if(dos != null)
					dos.close();

				if(reader != null)
					reader.close();

				if(conn != null)
					conn.disconnect();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				android.util.Log.d("UploadUtil", "", e);
			}
		}
	}

	/**
	 * 上传文件到服务器
	 *
	 * @param localFilePath
	 *            需要上传的文件路径
	 */
	public static void uploadRecorderFile2Server(String localFilePath, Long time)
	{
		uploadFile(new File(localFilePath), SelritraAPI.getLoginDelegate().getServerByKey("voiceUrl").trim(), listener, time);
	}


	private static boolean isInsideFolder(File dir, File file)
	{
		try
		{
			// The trailing separator stops a sibling such as voice/1/22 from counting as inside
			// voice/1/2.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch(IOException e)
		{
			return false;
		}
	}

	public static String voicePath()
	{
		int serverId = BaseActivity.getServerId();
		String playerId = SelritraAPI.getLoginDelegate().getPlayerInfoByKey("playerId");
		// The path ends with a slash, so callers append a file name directly, as success does.
		String path = IxbetroHelper.getExtStoragePath() + "/voice/" + serverId + "/" + playerId + "/";
		File dir = new File(path);
		if(!dir.exists())
		{
			dir.mkdirs();
		}
		return path;
	}
}
