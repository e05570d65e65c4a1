/*
 * Checks that a second listener registered under a ToShell name that is already taken leaves the
 * first in place, as seen through IxbetroCom.callShellFunction.
 */
package com.ixbetro.shell.listener;

import static org.junit.Assert.assertEquals;

import com.ixbetro.shell.IxbetroCom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a ToShell name finds its listener when it is registered twice. */
@RunWith(RobolectricTestRunner.class)
public class ToCallShellListenerRegisterTest {

	/**
	 * Runs before and after each test, so registrations in the shared register cannot leak into
	 * other tests.
	 */
	@Before
	@After
	public void clear() {
		ToCallShellListenerRegister.clearListener();
	}

	@Test
	public void theFirstRegistrationWins() {
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.GetVersion, new IToCallListener() {
			@Override
			public String toCall(String params) {
				return "first " + params;
			}
		});
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.GetVersion, new IToCallListener() {
			@Override
			public String toCall(String params) {
				return "second " + params;
			}
		});
		// The call name is "ToShell_" plus the GetVersion name, and "p" reaches the first listener
		// unchanged.
		assertEquals("first p", IxbetroCom.callShellFunction("ToShell_GetVersion", "p"));
	}
}
