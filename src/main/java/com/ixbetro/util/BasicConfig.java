/*
 * Reads settings from an XML raw resource into a map and returns them as strings or ints with
 * caller defaults. Each meta-data element under the root adds its name and value attributes, and a
 * later duplicate name replaces an earlier one.
 */
package com.ixbetro.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BasicConfig {

	private Map<String, String> values = new HashMap<String, String>();

	public BasicConfig() {
	}

	public BasicConfig(Context context, int rawId) {
		load(context, rawId);
	}

	public BasicConfig(Context context, String fileName, String directory) {
		// getIdentifier returns 0 when nothing matches, so load fails to open the resource and the
		// map stays empty.
		int rawId = context.getResources().getIdentifier(fileName, directory, context.getPackageName());
		load(context, rawId);
	}

	public String getString(String key, String defaultValue) {
		if (!values.containsKey(key))
			return defaultValue;
		return values.get(key);
	}

	public int getInt(String key, int defaultValue) {
		// A missing key parses the default back unchanged, while a non-numeric stored value throws
		// NumberFormatException.
		return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
	}

	private void load(Context context, int rawId) {
		Document doc = null;
		try (InputStream inputStream = context.getResources().openRawResource(rawId)) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(inputStream);
		} catch (Exception ex) {
			Log.e("Config", ex.toString());
			ex.printStackTrace();
		}

		// If opening or parsing failed above, doc is still null and the map stays empty, so every
		// getter returns its default.
		if (doc == null) {
			return;
		}
		Element rootEl = doc.getDocumentElement();
		NodeList metaDataList = rootEl.getElementsByTagName("meta-data");
		for (int i = 0; i < metaDataList.getLength(); i++) {
			Element entryEl = (Element) metaDataList.item(i);
			// A missing attribute reads as an empty string, so getString then returns "" rather
			// than the default.
			values.put(entryEl.getAttribute("name"), entryEl.getAttribute("value"));
		}
	}

}
