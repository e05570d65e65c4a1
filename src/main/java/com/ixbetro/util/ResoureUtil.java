package com.ixbetro.util;

import android.content.Context;

/**
 * Looks up string resources by name, so shared code needs no generated R class.
 */
public class ResoureUtil {

	public static String getString(Context context, String name) {
		// An unknown name gives id 0, and getString throws for that id.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}
