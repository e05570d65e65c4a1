package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.IxbetroHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubs.server.StandInServers;

/** ToShell_PlayerStep and the rules of its stats: start-up steps and game steps only move forward, kept after HTTP 200. */
public class StepStatsTest extends ShellTestBase {

	/** The step of each stat report of that action, sorted (the posts run on their own threads). */
	private List<String> posted(String action) {
		List<String> steps = new ArrayList<String>();
		for (StandInServers.Request r : servers.requests()) {
			if (action.equals(r.fields.get("action"))) {
				steps.add(r.fields.get("step"));
			}
		}
		Collections.sort(steps);
		return steps;
	}

	/** The step kept in that preferences file (one device, game and version here), 0 when none. */
	private int kept(String prefs) {
		for (Map.Entry<String, ?> e : activity.getSharedPreferences(prefs, 0).getAll().entrySet()) {
			if (e.getKey().endsWith("_step")) {
				// The step is stored as an int. Only the first key ending in "_step" is read.
				return (Integer) e.getValue();
			}
		}
		return 0;
	}

	@Test
	public void stepsPostStatsAndKeepTheResourceVersion() throws Exception {
		startGame();
		// As the game logs in and picks a server whose isOpenStat is 1.
		call("ToShell_SdkLogin", "");
		settleUntil(() -> paramsOf(received, "ToGame_LoginSuccess") != null);
		call("ToShell_ServerListResult", "{\"serversList\":[{\"id\":1,\"isOpenStat\":1}]}");
		call("ToShell_GetIdentity", "1");
		settleUntil(() -> IxbetroHelper.isGameStat && paramsOf(received, "ToGame_IdentityResult") != null);
		// Only the step posts below are counted, not the requests made at login.
		servers.clear();
		// The first two calls give the startUpStep posts 21010 and 21020, each with resVersion
		// 1.0.0.1. 30001 is posted as a gameStep.
		call("ToShell_PlayerStep", "x,1.0.0.1");
		call("ToShell_PlayerStep", "21020");
		call("ToShell_PlayerStep", "30001");
		settleUntil(() -> posted("startUpStep").size() == 2 && posted("gameStep").size() == 1);
		assertEquals("[21010, 21020]", posted("startUpStep").toString());
		for (StandInServers.Request r : servers.requests()) {
			if ("startUpStep".equals(r.fields.get("action"))) {
				assertEquals("1.0.0.1", r.fields.get("resVersion"));
			}
		}
		assertEquals("[30001]", posted("gameStep").toString());
		assertEquals("1.0.0.1", StepStat.getCurVersion(activity));
		assertEquals("1.0.0.1", IxbetroHelper.resVersion);
	}

	@Test
	public void startUpStepsAtOrBelowTheKeptOnePostNothing() throws Exception {
		startGame();
		call("ToShell_PlayerStep", "23000");
		// Waits until 23000 is kept, so that the lower steps below are compared with it.
		settleUntil(() -> kept("startup_steps") == 23000);
		servers.clear();
		// 22000 is below the kept step and 23000 equals it, so neither posts; only 24000 does.
		call("ToShell_PlayerStep", "22000");
		call("ToShell_PlayerStep", "23000");
		call("ToShell_PlayerStep", "24000");
		settleUntil(() -> kept("startup_steps") == 24000);
		settle();
		assertEquals("[24000]", posted("startUpStep").toString());
	}

	@Test
	public void aGameStepIsKeptOnlyAfterHttp200AndOnlyForward() throws Exception {
		startGame();
		// As the game logs in and picks a server whose isOpenStat is 1.
		call("ToShell_SdkLogin", "");
		settleUntil(() -> paramsOf(received, "ToGame_LoginSuccess") != null);
		call("ToShell_ServerListResult", "{\"serversList\":[{\"id\":1,\"isOpenStat\":1}]}");
		call("ToShell_GetIdentity", "1");
		settleUntil(() -> IxbetroHelper.isGameStat && paramsOf(received, "ToGame_IdentityResult") != null);
		servers.clear();
		// The stat endpoint fails, so the step is posted but must not be kept.
		servers.failPath("/service/services");
		call("ToShell_PlayerStep", "30001");
		settleUntil(() -> posted("gameStep").size() == 1);
		settle();
		assertEquals(0, kept("game_steps"));

		servers.clear();
		call("ToShell_PlayerStep", "30001"); // not kept, so sent again
		settleUntil(() -> kept("game_steps") == 30001);
		assertEquals("[30001]", posted("gameStep").toString());

		servers.clear();
		// 30000 is below the kept 30001 and 30001 equals it, so only 30002 is posted.
		call("ToShell_PlayerStep", "30000");
		call("ToShell_PlayerStep", "30001");
		call("ToShell_PlayerStep", "30002");
		settleUntil(() -> kept("game_steps") == 30002);
		settle();
		assertEquals("[30002]", posted("gameStep").toString());
	}
}
