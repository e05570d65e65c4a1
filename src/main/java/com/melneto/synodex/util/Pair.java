/*
 * A name and value for a request parameter list.
 */
package com.melneto.synodex.util;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数的一个键值对
 */
public class Pair extends BasicNameValuePair {

	public Pair(String name, String value) {
		super(name, value);
	}
}
