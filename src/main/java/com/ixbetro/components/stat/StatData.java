package com.ixbetro.components.stat;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一条统计数据，以表单参数的形式提交到统计服务
 */
public interface StatData
{
	/**
	 * The form fields of this report, an "action" field naming its kind among them.
	 */
	List<NameValuePair> toHttpParams();
}
