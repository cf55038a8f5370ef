/*
 * Checks the link from both ends: the test feeds bytes into the socket's input and reads what the
 * app writes to its output. It covers sending only while btflag is up, the app replacing its
 * server after a lost link, linking a controller paired later, reports reaching listeners only on
 * pages that let them through, and SendComManager turning reply reports into listener calls.
 */
package com.zenlafen.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.zenlafen.command.CommendSettingPageDao;
import com.zenlafen.command.SendComManager;
import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;
import com.zenlafen.main.MainApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** The link, with the test on the controller's end of the socket. */
public class ControllerLinkTest extends AppRun {

	/**
	 * Synchronized because the reader thread adds to it while the test thread reads it.
	 */
	private final List<String> replies = Collections.synchronizedList(new ArrayList<String>());

	@Test
	public void linksToTheControllerSendsOnlyWhileUpAndRetriesAfterALostLink() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ShadowBluetoothSocket socket = Host.socket();
		InputStream sent = socket.getOutputStreamSink();
		assertTrue(Host.runUntil(() -> BTSPPServer.btflag, 2000));
		startApp();
		Host.runUntil(() -> false, 100);
		// Drains what the app sent at start, so the counts below see only this send.
		sent.skip(sent.available());
		app.sendDate(new byte[] { (byte) 0xF2, 0x02 });
		// While the link is up the write happens on the calling thread, so the 2 bytes are there
		// at once.
		assertEquals(2, sent.available());
		// Kept for comparison with the server built after reconnecting.
		Object server = Host.read(MainApplication.class, app, "btsppServer");

		// Closing the feeder ends the app's input stream, so readFully throws and lost lowers
		// btflag.
		socket.getInputStreamFeeder().close();
		assertTrue(Host.runUntil(() -> !BTSPPServer.btflag, 2000));
		app.sendDate(new byte[] { (byte) 0xF2, 0x02 });
		// With the link down nothing more is written: still 2 bytes.
		assertEquals(2, sent.available());
		// The app drops its server and later builds a new one; the long timeouts allow for its
		// retry period.
		assertTrue(Host.runUntil(() -> Host.read(MainApplication.class, app, "btsppServer") == null, 400000));
		assertTrue(Host.runUntil(() -> Host.read(MainApplication.class, app, "btsppServer") != null, 400000));
		assertNotSame(server, Host.read(MainApplication.class, app, "btsppServer"));
	}

	@Test
	public void aControllerPairedAfterTheAppStartedIsLinkedOnTheNextRetry() throws Exception {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		assertTrue(Host.runUntil(() -> BTSPPServer.btflag, 2000));
		// as when the app started with nothing paired: no bonded controller and no link
		Field paired = MainApplication.class.getDeclaredField("pairedDevices");
		paired.setAccessible(true);
		paired.set(app, new HashSet<BluetoothDevice>());
		Field server = MainApplication.class.getDeclaredField("btsppServer");
		server.setAccessible(true);
		server.set(app, null);
		BTSPPServer.btflag = false;
		// The next retry must find the controller again and bring the link up.
		assertTrue(Host.runUntil(() -> BTSPPServer.btflag, 400000));
	}

	@Test
	public void reportsReachThePagesOnlyOnPagesThatTalkToTheController() throws Exception {
		// Whatever the test writes here is what the app's reader receives.
		OutputStream controller = Host.socket().getInputStreamFeeder();
		startApp();
		Host.runUntil(() -> BTSPPServer.btflag, 2000);
		openPage(3);
		SendComManager.setmCommendDao(recorder());
		// The level-11 report is sent while page 3 is shown and must never reach a listener.
		controller.write(Host.report(0x02, 11, 0x0A));
		controller.flush();
		Host.runUntil(() -> false, 500);
		openPage(5);
		SendComManager.setmCommendDao(recorder());
		controller.write(Host.report(0x02, 55, 0x0A));
		controller.flush();
		assertTrue(Host.runUntil(() -> replies.contains("battery 55"), 2000));
		// Exactly one entry, so the level-11 report was read and dropped, not kept for later.
		assertEquals("[battery 55]", replies.toString());
	}

	@Test
	public void repliesAreParsedByTheirReportId() {
		SendComManager.setmCommendDao(recorder());
		// Report 0x15 carries firmware digits; for example 2 and 0x23 give V2.2.3.
		SendComManager.parseCommend(Host.report(0x15, 1, 0x00, 0x0A));
		SendComManager.parseCommend(Host.report(0x15, 1, 0x03, 0x0A));
		SendComManager.parseCommend(Host.report(0x15, 1, 0x20, 0x0A));
		SendComManager.parseCommend(Host.report(0x15, 2, 0x23, 0x0A));
		// 0x04, 0xB0 is 1200.
		SendComManager.parseCommend(Host.report(0x13, 0x04, 0xB0, 0x0A));
		SendComManager.parseCommend(Host.report(0xF1, 0x13, 0x01));
		SendComManager.parseCommend(Host.report(0xF1, 0x13, 0x00));
		// This last report must add nothing.
		SendComManager.parseCommend(Host.report(0x02, 70, 0x0B));
		assertEquals("[firmware V1.0, firmware V1.03, firmware V1.20, firmware V2.2.3, sleep 1200, saved true, "
				+ "saved false]", replies.toString());
	}

	/**
	 * Turns each listener call into a text entry, so a test compares one string.
	 */
	private CommendSettingPageDao recorder() {
		return new CommendSettingPageDao() {
			public void batteryLevelListenning(byte level) {
				replies.add("battery " + level);
			}

			public void firmwareRevisionListenning(String version) {
				replies.add("firmware " + version);
			}

			public void adjustableSleepTimerListenning(int time) {
				replies.add("sleep " + time);
			}

			public void saveSleepTimerListenning(boolean isSuccess) {
				replies.add("saved " + isSuccess);
			}
		};
	}

}
