package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.selritra.api.SelritraAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsLogoAndWiresDelegates() {
		Ixbetro_QiPaSDKActivity activity = Robolectric.buildActivity(Ixbetro_QiPaSDKActivity.class).setup().get();

		assertTrue(activity.getApplication() instanceof QiPaApplication);
		assertEquals(View.VISIBLE, activity.getLogoView().getVisibility());
		assertNotNull(SelritraAPI.getCommonDelegate());
		assertNotNull(SelritraAPI.getLoginDelegate());
		assertNotNull(SelritraAPI.getPayDelegate());
		assertTrue(SelritraAPI.getLoginHandler() instanceof QiPaSDKLoginHandler);
		assertTrue(SelritraAPI.getPayHandler() instanceof QiPaSDKPayHandler);
		assertEquals(activity, IxbetroHelper.getActivity());
		assertEquals("战舰", IxbetroCom.callShellFunction("ToShell_GetConfig", "gameName"));
	}
}
