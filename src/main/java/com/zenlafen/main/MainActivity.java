/*
 * Hosts one screen where a navigation drawer lists eight pages, and fragmentSelected swaps the
 * matching fragment into the content frame, tagged with its position. While the gamepad page
 * (position 3) or axis page (position 4) is current, the activity forwards gamepad keys, joystick
 * axes and touches to that fragment, using index, fragmentGamepad and fragmentAxis as shared
 * state. It also tells BTSPPServer which kind of page is showing. A reboot request from
 * SendComManager arrives through rebootGamePad and ends, after the user confirms, in exit, which
 * closes the Bluetooth link and kills the process.
 */
package com.zenlafen.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlafen.adapter.MenuAdapter;
import com.zenlafen.axis.BaseAxis;
import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.command.CommendRebootDao;
import com.zenlafen.command.SendComManager;
import com.zenlafen.fragment.FragmentAxis;
import com.zenlafen.fragment.FragmentFeatured;
import com.zenlafen.fragment.FragmentGamepad;
import com.zenlafen.fragment.FragmentGamesmart;
import com.zenlafen.fragment.FragmentGetting;
import com.zenlafen.fragment.FragmentHome;
import com.zenlafen.fragment.FragmentNeed;
import com.zenlafen.fragment.FragmentSettings;
import com.zenlafen.utils.LanguageUtils;
import com.zenlafen.utils.Utils;
import com.zenlafen.view.GamePadView;
import com.zenlafen.view.RotateImageView;

/**
 * Implements CommendRebootDao so SendComManager can call rebootGamePad; the static mainActivity
 * field lets other classes reach the running instance through getInstance.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class MainActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, CommendRebootDao {
	// Of these codes only MESSAGE_SHOWREBOOT_DIALOG is handled by this activity's handler; the
	// others are only declared here.
	public static final int MESSAGE_TOAST = 0x1c3;
	/** 接收字符 */
	public static final int MESSAGE_READ = 0x1c4;
	/** 设备名称 */
	public static final int MESSAGE_DEVICE_NAME = 0x1c5;
	/** 发送字符 */
	public static final int MESSAGE_WRIHE = 0x1c6;
	public static final int MESSAGE_SHOWREBOOT_DIALOG = 0x1c7;

	/** 刷新命令 */
	public static final int MESSAGE_REFRESH_GAMEPAD = 0x1c8;
	public static final String DEVICE_NAME = "DeviceName";
	public static final String TOAST = "Toast";
	public static int mcecounter = 0;

	// Minimum gap in milliseconds between accepted key-down events in onKeyDown; onCreate sets 10
	// on tablets and 50 otherwise.
	public static int TIME_INTERVAL = 50;
	private static MainActivity mainActivity = null;

	// Returns the activity that onCreate last stored; if none has been stored yet, it creates and
	// keeps a plain instance instead.
	public static MainActivity getInstance() {
		if (mainActivity == null) {
			mainActivity = new MainActivity();
		}
		return mainActivity;
	}

	/** 拖拽 */
	private DrawerLayout mDrawerLayout = null;
	/** DrawerToggle */
	private ActionBarDrawerToggle mDrawerToggle;
	// Shown as the action bar title while the drawer is open; mTitle holds the page title that is
	// restored when the drawer closes.
	private CharSequence mDrawerTitle = "L.Y.N.X.";
	private CharSequence mTitle;

	/** ListView */
	private ListView menuListView;
	private MenuAdapter menuAdapter;
	// Position of the current page, -1 until the first selection; its decimal string is also the
	// fragment tag that the refresh action looks up.
	private int index = -1;
	// These references are set only while positions 3 and 4 are current, and the input dispatchers
	// test them before forwarding any event.
	private FragmentGamepad fragmentGamepad = null;
	private FragmentAxis fragmentAxis = null;

	private RotateImageView loadImg;
	private RelativeLayout loadLayout, noNetLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_act);
		// Stored before initUI, which passes mainActivity to LanguageUtils; the reboot dialog is
		// also built on it.
		mainActivity = this;

		if (Utils.isPad(this)) {
			TIME_INTERVAL = 10;
		} else {
			TIME_INTERVAL = 50;
		}

		initUI();

		pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A dim-screen wake lock keeps the display on; it is taken in onResume and released in
		// onPause, so it must exist before the first onResume.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

	}

	/** UI */
	private void initUI() {

		// Reapplies the language that LanguageUtils has saved, read back from the same helper.
		LanguageUtils.getIntance(mainActivity).switchLanguage(mainActivity,
				LanguageUtils.getIntance(mainActivity).getLanguage());

		menuListView = (ListView) findViewById(R.id.main_menu_listview);

		menuAdapter = new MenuAdapter(MainActivity.this);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.madcatz_icon);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.madcatz_top_bar));
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The toggle switches the title between mDrawerTitle and mTitle and rebuilds the options
		// menu whenever the drawer opens or closes; it also handles the home button in
		// onOptionsItemSelected.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Registers this activity so SendComManager can call rebootGamePad.
		SendComManager.setCommendRebootDao(this);
		// 进度条
		loadLayout = (RelativeLayout) findViewById(R.id.Loading_layout);
		loadImg = (RotateImageView) findViewById(R.id.Loading_lmg_bg);
		noNetLayout = (RelativeLayout) findViewById(R.id.Loading_layout_Not_Net);

		// Both loading overlays start hidden.
		hideLoadingLayout();
	}

	/** 显示进度条 */
	public void showLoadingLayout() {
		// The spinner overlay and the no-network overlay are exclusive: each show method hides the
		// other one, and the spinner rotates only while its layout is visible.
		noNetLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		loadImg.startRotate();
	}

	public void showNoNetLoadingLayout() {
		noNetLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
		loadImg.stopRotate();
	}

	public void hideLoadingLayout() {
		noNetLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.GONE);
		loadImg.stopRotate();
	}

	/** 压后台标志 */
	public static boolean isJump = false;
	private PowerManager pm = null;
	private PowerManager.WakeLock mWakeLock = null;

	@Override
	protected void onResume() {
		mWakeLock.acquire();
		isJump = false;
		super.onResume();
		// Position 2 is not reselected on resume. On first start (index -1) the home page is
		// shown. Otherwise the same index is passed again, which rebuilds the page after onStop
		// set isStop.
		if (index != 2)
			if (index == -1) {
				fragmentSelected(0);
			} else {
				fragmentSelected(index);
			}
	}

	@Override
	protected void onPause() {
		// onResume takes the wake lock again, so the screen is held only while it is shown.
		mWakeLock.release();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_layout, menu);
		return true;
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment page;
		boolean handled = false;
		// Handle action buttons
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// The current page is found by the tag fragmentSelected gave it and is cast by index
			// to its class; for example, index 3 finds tag "3" and calls FragmentGamepad.reload.
			// If no page holds that tag, nothing is reloaded, but the item still counts as
			// handled.
			page = getSupportFragmentManager().findFragmentByTag(
					index + "");
			if (page != null) {
				/** 界面刷新 */
				switch (index) {
				case 0:
					((FragmentHome) page).reload();
					break;
				case 1:
					((FragmentGetting) page).reload();
					break;
				case 2:
					((FragmentFeatured) page).reload();
					break;
				case 3:
					((FragmentGamepad) page).reload();
					break;
				case 4:
					((FragmentAxis) page).reload();
					break;
				case 5:
					((FragmentSettings) page).reload();
					break;
				case 6:
					((FragmentGamesmart) page).reload();
					break;
				case 7:
					((FragmentNeed) page).reload();
					break;
				default:
					break;
				}
			}
			handled = true;
		// The refresh case falls into this empty default, so the switch ends the same way either
		// way.
		default:
			break;
		}

		// Items other than refresh go first to the drawer toggle, which opens or closes the drawer
		// from the home button.
		if (handled) {
			return true;
		} else {
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Matches the drawer icon to the drawer's restored open or closed state once creation has
		// finished.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		BaseAxis.init();
		// Clearing mHandler makes rebootGamePad ignore reboot requests that arrive after destroy.
		if (mHandler != null) {
			mHandler = null;
		}

		// Stops the gamepad page's thread, which fragmentSelected started.
		if (fragmentGamepad != null) {
			fragmentGamepad.stopThread();
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Drawer rows map one to one onto page positions 0 to 7.
		fragmentSelected(position);
	}

	private boolean isStop = false;

	// Shows the page at position 0 to 7. A new position, or any position after onStop, runs the
	// full swap: it closes the axis or gamepad page being left, reuses or creates the fragment,
	// replaces it into content_frame with slide animations and a back-stack entry, and updates
	// BTSPPServer's page state. Reselecting the current position only re-checks the row, resets
	// the title and closes the drawer.
	public void fragmentSelected(int position) {
		if (isStop || index != position) {
			isStop = false;
			hideLoadingLayout();
			menuAdapter.selectPosition(position);
			// Reuses the fragment if the manager still holds one under this tag.
			Fragment fragment = getSupportFragmentManager()
					.findFragmentByTag(position + "");
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// The axis and gamepad pages are closed when another position is selected.
			if (position != 4 && fragmentAxis != null) {
				fragmentAxis.close();
				fragmentAxis = null;
			}
			if (position != 3 && fragmentGamepad != null) {
				fragmentGamepad.stopThread();
				fragmentGamepad = null;
			}
			// index is updated before the fragment is built, so the checks below test the new
			// position.
			index = position;
			if (fragment == null) {
				switch (position) {
				case 0:
					fragment = new FragmentHome();
					break;
				case 1:
					fragment = new FragmentGetting();
					break;
				case 2:
					fragment = new FragmentFeatured();
					break;
				case 3:
					fragment = new FragmentGamepad();
					break;
				case 4:
					fragment = new FragmentAxis();
					break;
				case 5:
					fragment = new FragmentSettings();
					break;
				case 6:
					fragment = new FragmentGamesmart();
					break;
				case 7:
					fragment = new FragmentNeed();
					break;
				// A position outside 0 to 7 leaves fragment null, so no transaction is committed,
				// but the row, title and drawer still update.
				default:
					break;
				}
			}

			if (fragment != null) {
				fragmentTransaction.setCustomAnimations(
						R.anim.slide_left_enter,
						R.anim.slide_left_exit, R.anim.slide_right_enter,
						R.anim.slide_right_exit);

				fragmentTransaction.replace(R.id.content_frame, fragment,
						position + "");
				// Add this transaction to the back stack
				fragmentTransaction.addToBackStack(fragment.getTag());

				// Commit the transaction
				fragmentTransaction.commit();

				// BTSPPServer gets state 1 for the home, axis and settings pages (positions 0, 4
				// and 5) and state 0 for the rest.
				if (index == 4 || index == 5 || index == 0) {
					BTSPPServer.setFragmentState(1);
				} else {
					BTSPPServer.setFragmentState(0);
				}

				if (index == 4) {
					fragmentAxis = (FragmentAxis) fragment;
				}
				// The gamepad page's thread is stopped and then started on every swap to position
				// 3, including a rebuild after onStop.
				if (index == 3) {
					fragmentGamepad = (FragmentGamepad) fragment;
					fragmentGamepad.stopThread();
					fragmentGamepad.startThread();
				}
			}
			menuListView.setItemChecked(position, true);
			// The title comes from the adapter's selected row, set by selectPosition above, and is
			// shown in upper case.
			setTitle(menuAdapter.getSelectedName().toUpperCase());
			mDrawerLayout.closeDrawer(menuListView);
			System.gc();

		} else {
			// Same position with no stop since the last selection: the page stays as it is, and
			// only the checked row, the title and the drawer are refreshed.
			menuListView.setItemChecked(position, true);
			setTitle(menuAdapter.getSelectedName().toUpperCase());
			mDrawerLayout.closeDrawer(menuListView);
		}
	}

	// Rebuilt on every full selection; it holds only the latest transaction.
	FragmentTransaction fragmentTransaction = null;

	@Override
	public void setTitle(CharSequence title) {
		// Kept so onDrawerClosed can restore the page title after the drawer title was shown.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/**
	 * 处理手柄轴事件
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		// On the gamepad page, the D-pad hat axes become key presses and the two sticks and
		// triggers become moves. On the axis page, the stick or trigger pair chosen by getSelectId
		// drives a single move. Both pages consume the event; on any other page it is passed on.
		float x = 0;
		float y = 0;
		float x_axis = 0;
		float y_axis = 0;
		float z_axis = 0;
		float rz_axis = 0;
		// Hat X and Y are each compared with exactly -1 and 1: -1 presses left or up, 1 presses
		// right or down, and any other value, such as 0 when centred, releases both directions of
		// that axis.
		if (fragmentGamepad != null && index == 3) {
			// 数字为手柄界面自定义的按键编号
			if (ev.getAxisValue(MotionEvent.AXIS_HAT_X) == -1.0f) {
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_LEFT);
			} else if (ev.getAxisValue(MotionEvent.AXIS_HAT_X) == 1.0f) {
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_RIGHT);
			} else {
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_LEFT);
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_RIGHT);
			}
			if (ev.getAxisValue(MotionEvent.AXIS_HAT_Y) == -1.0f) {
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_UP);
			} else if (ev.getAxisValue(MotionEvent.AXIS_HAT_Y) == 1.0f) {
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_DOWN);
			} else {
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_UP);
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_DOWN);
			}

			x = ev.getAxisValue(MotionEvent.AXIS_X);
			y = ev.getAxisValue(MotionEvent.AXIS_Y);
			// A stick pair is forwarded only when both values are at most 1; for example, x = 0.4
			// and y = -0.9 are sent, while a reading above 1 on either axis drops the whole pair.
			if (x <= 1 && y <= 1)
				fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_STICK_LEFT, x, y);
			z_axis = ev.getAxisValue(MotionEvent.AXIS_Z);
			rz_axis = ev.getAxisValue(MotionEvent.AXIS_RZ);
			if (z_axis <= 1 && rz_axis <= 1)
				fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_STICK_RIGHT, z_axis,
						rz_axis);

			// Triggers are sent as moves with the first value fixed at 0 and the analog level as
			// the second: gas for R2 and brake for L2.
			fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_R2, 0.0f, ev.getAxisValue(MotionEvent.AXIS_GAS));
			fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_L2, 0.0f, ev.getAxisValue(MotionEvent.AXIS_BRAKE));
			return true;

		} else if (fragmentAxis != null && index == 4) {
			// getSelectId picks the source: 0 is the left stick (X, Y), 1 the right stick (Z, RZ)
			// and 2 the brake and gas triggers; any other value forwards nothing, but the event is
			// still consumed.
			switch (fragmentAxis.getSelectId()) {
			case 0:// 点击按钮1
				x_axis = ev.getAxisValue(MotionEvent.AXIS_X);
				y_axis = ev.getAxisValue(MotionEvent.AXIS_Y);
				if (x_axis <= 1 && y_axis <= 1)
					fragmentAxis.onMyMove(x_axis, y_axis);
				break;

			case 1:// 点击按钮2

				z_axis = ev.getAxisValue(MotionEvent.AXIS_Z);
				rz_axis = ev.getAxisValue(MotionEvent.AXIS_RZ);
				if (z_axis <= 1 && rz_axis <= 1)
					fragmentAxis.onMyMove(z_axis, rz_axis);
				break;
			case 2:// 点击按钮3
				fragmentAxis.onMyMove(ev.getAxisValue(MotionEvent.AXIS_BRAKE),
						ev.getAxisValue(MotionEvent.AXIS_GAS));
				break;
			}

			return true;
		}
		return super.dispatchGenericMotionEvent(ev);
	}

	/** Touches on the gamepad page also reach its drawn gamepad, in window coordinates. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (fragmentGamepad != null && index == 3)
			fragmentGamepad.onTouch(ev);
		return super.dispatchTouchEvent(ev);
	}

	private void initGamePadView() {
		if (fragmentGamepad != null && index == 3) {
			fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_STICK_RIGHT, 0, 0);
			fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_STICK_LEFT, 0, 0);
			fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_L2, 0, 0);
			fragmentGamepad.onMyMove(GamePadView.BUTTON_KEY_R2, 0, 0);
		}
	}

	private long lastBackPressTime = 0;
	private long dispatchTime = 0;
	private long downTime = 0;

	/**
	 * 按键(按下)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key-down closer than TIME_INTERVAL ms to the last accepted one is swallowed. For
		// example, on a phone (50 ms), presses at t = 1000 and t = 1030 are 30 ms apart, and 30 <
		// 50, so the second returns true and does nothing. The throttle covers every key, even
		// unmapped ones. While fragmentGamepad is set, accepted gamepad buttons go to it as
		// GamePadView key codes; any other accepted key returns false without calling the
		// superclass.
		boolean flag = false;
		if (System.currentTimeMillis() - downTime >= TIME_INTERVAL) {
			downTime = System.currentTimeMillis();
			flag = true;
		} else {
			// 间隔太短的按键直接消耗掉
			return true;
		}
		if (fragmentGamepad != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_A:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_A);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_B:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_B);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_X:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_X);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_Y:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_Y);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_L1:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_L1);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_R1:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_R1);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_THUMBL:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_L3);
				return flag;
			case KeyEvent.KEYCODE_BUTTON_THUMBR:
				fragmentGamepad.onMyKeyDown(GamePadView.BUTTON_KEY_R3);
				return flag;
			}
		}
		return false;
	}

	/**
	 * 按键(放开)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key-up. The first press shows a toast and records its time, and a
		// second press within 2000 ms exits; for example, presses at t = 0 and t = 1500 give 1500
		// < 2000. Back is always consumed here and never reaches super.onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				isJump = false;
				exit();
			}
			Toast.makeText(
					MainActivity.this,
					"Press again to exit !",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
			return true;
		}
		// Button releases are not throttled, so a release reaches the gamepad page even when
		// onKeyDown swallowed its press.
		if (fragmentGamepad != null) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BUTTON_A:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_A);
				return true;
			case KeyEvent.KEYCODE_BUTTON_B:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_B);
				return true;
			case KeyEvent.KEYCODE_BUTTON_X:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_X);
				return true;
			case KeyEvent.KEYCODE_BUTTON_Y:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_Y);
				return true;
			case KeyEvent.KEYCODE_BUTTON_L1:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_L1);
				return true;
			case KeyEvent.KEYCODE_BUTTON_R1:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_R1);
				return true;
			case KeyEvent.KEYCODE_BUTTON_THUMBL:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_L3);
				return true;
			case KeyEvent.KEYCODE_BUTTON_THUMBR:
				fragmentGamepad.onMyKeyUP(GamePadView.BUTTON_KEY_R3);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Forces the next fragmentSelected call, from onResume, to rebuild even when the position
		// is unchanged.
		isStop = true;
	}

	// finish runs first. When isJump is false, which both shown callers set just before the call,
	// the Bluetooth link is closed through MainApplication and the process is killed.
	private void exit() {
		finish();
		if (!isJump) {
			((MainApplication) this.getApplication()).closeServer();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/** 发送数据 */
	public void sendDate(byte[] buffer) {
		((MainApplication) getApplication()).sendDate(buffer);
	}

	/**
	 * 获取系统地区
	 * */
	public String getConfigurationLanguage(Context con) {
		// Returns the country (region) code of the given context's current locale.
		return con.getResources().getConfiguration().locale
				.getCountry();
	}

	@Override
	public void rebootGamePad() {
		System.out.println("rebootGamePad");
		// The dialog is not built here; the request is posted to mHandler, whose handleMessage
		// shows it. Once onDestroy has cleared mHandler, the request is dropped.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MainActivity.MESSAGE_SHOWREBOOT_DIALOG);
		}
	}

	// Created with the activity, so it handles messages on the looper of the thread that
	// constructed it.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MainActivity.MESSAGE_SHOWREBOOT_DIALOG:
				showRebootDialog();
				break;
			}
		}
	};

	private void showRebootDialog() {
		// OK is the only way out of this dialog: it dismisses the dialog and exits the whole app.
		AlertDialog ad = new AlertDialog.Builder(mainActivity).setMessage("Warning! Maximum number of axis adjustments reached. Please power cycle your controller to make more adjustments.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isJump = false;
				exit();
			}
		}).create();
		// Back is swallowed so the warning cannot be dismissed without pressing OK.
		ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		ad.show();
	}

}
