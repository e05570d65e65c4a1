/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge (org.cocos2dx.lib): there is no Lua
 * here, so each message the game would receive is kept (read with takeMessages) and printed to
 * System.out as it is, one per line.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	private static final List<String> messages = new ArrayList<String>();

	/**
	 * luaFunctionId is ignored; the engine natively calls that Lua function.
	 */
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		synchronized (messages) {
			messages.add(value);
		}
		System.out.println(value);
		return 0;
	}

	/**
	 * The messages kept since the last call, oldest first; the list is cleared.
	 */
	public static List<String> takeMessages() {
		synchronized (messages) {
			List<String> taken = new ArrayList<String>(messages);
			messages.clear();
			return taken;
		}
	}
}
