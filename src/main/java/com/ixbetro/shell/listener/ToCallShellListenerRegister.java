/*
 * Keeps one listener instance per ToCallShell constant in a static map and hands out a single
 * shared EmptyHandlerListener for any constant without one. registerAll fills the map from the
 * enum's listener classes. clearListener empties it, so registerAll can run again without logging
 * duplicate-registration errors.
 */
package com.ixbetro.shell.listener;

import android.util.Log;

import com.ixbetro.shell.listener.impl.EmptyHandlerListener;

import java.util.HashMap;
import java.util.Map;

public final class ToCallShellListenerRegister {
    private static final Map<ToCallShell, IToCallListener> callShellRegister = new HashMap<ToCallShell, IToCallListener>();
    //空的处理器
    private static IToCallListener _emptyListener = null;

    /**
     * 注册callshell处理的监听器
     *
     * @param callShell
     * @param listener
     */
    public static void registerToCallShell(ToCallShell callShell, IToCallListener listener) {
        if (callShell == null || listener == null) {
            throw new IllegalArgumentException("callShell类型或处理的监听器为空！");
        }
        // A second registration for the same constant is logged and dropped, so the first listener
        // stays in effect.
        if (callShellRegister.containsKey(callShell)) {
            Log.e("ToCallShellListenerRegister", "callShell类型已经注册了处理的监听器！");
        } else {
            callShellRegister.put(callShell, listener);
        }
    }

    /**
     * 获取callshell处理的监听器
     *
     * @param callShell
     * @return
     */
    public static IToCallListener getCallShell(ToCallShell callShell) {
        IToCallListener listener = callShellRegister.get(callShell);
        //空的处理器只创建一个对象，而不是每次都new新的
        if (listener == null) {
            if (_emptyListener == null) {
                _emptyListener = new EmptyHandlerListener();
            }
            return _emptyListener;
        }
        return listener;
    }

    public static void registerAll() {
        for (ToCallShell call : ToCallShell.values()) {
            if (call.clazz != null) {
                try {
                    // A failed instantiation is logged, and that constant then keeps falling back
                    // to the empty listener.
                    registerToCallShell(call, call.clazz.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    Log.e("ToCallShellListenerRegister", "InstantiationException", e);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e("ToCallShellListenerRegister", "IllegalAccessException", e);
                }
            }
        }
    }

    /**
     * 清除callshell处理的监听器
     */
    public static void clearListener() {
        // The cached empty listener is not reset here and is reused after re-registration.
        callShellRegister.clear();
    }
}
