/*
 * Keeps the app's Bluetooth link to the controller. On start it searches the bonded devices for a
 * name containing CONTROLLER_NAME and asks a BTSPPServer to connect to it. A timer then checks the
 * link every 3.5 s: a server that reports no connection is closed, and on the next tick a null
 * server makes mHandler search and connect again.
 */
package com.zenlafen.main;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.zenlafen.bluetooth.BTSPPServer;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainApplication extends Application {

	private static final int MSG_RECONNECT = 1234;

	/** The app links to the first bonded device whose name holds this, ignoring case. */
	public static final String CONTROLLER_NAME = "Mad Catz L.Y.N.X";

	/**
	 * Null on a device without Bluetooth; onCreate then returns before starting the timer, so the
	 * reconnect path never runs.
	 */
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private BTSPPServer btsppServer = null;
	private Set<BluetoothDevice> pairedDevices = new HashSet<BluetoothDevice>();

	@Override
	@SuppressLint("DefaultLocale")
	public void onCreate() {
		super.onCreate();
		// Without a Bluetooth adapter there is no controller to link to.
		if (bluetooth == null)
			return;

		// 获取所有已经绑定的设备
		pairedDevices = bluetooth.getBondedDevices();

		// 初始化BtSpp
		if (btsppServer == null) {
			initBtSpp();
		}

		if (pairedDevices.size() > 0) {
			for (BluetoothDevice dev : pairedDevices) {
				System.out.println(dev.getName());
				// A case-insensitive substring test; only the first match in the set's iteration
				// order is connected.
				if (dev.getName().toLowerCase().indexOf(CONTROLLER_NAME.toLowerCase()) != -1) {
					System.out.println("----" + dev.getAddress());
					btsppServer.connect(dev);
					break;
				}

			}

		}

		startTimer();

	}

	/** 初始化BtSpp */
	private void initBtSpp() {
		btsppServer = new BTSPPServer(MainApplication.this, new Handler());
	}

	/** 发送数据 */
	public void sendDate(byte[] buffer) {
		// Data is dropped silently unless BTSPPServer.btflag reports a live link.
		if (btsppServer != null) {
			if (BTSPPServer.btflag) {
				btsppServer.write(buffer);
			}
		}

	}

	/** 关闭蓝牙连接 */
	public void closeServer() {
		if (btsppServer != null) {

			// The connected thread is cancelled before the server stops; setting the server to
			// null is what makes the timer's next tick reconnect.
			if (btsppServer.mConnectedThread != null) {
				btsppServer.mConnectedThread.cancel();
			}
			btsppServer.stop();
			btsppServer = null;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == MSG_RECONNECT) {

				if (btsppServer == null) {
					initBtSpp();
				}

				// A controller paired after the app started is found too.
				pairedDevices = bluetooth.getBondedDevices();
				if (pairedDevices.size() > 0) {
					for (BluetoothDevice dev : pairedDevices) {
						System.out.println(dev.getName());
						if (dev.getName().toLowerCase().indexOf(CONTROLLER_NAME.toLowerCase()) != -1) {
							System.out.println("----" + dev.getAddress());
							btsppServer.connect(dev);
							break;
						}

					}

				}
				System.out.println("正在连接     ");

			}

		}

	};

	public void stopTimer() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private Timer timer = null;

	private TimerTask task = null;

	/**
	 * The first run comes after 3.5 s and then every 3.5 s, on the timer's own thread. For
	 * example, a link that drops is closed at the next tick and a reconnect is posted one tick
	 * later, so a new attempt starts within about 7 s.
	 */
	private void startTimer() {
		stopTimer();
		task = new TimerTask() {
			@Override
			public void run() {
				// 计时完毕时触发
				if (btsppServer != null) {
					if (!BTSPPServer.btflag) {
						closeServer();
					}

				} else {
					// Reconnecting goes through mHandler, so initBtSpp and connect run on the
					// handler's thread rather than the timer's.
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_RECONNECT);
					}
				}
			}
		};

		timer = new Timer();
		// 参数：3500,延时3.5秒。3500,每隔3.5秒执行1次task。
		timer.schedule(task, 3500, 3500);
	}

}
