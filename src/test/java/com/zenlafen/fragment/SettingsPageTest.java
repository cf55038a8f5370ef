/*
 * Runs the Settings page with a joined controller and without one. The page must show what the
 * controller reports and send a new sleep timer when saved, and saving with the link down must
 * show the disconnect toast.
 */
package com.zenlafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;
import com.zenlafen.main.R;
import com.zenlafen.view.MySeekBar;

import org.junit.Test;

public class SettingsPageTest extends AppRun {

	@Test
	public void showsTheControllersValuesAndSavesItsSleepTimer() throws Exception {
		joinCalibratedController(50);
		startApp();
		openPage(5);
		assertTrue(Host.runUntil(() -> "87%".equals(text(R.id.battery_percentage_txt)), 100000));
		// joinCalibratedController passed battery 87 and firmware 1 and 0x23, which the page shows
		// as 87% and V1.2.3; the controller's 600-second timer shows as 10.
		assertEquals("V1.2.3", text(R.id.firmware_version_txt));
		assertEquals("V1.0", text(R.id.app_version_txt));
		assertEquals("10", text(R.id.app_sleep_timer_txt));
		MySeekBar seekBar = view(R.id.setting_seekBar1);
		assertEquals(10, seekBar.getProgress());
		seekBar.setProgress(15);
		view(R.id.save_btn).performClick();
		assertTrue(runUntilToast("Apply  successful !", 5000));
		// Progress 15 is sent as 15 times 60, which is 900 seconds.
		assertEquals(900, controller.sleepSeconds());
		view(R.id.reset_bt).performClick();
		assertEquals("20", text(R.id.app_sleep_timer_txt));
		assertEquals(20, seekBar.getProgress());
	}

	@Test
	public void saveWithoutALinkSaysTheControllerIsDisconnected() throws Exception {
		startApp();
		assertTrue(Host.runUntil(() -> BTSPPServer.btflag, 5000));
		// No controller is joined here; closing the feeder ends what the app reads from the link,
		// and btflag must then drop.
		Host.socket().getInputStreamFeeder().close();
		assertTrue(Host.runUntil(() -> !BTSPPServer.btflag, 5000));
		openPage(5);
		view(R.id.save_btn).performClick();
		assertTrue(runUntilToast(activity.getString(R.string.toast_btdisconnect), 1000));
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
