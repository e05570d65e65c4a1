/*
 * Converts strings to and from gzip bytes and wraps them as Base64 text; compressMap first turns a
 * string map into JSON, which is how the pay request body is built.
 */
package com.melneto.synodex.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Gzip压缩与Base64编码工具类<br>
 * BGA模式压缩字符串
 */
public final class CompressUtil {

	public static byte[] compressOfGzip(String str) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(baos);
		gzip.write(str.getBytes("utf-8"));
		// close must come before toByteArray because closing writes the gzip trailer into baos.
		gzip.close();
		return baos.toByteArray();
	}

	public static String decompressOfGzip(byte[] compressed) throws IOException {
		GZIPInputStream ginzip = new GZIPInputStream(new ByteArrayInputStream(
				compressed));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int offset = -1;
		// Copies up to 1024 bytes per read until read reports the end of the stream; the bytes are
		// then decoded with the platform default charset.
		while ((offset = ginzip.read(buffer)) > 0) {
			out.write(buffer, 0, offset);
		}
		return out.toString();
	}
	
	
	public static String compressMap(Map<String, String> map)throws IOException{
		return compressBGABase64(new JSONObject(map).toString());
	}

	/**
	 * BGA模式压缩字符串 Base64编码
	 * 
	 * @param content
	 * @return
	 * @throws IOException
	 */
	@SuppressLint({"InlinedApi", "NewApi"})
	public static String compressBGABase64(String content) throws IOException {
		// Base64.DEFAULT breaks the output into lines, so the text contains newline characters.
		return Base64.encodeToString(
				compressOfGzip(content), Base64.DEFAULT);
	}

	/**
	 * BGA模式解压缩 Base64编码
	 * 
	 * @param content
	 * @return
	 * @throws IOException
	 */
	@SuppressLint({"NewApi"})
	public static String decompressBGABase64(String content) throws IOException {
		return decompressOfGzip(Base64.decode(content,
				Base64.DEFAULT));
	}
}
