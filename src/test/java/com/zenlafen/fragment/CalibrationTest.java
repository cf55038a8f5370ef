/*
 * Checks the calibration that Home runs on first start by reading the frames the app writes and
 * answering as the controller. A controller that reports itself uncalibrated gets all six axis
 * blocks written, and each page is resent until it is acknowledged; a calibrated one gets no
 * initialisation. The next and reply helpers read fixed-length frames from the socket and feed
 * reply reports into it.
 */
package com.zenlafen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;
import com.zenlafen.main.MainApplication;
import com.zenlafen.stub.ControllerStandIn;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

public class CalibrationTest extends AppRun {

	@Test
	public void homeCalibratesANewControllerOnce() throws Exception {
		ControllerStandIn controller = Host.joinController(87, 1, 0x23, 50);
		startApp();
		assertTrue(runUntilToast("Initialization is complete !", 30000));
		assertTrue(ShadowToast.showedToast("To start the initialization..."));
		// All six axes end with preset 3 and byte 37 set; byte 8 is 1 only on the trigger blocks
		// 0xC5 and 0xC4.
		for (int axis : new int[] { 0x30, 0x31, 0x32, 0x35, 0xC5, 0xC4 }) {
			byte[] block = controller.block(axis);
			assertEquals("preset of " + axis, 3, block[36]);
			assertEquals("initialised flag of " + axis, 1, block[37]);
			assertEquals("trigger type of " + axis, axis >= 0xC4 ? 1 : 0, block[8]);
		}
		// the right stick's Racing outer ring, 0.5 + 0.5 * (1 - 0.15), to the nearest thousandth
		for (int axis : new int[] { 0x32, 0x35 })
			assertEquals(925, (controller.block(axis)[9] & 0xFF) << 8 | controller.block(axis)[10] & 0xFF);
	}

	@Test
	public void aCalibratedControllerIsLeftAsItIs() throws Exception {
		joinCalibratedController(50);
		startApp();
		// After three seconds of looper time, no initialisation toast may have shown.
		Host.runUntil(() -> false, 3000);
		assertFalse(ShadowToast.showedToast("To start the initialization..."));
	}

	@Test
	public void eachPageIsResentUntilTheControllerAcknowledgesIt() throws Exception {
		ShadowBluetoothSocket socket = Host.socket();
		DataInputStream sent = new DataInputStream(socket.getOutputStreamSink());
		OutputStream controller = socket.getInputStreamFeeder();
		startApp();
		// The first frame is the 5-byte query, answered with the bytes that followed 0xF2.
		assertArrayEquals(new byte[] { (byte) 0xF2, 0x0B, 0x02, 0x09, 0x30 }, next(sent, 5));
		reply(controller, 0x0B, 0x02, 0x09, 0x30);
		// Six 64-byte frames follow, each with 0x01 at index 2.
		for (int set = 0; set < 6; set++)
			assertEquals(0x01, next(sent, 64)[2]);
		byte[] page = next(sent, 106);
		assertEquals(0, page[6]);
		// A reply ending 0x01 makes the app send the same 106-byte page again.
		reply(controller, 0x0B, 0x05, 0x09, 0x30, 0x00, 0x00, 0x01);
		assertArrayEquals(page, next(sent, 106));
		// A reply ending 0x00 acknowledges it, and the next page has 1 at index 6.
		reply(controller, 0x0B, 0x05, 0x09, 0x30, 0x00, 0x00, 0x00);
		assertEquals(1, next(sent, 106)[6]);
		// the controller answers no more; Home, shown again, asks again and calibrates from the first page
		openPage(1);
		openPage(0);
		// Query, six frames, then page 0 again: calibration starts over from the first page.
		next(sent, 5);
		reply(controller, 0x0B, 0x02, 0x09, 0x30);
		next(sent, 6 * 64);
		assertEquals(0, next(sent, 106)[6]);
	}

	@Test
	public void homeShownAgainWhileTheLinkIsDownAsksOnceWhenItComesUp() throws Exception {
		InputStream sent = Host.socket().getOutputStreamSink();
		assertTrue(Host.runUntil(() -> BTSPPServer.btflag, 2000));
		((MainApplication) RuntimeEnvironment.getApplication()).stopTimer();
		BTSPPServer.btflag = false;
		startApp();
		for (int i = 0; i < 3; i++) {
			openPage(1);
			openPage(0);
		}
		BTSPPServer.btflag = true;
		Host.runUntil(() -> false, 6000);
		// Exactly one 5-byte query, although Home was shown three times while the link was down.
		assertEquals(5, sent.available());
	}

	private static byte[] next(DataInputStream sent, int length) throws IOException {
		// Waits up to 5 s for length bytes; readFully then takes exactly one frame.
		Host.runUntil(() -> available(sent) >= length, 5000);
		byte[] frame = new byte[length];
		sent.readFully(frame);
		return frame;
	}

	private static int available(DataInputStream in) {
		try {
			return in.available();
		} catch (IOException e) {
			// -1 keeps the wait condition false when the stream fails.
			return -1;
		}
	}

	private static void reply(OutputStream controller, int... bytes) throws IOException {
		controller.write(Host.report(bytes));
		controller.flush();
	}

}
