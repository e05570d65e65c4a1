/*
 * Bridges Java and Lua: Lua registers one callback handle through callShellFunction, and Java then
 * sends it messages of the form "type@BR@json". Every message hops to the UI thread and then to
 * the GL thread before reaching the Lua bridge. The first registration queues a one-time start-up
 * message, guarded by an atomic flag. Later registrations call statData on the activity instead.
 * Calls from Lua into Java are routed by type to a registered listener, whose string result goes
 * back to Lua. Messages sent while no handle is registered (value 0) are dropped.
 */
package com.ixbetro.shell;

import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.utils.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public final class IxbetroCom {
    /**
     * Lua function handle stored on registration; it stays 0 until then, and callGameFunction
     * returns early while it is 0.
     */
    private static int _luaFunction;
    /**
     * Set to true once the start-up message is queued; nothing in this class sets it back to
     * false.
     */
    private static AtomicBoolean _gameStartUp = new AtomicBoolean(false);
    
    /**
     * On the first registration the start-up message is queued; if the flag is already set, only
     * statData runs and no second start-up is sent.
     */
    private static void regesiterCallGameFunction(int luaFunction) {
        _luaFunction = luaFunction;
        if (!_gameStartUp.get()) {
            IxbetroCom.callGameStartUp();
        } else {
            IxbetroHelper.getActivity().statData();
        }
    }
    
    private static void callGameStartUp() {
        // The flag is set before the post, in one step with its check, so a second request arriving
        // before the Lua thread runs will not queue a second start-up.
        if (!_gameStartUp.compareAndSet(false, true)) {
            return;
        }
        runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                Log.d("IxbetroCom", "callGameFunction type=ToGame_StartUp ########## thread.id=" + Thread.currentThread().getId());
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunction, "ToGame_StartUp@BR@");
            }
        });
    }
    
    /**
     * Posts to the UI thread first and from there onto the GL thread, so the Lua bridge is called
     * on the thread that runs the Lua state, whatever thread the caller is on.
     */
    private static void runOnLuaThread(Runnable runnable) {
        IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxbetroHelper.getActivity().runOnGLThread(runnable);
            }
        });
    }
    
    public static void callGameFunction(String type, String jsonParams) {
        if (_luaFunction == 0)
            return;
        
        // A null payload becomes "", so the message is sent as "type@BR@" with nothing after the
        // separator.
        if ("".equals(jsonParams) || jsonParams == null)
            jsonParams = "";
        else
            jsonParams = jsonParams.trim();
        // Before start-up, a "ToGame_StartUp" request takes the guarded path and its payload is
        // dropped; after start-up the same type is sent as an ordinary message with its payload.
        if (!_gameStartUp.get() && "ToGame_StartUp".equals(type)) {
            callGameStartUp();
            return;
        }
        
        // A final copy is needed because the anonymous Runnable captures it, and jsonParams is
        // reassigned above.
        final String jsonParams2 = jsonParams;
        runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                Log.d("IxbetroCom", "callGameFunction ########## > thread.id=" + Thread.currentThread().getId() + " type=" + type + " jsonParams=" + jsonParams2);
                // Example: type "X" with params " {\"a\":1} " becomes "X@BR@{\"a\":1}" once
                // trimmed.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunction, type + "@BR@" + jsonParams2);
            }
        });
    }
    
    public static void callGameFunction(ToCallGame type, String jsonResult) {
        Log.e("FileUtil", "type.getValue() : " + type.getValue()+"  jsonResult:"+jsonResult);
        callGameFunction(type.getValue(), jsonResult);
    }
    
    /**
     * Maps the type string to a listener and returns that listener's string result to Lua
     * unchanged.
     */
    public static String callShellFunction(String type, String jsonParams) {
        Log.d("IxbetroCom", "callShellFunction type=" + type + " jsonParams=" + jsonParams);
        return ToCallShellListenerRegister.getCallShell(ToCallShell.getCallType(type)).toCall(jsonParams);
    }
    
    /**
     * Overload used when Lua passes a function handle; only the register type has any effect, and
     * the result is always "".
     */
    public static String callShellFunction(String type, int luaFunction) {
        Log.d("IxbetroCom", "callShellFunction type=" + type + " jsonParams=" + luaFunction);
        if ("ToShell_Register_callGameFunction".equals(type)) {
            regesiterCallGameFunction(luaFunction);
        }
        
        return "";
    }
}
