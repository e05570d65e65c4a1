package com.synodex.slg.ship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;

import com.galranex.RecorderListenerRegister;
import com.ixbetro.components.update.UpdateService;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.PreLoad;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.utils.ThreadMgr;
import com.supersdk.presenter.SuperHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandInServers;

/**
 * Starts the app as Android would, with its HTTP going to the servers stand-in, and plays the
 * game's part: the callback is registered, calls go through IxbetroCom.callShellFunction, and
 * settle() returns the ToGame messages the game received (and adds them to received).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
	protected StandInServers servers;
	protected ActivityController<Ixbetro_QiPaSDKActivity> controller;
	protected Ixbetro_QiPaSDKActivity activity;
	/** Every message the game received in this test, as settle() took them; a test may clear it. */
	protected final List<String> received = new ArrayList<String>();

	@Before
	public void startApp() throws Exception {
		servers = StandInServers.start();
		servers.clear();
		// The shell keeps its state in statics, which outlive one test's application.
		setStatic(IxbetroCom.class, "_luaFunction", 0);
		((AtomicBoolean) getStatic(IxbetroCom.class, "_gameStartUp")).set(false);
		setStatic(com.ixbetro.shell.Config.class, "_config", null);
		// A fresh handler on this test's main looper, the one settle() runs.
		setStatic(IxbetroHelper.class, "handler", new android.os.Handler(Looper.getMainLooper()));
		ToCallShellListenerRegister.clearListener();
		setStatic(UpdateServiceChecker.class, "_instance", null);
		forgetPreloadedData();
		setStatic(BaseActivity.class, "serverId", "0");
		IxbetroHelper.isPostedData = IxbetroHelper.isChangeAccount = IxbetroHelper.isGameStat = false;
		IxbetroHelper.resVersion = null;
		IxbetroHelper.recorderInstance = null;
		IxbetroHelper.speexPlayer = null;
		SuperHelper.setPaid(false);
		// A mounted card: else the app's files go to /data/data on the host.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Android binds UpdateService for the update check; Robolectric needs its binder handed in.
		Application app = RuntimeEnvironment.getApplication();
		// Whenever the app binds UpdateService, Robolectric hands it the binder of a service that
		// was really created.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
				Robolectric.buildService(UpdateService.class).create().get().onBind(null));
		// Frames follow the looper clock, as on a phone: else Robolectric runs the logo's polling
		// animation (10000 repeats of 100 ms) to its end while the activity is set up.
		ShadowChoreographer.setPaused(true);
		// setup() takes the activity through create, start and resume. The settle() after it lets
		// the start-up work done on the looper and on threads finish before a test begins.
		controller = Robolectric.buildActivity(Ixbetro_QiPaSDKActivity.class).setup();
		activity = controller.get();
		settle();
	}

	@After
	public void stopApp() throws Exception {
		ToCallShellListenerRegister.clearListener();
		// Else the next test's recorder events reach this activity too; and a finish() ends the task thread.
		RecorderListenerRegister.unregisterListenerAll();
		// An executor that has been shut down takes no more tasks, so each test gets a new one.
		setStatic(ThreadMgr.class, "executor", Executors.newSingleThreadExecutor());
	}

	/** PreLoad keeps what it fetched in statics. */
	protected static void forgetPreloadedData() throws Exception {
		// Empty rather than null: tests wait on PreLoad.getListJson().isEmpty(), which a null
		// would break.
		for (String field : new String[] { "_serverList", "_listJson", "_serverId" }) {
			setStatic(PreLoad.class, field, "");
		}
	}

	/** Registers the game's callback as the Lua game does first, and returns what it received. */
	protected List<String> startGame() throws InterruptedException {
		// The int overload, with 1 as the game's callback.
		IxbetroCom.callShellFunction("ToShell_Register_callGameFunction", 1);
		return settle();
	}

	protected String call(String type, String params) {
		return IxbetroCom.callShellFunction(type, params);
	}

	protected List<String> settle() throws InterruptedException {
		return settle(10);
	}

	/**
	 * Runs the main looper 100 ms of its clock at a time with short real pauses for background
	 * threads, until no message, request or thread start or end happens for quietRounds rounds (at
	 * most 20 s); returns the messages the game received.
	 */
	protected List<String> settle(int quietRounds) throws InterruptedException {
		List<String> got = new ArrayList<String>();
		// Baselines: a round counts as quiet only if neither of these moves.
		int requests = servers.requests().size();
		int threads = Thread.activeCount();
		int quiet = 0;
		// 20 s in nanoseconds. The "now - end < 0" test stays right even if nanoTime wraps.
		long end = System.nanoTime() + 20_000_000_000L;
		while (quiet < quietRounds && System.nanoTime() - end < 0) {
			// Moves the looper clock 100 ms and runs what falls due. The 30 ms of real sleep gives
			// background threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
			// takeMessages() drains the bridge, so a message is returned by one settle() only.
			List<String> now = Cocos2dxLuaJavaBridge.takeMessages();
			int nowRequests = servers.requests().size();
			int nowThreads = Thread.activeCount();
			// Any new message, new request or change in the thread count restarts the count. With
			// the default of 10 rounds, that is at least 300 ms of real time and 1 s of looper
			// clock with nothing happening.
			if (now.isEmpty() && nowRequests == requests && nowThreads == threads) {
				quiet++;
			} else {
				quiet = 0;
				// Only a busy round can carry messages, so adding them only here loses none.
				got.addAll(now);
				requests = nowRequests;
				threads = nowThreads;
			}
		}
		received.addAll(got);
		return got;
	}

	/**
	 * settle() until done holds, at most 20 s: the run's first HTTP request can outlast one settle()
	 * while Robolectric instruments the HTTP client's classes. Returns the messages received meanwhile.
	 */
	protected List<String> settleUntil(BooleanSupplier done) throws InterruptedException {
		List<String> got = new ArrayList<String>();
		long end = System.nanoTime() + 20_000_000_000L;
		// do-while, so at least one settle() runs even when done already holds.
		do {
			got.addAll(settle());
		} while (!done.getAsBoolean() && System.nanoTime() - end < 0);
		return got;
	}

	/** The first received message of that ToGame type, its params after "@BR@"; null when none. */
	protected static String paramsOf(List<String> messages, String type) {
		for (String m : messages) {
			if (m.startsWith(type + "@BR@")) {
				// "@BR@" is 4 characters: "ToGame_X@BR@abc" with type "ToGame_X" gives "abc". Only
				// the first match counts.
				return m.substring(type.length() + 4);
			}
		}
		return null;
	}

	protected static Object getStatic(Class<?> type, String name) throws Exception {
		// Only fields declared on that class itself, not inherited ones; setAccessible reaches
		// private fields.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
