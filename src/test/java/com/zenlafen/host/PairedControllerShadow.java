/*
 * Makes getBondedDevices return exactly one device, at ADDRESS and named from
 * MainApplication.CONTROLLER_NAME, the same device Host uses to build the socket.
 */
package com.zenlafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zenlafen.main.MainApplication;

import java.util.Collections;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** The host's Bluetooth adapter, with the stand-in controller paired before the app starts. */
@Implements(BluetoothAdapter.class)
public class PairedControllerShadow extends ShadowBluetoothAdapter {

	static final String ADDRESS = "00:11:22:AA:BB:CC";

	@Implementation
	protected Set<BluetoothDevice> getBondedDevices() {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
		// The device is looked up again on every call, so its name is set each time.
		shadowOf(device).setName(MainApplication.CONTROLLER_NAME + " stand-in");
		return Collections.singleton(device);
	}
}
