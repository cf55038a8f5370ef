/*
 * Helpers the tests share to drive the app from outside. They join ControllerStandIn to the app's
 * socket, step the main looper until a condition holds, trap System.exit, read private fields and
 * reset statics between runs. joinController must come before the app starts, and reset after its
 * screens have ended.
 */
package com.zenlafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.zenlafen.axis.BaseAxis;
import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bean.PresetsBean;
import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.command.SendComManager;
import com.zenlafen.db.DBManager;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.MainApplication;
import com.zenlafen.stub.ControllerStandIn;
import com.zenlafen.utils.LanguageUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The host's side of the app: joins the stand-in controller to the RFCOMM socket that the app
 * opens (Robolectric hands out one socket per run), lets the main looper run while the link's
 * threads work, and clears what one run of the app leaves in static fields.
 */
public final class Host {

	private Host() {
	}

	public static ControllerStandIn joinController(int battery, int major, int minor, int commitsBeforeReboot)
			throws IOException {
		// The controller reads what the app writes through the socket's output sink and answers
		// into its input feeder; its thread starts here, so it is ready before the app sends
		// anything.
		ShadowBluetoothSocket shadow = socket();
		ControllerStandIn standIn = new ControllerStandIn(shadow.getOutputStreamSink(),
				shadow.getInputStreamFeeder(), battery, major, minor, commitsBeforeReboot);
		standIn.start();
		return standIn;
	}

	/** The paired controller's end of the app's RFCOMM socket. */
	public static ShadowBluetoothSocket socket() throws IOException {
		// Built from the paired address and the serial port profile UUID, the same device that
		// PairedControllerShadow reports as paired.
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(PairedControllerShadow.ADDRESS)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		return shadowOf(socket);
	}

	/** Runs the main looper in 50 ms steps until the condition holds or the time is up. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		// The condition is checked before each step and once more at the end. With millis 100,
		// steps run at 0 and 50, giving 100 ms of looper time; with millis 0 there is only the
		// final check.
		for (long waited = 0; waited < millis; waited += 50) {
			if (condition.getAsBoolean())
				return true;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				// The short real sleep lets other threads, such as the controller's, run between
				// looper steps.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/** Runs the action with System.exit trapped: the status it exits with, or null. */
	@SuppressWarnings("removal")
	public static Integer exitStatusOf(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		Integer[] status = { null };
		// Every permission is granted except exit, so only System.exit is stopped.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				// The code is recorded, and the exit is turned into an exception that unwinds the
				// action.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// A SecurityException that no exit caused is passed on.
			if (status[0] == null)
				throw e;
		} finally {
			// The previous manager is restored whatever the action did.
			System.setSecurityManager(old);
		}
		return status[0];
	}

	/** Ends the app's link and timer and clears the statics that outlive one run of the app. */
	public static void reset() throws ReflectiveOperationException, IOException {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// The app's timer and server stop before the socket's streams close, and only then are the
		// statics the app uses cleared.
		app.stopTimer();
		app.closeServer();
		ShadowBluetoothSocket socket = socket();
		socket.getInputStreamFeeder().close();
		socket.getOutputStreamSink().close();
		SendComManager.setmCommendDao(null);
		SendComManager.setCommandAxisDao(null);
		SendComManager.setCommandAxisInitDao(null);
		SendComManager.setCommendRebootDao(null);
		BTSPPServer.btflag = false;
		BaseAxis.init();
		BaseAxis.deadZoneBean = new DeadZoneBean();
		BaseAxis.presetLeftType = -1;
		BaseAxis.presetRightType = -1;
		BaseAxis.presetTriggersType = -1;
		for (String name : new String[] { "leftFps", "leftRac", "leftArc", "leftCus", "rightFps", "rightRac",
				"rightArc", "rightCus", "triggersFps", "triggersRac", "triggersArc", "triggersCus" }) {
			// Each preset gets a new PresetsBean, so nothing one run stored in them carries into
			// the next.
			BaseAxis.class.getField(name).set(null, new PresetsBean());
		}
		// DBManager's static db holds an object whose own db field is the SQLiteDatabase, and that
		// database is closed before the singletons are set to null.
		Object db = read(DBManager.class, null, "db");
		if (db != null)
			((SQLiteDatabase) read(db.getClass(), db, "db")).close();
		clear(DBManager.class, "db", "sManager");
		clear(LanguageUtils.class, "languageUtils", "sharedPrefs", "editor");
		clear(MainActivity.class, "mainActivity");
	}

	/** One report as the controller sends it: these bytes, zero padded to 64. */
	public static byte[] report(int... bytes) {
		byte[] report = new byte[ControllerStandIn.REPORT_SIZE];
		for (int i = 0; i < bytes.length; i++)
			report[i] = (byte) bytes[i];
		return report;
	}

	/** A field that the app keeps to itself, read where nothing else shows its state. */
	public static Object read(Class<?> type, Object owner, String name) {
		try {
			// A null owner reads a static field; a missing field becomes an AssertionError, so a
			// renamed field fails the test at once.
			return field(type, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void clear(Class<?> type, String... names) throws ReflectiveOperationException {
		for (String name : names)
			field(type, name).set(null, null);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// getDeclaredField finds only fields declared on that exact class, so callers pass the
		// declaring class, such as ButtonControl, rather than the type they hold.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
