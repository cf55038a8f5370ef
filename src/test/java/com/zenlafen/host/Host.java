package com.zenlafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.zenlafen.axis.BaseAxis;
import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bean.PresetsBean;
import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.db.DBManager;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.MainApplication;
import com.zenlafen.stub.ControllerStandIn;
import com.zenlafen.utils.LanguageUtils;

import java.io.IOException;
import java.lang.reflect.Field;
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
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(PairedControllerShadow.ADDRESS)
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		ShadowBluetoothSocket shadow = shadowOf(socket);
		ControllerStandIn standIn = new ControllerStandIn(shadow.getOutputStreamSink(),
				shadow.getInputStreamFeeder(), battery, major, minor, commitsBeforeReboot);
		standIn.start();
		return standIn;
	}

	/** Runs the main looper in 50 ms steps until the condition holds or the time is up. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		for (long waited = 0; waited < millis; waited += 50) {
			if (condition.getAsBoolean())
				return true;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/** Ends the app's link and timer and clears the statics that outlive one run of the app. */
	public static void reset() throws ReflectiveOperationException {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		app.stopTimer();
		app.closeServer();
		BTSPPServer.btflag = false;
		BaseAxis.init();
		BaseAxis.deadZoneBean = new DeadZoneBean();
		BaseAxis.presetLeftType = -1;
		BaseAxis.presetRightType = -1;
		BaseAxis.presetTriggersType = -1;
		for (String name : new String[] { "leftFps", "leftRac", "leftArc", "leftCus", "rightFps", "rightRac",
				"rightArc", "rightCus", "triggersFps", "triggersRac", "triggersArc", "triggersCus" }) {
			BaseAxis.class.getField(name).set(null, new PresetsBean());
		}
		clear(DBManager.class, "db", "sManager");
		clear(LanguageUtils.class, "languageUtils", "sharedPrefs", "editor");
		clear(MainActivity.class, "mainActivity");
	}

	private static void clear(Class<?> type, String... names) throws ReflectiveOperationException {
		for (String name : names) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
