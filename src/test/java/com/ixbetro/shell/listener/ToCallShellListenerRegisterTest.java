package com.ixbetro.shell.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.listener.impl.EmptyHandlerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a ToShell name finds its listener: unknown and unhandled names, and a second registration. */
@RunWith(RobolectricTestRunner.class)
public class ToCallShellListenerRegisterTest {

	@Before
	@After
	public void clear() {
		ToCallShellListenerRegister.clearListener();
	}

	@Test
	public void unknownNamesGetTheEmptyHandlerAndTheFirstRegistrationWins() {
		// A name the shell does not know, and a known one without a listener, get the empty handler.
		assertEquals("", IxbetroCom.callShellFunction("ToShell_NoSuchCall", "x"));
		assertTrue(ToCallShellListenerRegister.getCallShell(ToCallShell.getCallType("ToShell_NoSuchCall")) instanceof EmptyHandlerListener);
		assertTrue(ToCallShellListenerRegister.getCallShell(ToCallShell.ConsumeGold) instanceof EmptyHandlerListener);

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
		assertEquals("first p", IxbetroCom.callShellFunction("ToShell_GetVersion", "p"));
	}
}
