/*
 * Exercises two GM UI classes directly on a bare Robolectric activity, without the shell base
 * class. The tips dialog test shows a `TipsDialog`, reads its text view, clicks its button and
 * checks that the dialog closes and the callback receives that button. The edition test feeds an
 * open and a closed row into `ZLJJPopUpAdapter` once per function type. It checks each row's title
 * text and colour, which child view is enabled, and that the open marker stays invisible.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldavel.gmsupersdk.adapter.ZLJJPopUpAdapter;
import com.caldavel.gmsupersdk.bean.ZLJJListDataBean;
import com.caldavel.gmsupersdk.constant.FunctionType;
import com.caldavel.gmsupersdk.dialog.TipsDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The GM UI pieces: the tips dialog and the edition list's colours. */
@RunWith(RobolectricTestRunner.class)
public class GmUiTest {
	/**
	 * A plain activity after `setup` supplies the resources, the package name for id lookups and a
	 * context for the dialog and the adapter's parent views.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void theTipsDialogShowsItsMessageAndItsButtonClosesItAndCallsBack() {
		AtomicReference<View> clicked = new AtomicReference<View>();
		// `clicked::set` records whichever view the dialog passes to its callback, so the test can
		// check it is the same button that was clicked.
		new TipsDialog(activity, "礼包已领取", clicked::set).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("礼包已领取", text(dialog.findViewById(id("text2"))));
		View button = dialog.findViewById(id("button"));
		button.performClick();
		assertFalse(dialog.isShowing());
		assertSame(button, clicked.get());
	}

	@Test
	public void editionRowsAreColouredByFunctionTypeAndOpenState() {
		ZLJJListDataBean data = new ZLJJListDataBean();
		ZLJJListDataBean.EditionNumberBean open = data.new EditionNumberBean();
		open.setTitle("第1期");
		open.setOpenClick(true);
		ZLJJListDataBean.EditionNumberBean closed = data.new EditionNumberBean();
		closed.setTitle("第2期");
		// function type, then the title colour of the open row and of the other row
		Object[][] cases = { { FunctionType.SuperDiscount, "#0F396B", "#7B9CAE" }, { FunctionType.GMStore, "#55353d", "#9d844e" } };
		for (Object[] c : cases) {
			ZLJJPopUpAdapter adapter = new ZLJJPopUpAdapter(activity, Arrays.asList(open, closed), (FunctionType) c[0]);
			for (int row = 0; row < 2; row++) {
				// A fresh `FrameLayout` parent and a null `convertView` make the adapter inflate a
				// new row view for each call.
				View view = adapter.getView(row, null, new FrameLayout(activity));
				TextView title = (TextView) view.findViewById(id("textview_"));
				assertEquals(row == 0 ? "第1期" : "第2期", title.getText().toString());
				assertEquals(c[0] + " row " + row, Color.parseColor((String) c[1 + row]), title.getCurrentTextColor());
				// The view with id "textview" is enabled only on row 1, the row whose `openClick`
				// was never set.
				assertEquals(row == 1, view.findViewById(id("textview")).isEnabled());
				assertEquals(View.INVISIBLE, view.findViewById(id("isOpen")).getVisibility());
			}
		}
	}

	/**
	 * Looks the id up by name in the app package at run time; `getIdentifier` returns 0 when no
	 * such id exists.
	 */
	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
