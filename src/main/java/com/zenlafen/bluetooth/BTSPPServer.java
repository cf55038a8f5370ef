/*
 * Keeps at most one RFCOMM link to the controller and reads its reports on a background thread.
 * connect drops any old link and starts a ConnectThread; on success that calls connected, which
 * builds the ConnectedThread, raises btflag and starts reading. Both thread fields change only
 * under this object's lock. A thread that ends reports through lost, which clears state only if
 * that thread is still current, so a late failure of a replaced thread cannot take down a newer
 * link.
 */
package com.zenlafen.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.zenlafen.command.SendComManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to the controller: an RFCOMM socket to its Serial Port Profile service. The controller
 * answers in 64-byte reports (zero padded), each handed to SendComManager.parseCommend while a
 * page that talks to the controller is shown.
 */
public class BTSPPServer {

	/**
	 * The Serial Port Profile service UUID, through which createRfcommSocketToServiceRecord finds
	 * the controller's channel.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Every read takes exactly this many bytes, so the stream stays on report boundaries only
	 * while the controller sends whole 64-byte reports.
	 */
	private static final int REPORT_SIZE = 64;

	/** True exactly while the link is up. */
	public static volatile boolean btflag = false;

	/** 1 on the pages that talk to the controller (Home, Axis, Settings), 0 on the others. */
	private static volatile int fragmentState = 0;

	/**
	 * The reader thread reads this for every report without the lock; the field is volatile so
	 * that a page change is seen there.
	 */
	public static void setFragmentState(int state) {
		fragmentState = state;
	}

	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	private ConnectThread mConnectThread;

	public ConnectedThread mConnectedThread;

	public BTSPPServer(Context context, Handler handler) {
	}

	/** Connects to the device off the main thread, dropping any link this server had. */
	public synchronized void connect(BluetoothDevice device) {
		// Closes any attempt or link still running and lowers btflag before the new attempt
		// starts.
		stop();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
	}

	/**
	 * The streams are opened before btflag goes true, so if opening them throws, the flag stays
	 * false.
	 */
	private synchronized void connected(BluetoothSocket socket) throws IOException {
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		btflag = true;
		mConnectedThread.start();
	}

	/**
	 * Takes the current thread under the lock but writes outside it, so a slow write never holds
	 * up connect, stop or lost.
	 */
	public void write(byte[] out) {
		ConnectedThread thread;
		synchronized (this) {
			thread = mConnectedThread;
		}
		if (thread != null) {
			thread.write(out);
		}
	}

	/**
	 * Closing the sockets makes a blocked connect or readFully throw on its own thread; the lost
	 * call that follows finds the fields already cleared and changes nothing.
	 */
	public synchronized void stop() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		btflag = false;
	}

	private synchronized void lost(Thread thread) {
		// Example: after connect(A) and then connect(B), A's failing thread matches neither field,
		// so B's link is kept.
		if (thread == mConnectThread || thread == mConnectedThread) {
			mConnectThread = null;
			mConnectedThread = null;
			btflag = false;
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private BluetoothSocket socket;

		ConnectThread(BluetoothDevice device) {
			this.device = device;
		}

		@Override
		public void run() {
			try {
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				// Discovery is stopped first because a running discovery slows the connection
				// attempt.
				adapter.cancelDiscovery();
				socket.connect();
				// If stop or a newer connect replaced this thread while connect() blocked, the new
				// socket is closed instead of installed.
				synchronized (BTSPPServer.this) {
					if (mConnectThread == this) {
						connected(socket);
						return;
					}
				}
				cancel();
			} catch (IOException e) {
				cancel();
				lost(this);
			}
		}

		void cancel() {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	public class ConnectedThread extends Thread {
		private final BluetoothSocket socket;
		private final DataInputStream in;
		private final OutputStream out;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}

		@Override
		public void run() {
			try {
				while (true) {
					// A new buffer for each report, so an array handed to parseCommend is never
					// refilled by a later read.
					byte[] report = new byte[REPORT_SIZE];
					in.readFully(report);
					// Reports that arrive on other pages are still read in full and dropped, which
					// keeps later reads aligned.
					if (fragmentState == 1) {
						SendComManager.parseCommend(report);
					}
				}
			} catch (IOException e) {
				lost(this);
			}
		}

		/**
		 * Runs on the caller's thread. A failed write closes the socket, which also ends the
		 * reader loop.
		 */
		void write(byte[] buffer) {
			try {
				out.write(buffer);
				out.flush();
			} catch (IOException e) {
				cancel();
				lost(this);
			}
		}

		public void cancel() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
