/*
 * Joins a controller that sends the reboot notice after its sixth commit and has no axis block
 * marked as calibrated. It then waits up to 30 s, with no user action, for the app's warning
 * dialog.
 */
package com.zenlafen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RebootNoticeTest extends AppRun {

	@Test
	public void theRebootNoticeShowsAWarningThatOnlyOkCloses() throws Exception {
		Host.joinController(87, 1, 0x23, 6);
		startApp();
		assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning! Maximum number of axis adjustments reached. Please power cycle your controller to "
				+ "make more adjustments.", shadowOf(dialog).getMessage());
		// Back must leave the dialog open.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		// OK must end the app: pressing it and running the posted work exits with status 0 and
		// finishes the activity.
		assertEquals(Integer.valueOf(0),
				Host.exitStatusOf(() -> {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					shadowOf(Looper.getMainLooper()).idle();
				}));
		assertTrue(activity.isFinishing());
	}
}
