/*
 * Shows a device settings screen with battery level, firmware revision, app version and an
 * adjustable sleep timer. Queries go to the device through MainActivity.sendDate with commands
 * built by SendComManager, and registering this fragment with setmCommendDao makes the device's
 * answers arrive in the listener callbacks below. Each callback only posts a message to mmHandler,
 * which updates the views. On resume the firmware query is sent, then the sleep timer query 500 ms
 * later, and a Timer asks for the battery level every 10 seconds; on pause that Timer is stopped.
 */
package com.zenlafen.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.command.SendComManager;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.R;
import com.zenlafen.utils.DataUtil;
import com.zenlafen.utils.Utils;
import com.zenlafen.view.MySeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentSettings extends BaseFragment implements View.OnClickListener {

	private View view;

	/**
	 * The message codes are consecutive offsets from TOAST and must stay distinct, since
	 * handleMessage switches on them.
	 */
	private final static int TOAST = 1119;

	private final static int MSG_BATTERY = TOAST + 1;

	private final static int MSG_FIRMWARE = TOAST + 2;

	private final static int MSG_TIMER = TOAST + 3;

	private final static int MSG_BATTERY_READ = TOAST + 4;

	private final static int MSG_FIRMWARE_READ = TOAST + 5;

	private final static int MSG_TIMER_READ = TOAST + 6;

	/**
	 * Default sleep timer in minutes used by reset; it lies within the seek bar's maximum of 30.
	 */
	private final static int DEF_TIME = 20;

	private TextView batteryTxt;

	private TextView firmwareTxt;

	private TextView appTxt;

	private TextView sleepTxt;

	/**
	 * Written by saveSleepTimerListenning just before it posts TOAST, which then shows it.
	 */
	private String toast_str = "";

	private Button saveBtn;

	private Button resetBtn;

	private MySeekBar seekBar;

	private Handler mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case TOAST:
				Toast.makeText(getActivity(), toast_str, Toast.LENGTH_SHORT).show();
				break;

			case MSG_BATTERY:
				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_BATTERY_LEVEL));
				break;

			case MSG_FIRMWARE:
				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_FIRMWARE_REVISION));

				if (mmHandler != null) {
					// Delays the sleep timer query by 500 ms, so the two queries are not sent back
					// to back.
					mmHandler.sendEmptyMessageDelayed(MSG_TIMER, 500);
				}

				break;

			case MSG_TIMER:

				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_ADJUSTABLE_SLEEP_TIMER));

				break;

			case MSG_BATTERY_READ:
				if (batteryTxt != null) {
					batteryTxt.setText(msg.arg1 + "%");
				}
				break;

			case MSG_FIRMWARE_READ:
				if (firmwareTxt != null) {
					firmwareTxt.setText((String) msg.obj);
				}
				break;

			case MSG_TIMER_READ:
				if (seekBar != null) {
					// arg1 already holds minutes, converted in adjustableSleepTimerListenning.
					seekBar.setProgress(msg.arg1);
					sleepTxt.setText("" + msg.arg1);
				}
				break;

			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Makes this fragment the receiver of parsed device replies, which reach the listener
		// methods below.
		SendComManager.setmCommendDao(this);
		if (Utils.isPad(getActivity())) {
			view = inflater.inflate(R.layout.pad_settings_fragment, container, false);
		} else {
			view = inflater.inflate(R.layout.settings_fragment, container, false);
		}

		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		batteryTxt = (TextView) view.findViewById(R.id.battery_percentage_txt);

		firmwareTxt = (TextView) view.findViewById(R.id.firmware_version_txt);

		appTxt = (TextView) view.findViewById(R.id.app_version_txt);

		sleepTxt = (TextView) view.findViewById(R.id.app_sleep_timer_txt);

		seekBar = (MySeekBar) view.findViewById(R.id.setting_seekBar1);

		// The seek bar counts minutes, from 0 to 30.
		seekBar.setMax(30);

		seekBar.setMySeekBarChangeListener(new MySeekBar.OnMySeekBarChangeListener() {
			@Override
			public void onProgressChanged(MySeekBar seekBar, int progress) {

				sleepTxt.setText("" + progress);
			}

		});

		saveBtn = (Button) view.findViewById(R.id.save_btn);

		resetBtn = (Button) view.findViewById(R.id.reset_bt);

		saveBtn.setOnClickListener(this);

		resetBtn.setOnClickListener(this);

		try {
			// If the version lookup throws, the error is printed and the view is still returned.
			appTxt.setText("V" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}

	private String getVersionName() throws Exception {

		PackageManager packageManager = getActivity().getPackageManager();
		// Flags 0 request only the basic package info, which includes versionName.
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
		return packInfo.versionName;
	}

	@Override
	public void reload() {
	}

	@Override
	public void hideView() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void batteryLevelListenning(byte batteryLevel) {
		super.batteryLevelListenning(batteryLevel);

		System.out.println("batteryLevelListenning:" + batteryLevel);
		if (mmHandler != null) {
			Message msg = new Message();
			msg.what = MSG_BATTERY_READ;
			// The byte level is widened to int, and the handler shows it followed by a percent
			// sign.
			msg.arg1 = batteryLevel;
			mmHandler.sendMessage(msg);
		}

	}

	@Override
	public void adjustableSleepTimerListenning(int times) {
		super.adjustableSleepTimerListenning(times);

		System.out.println("adjustableSleepTimerListenning:" + times);

		if (mmHandler != null) {
			Message msg = new Message();
			msg.what = MSG_TIMER_READ;
			// The device reports seconds and the seek bar shows minutes; integer division drops
			// the rest, so 1230 seconds becomes 20.
			msg.arg1 = times / 60;
			mmHandler.sendMessage(msg);
		}

	}

	@Override
	public void firmwareRevisionListenning(String firmwareRevision) {
		super.firmwareRevisionListenning(firmwareRevision);

		System.out.println("firmwareRevisionListenning:" + firmwareRevision);

		if (mmHandler != null) {
			Message msg = new Message();
			msg.what = MSG_FIRMWARE_READ;
			msg.obj = firmwareRevision;
			mmHandler.sendMessage(msg);

		}

	}

	@Override
	public void saveSleepTimerListenning(boolean isSuccess) {
		super.saveSleepTimerListenning(isSuccess);

		System.out.println("saveSleepTimerListenning:" + isSuccess);

		// The outcome of a sleep timer save is shown as a short toast.
		if (isSuccess) {
			toast_str = "Apply  successful !";
		} else {
			toast_str = "Apply  fail !";
		}

		if (mmHandler != null) {
			mmHandler.sendEmptyMessage(TOAST);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.save_btn:

			// The timer is sent only while the Bluetooth flag is set; the seek bar minutes become
			// seconds, so 20 minutes are sent as 1200.
			if (BTSPPServer.btflag) {
				// Sleep timer is sent in seconds
				MainActivity.getInstance().sendDate(
						SendComManager.getSetSendCommend(SendComManager.SET_ADJUSTABLE_SLEEP_TIMER, DataUtil.intToByteArray(seekBar.getProgress() * 60)));

			} else {
				Toast.makeText(getActivity(), getString(R.string.toast_btdisconnect), Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.reset_bt:

			// Reset only moves the seek bar and label; nothing reaches the device until save is
			// pressed.
			seekBar.setProgress(DEF_TIME);

			sleepTxt.setText("" + DEF_TIME);

			break;

		}
	}

	@Override
	public void onDestroy() {
		if (mmHandler != null) {
			// With the handler null, later callbacks and timer ticks skip posting, since each
			// checks it first.
			mmHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Polling the battery stops while the screen is not shown.
		stopBatteryTimer();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mmHandler != null) {
			// Starts the firmware query, which in turn queues the sleep timer query.
			mmHandler.sendEmptyMessage(MSG_FIRMWARE);
		}

		startBatteryTimer();

	}

	/**
	 * Owned by startBatteryTimer and stopBatteryTimer; both are null whenever polling is stopped.
	 */
	private Timer batteryTimer = null;
	private TimerTask batteryTask = null;

	private void stopBatteryTimer() {
		if (batteryTask != null) {
			// Cancelling the timer as well as the task ends the Timer's background thread.
			batteryTask.cancel();
			batteryTask = null;
		}
		if (batteryTimer != null) {
			batteryTimer.cancel();
			batteryTimer = null;
		}
		System.gc();
	}

	private void startBatteryTimer() {
		// Stopping first means repeated resumes never leave two timers running.
		stopBatteryTimer();
		batteryTask = new TimerTask() {
			@Override
			public void run()

			{
				if (mmHandler != null) {
					mmHandler.sendEmptyMessage(MSG_BATTERY);
				}
			}
		};

		batteryTimer = new Timer();
		// The first battery query comes after 1500 ms, then one every 10000 ms; the task runs on
		// the Timer thread and only posts MSG_BATTERY to the handler.
		batteryTimer.schedule(batteryTask, 1500, 10000);
	}

}
