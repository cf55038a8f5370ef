/*
 * Runs a one-off calibration setup for a Bluetooth gamepad behind a web page that shows downloads
 * and updates. The fragment registers itself as the axis listener with SendComManager, then polls
 * once the link flag is up and queries the left stick's X axis. If the reply says it is
 * uninitialised, the fragment sends saved preset data for the six axes (left X/Y, right X/Y, LT,
 * RT). It then sends per-axis update data in three acknowledged pages and finally six apply
 * commands. Each step is queued on mHandler, so the message codes order the steps, and the shared
 * page counter links each reply callback to the send it answers.
 */
package com.zenlafen.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenlafen.bean.PresetsBean;
import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.command.CommandAxisDao;
import com.zenlafen.command.CommandAxisInitDao;
import com.zenlafen.command.SendComManager;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.R;
import com.zenlafen.utils.AxisDataNewUtils;
import com.zenlafen.utils.LanguageUtils;
import com.zenlafen.view.ProgressWebView;

public class FragmentHome extends BaseFragment implements CommandAxisInitDao, CommandAxisDao {

	private View view;
	private ProgressWebView webView;
	/**
	 * Codes are consecutive offsets from one base, so each one names a single step of the chain
	 * handled in mHandler; a new step needs its own unused offset.
	 */
	public final static int MESSAGE_INIT_QUERY = 1457;// 询问是否有连接蓝牙
	public final static int MESSAGE_INIT_GAMEPAD = MESSAGE_INIT_QUERY + 1;// 开始初始化
	public final static int MESSAGE_INIT_GAMEPAD_1 = MESSAGE_INIT_QUERY + 2;// 设置校准数据
	public final static int MESSAGE_INIT_GAMEPAD_2 = MESSAGE_INIT_QUERY + 3;
	public final static int MESSAGE_INIT_GAMEPAD_3 = MESSAGE_INIT_QUERY + 4;
	public final static int MESSAGE_INIT_GAMEPAD_4 = MESSAGE_INIT_QUERY + 5;
	public final static int MESSAGE_INIT_GAMEPAD_5 = MESSAGE_INIT_QUERY + 6;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_1 = MESSAGE_INIT_QUERY + 7;// 发布应用校准数据
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_2 = MESSAGE_INIT_QUERY + 8;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_3 = MESSAGE_INIT_QUERY + 9;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_4 = MESSAGE_INIT_QUERY + 10;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_5 = MESSAGE_INIT_QUERY + 11;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_6 = MESSAGE_INIT_QUERY + 12;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_AXIS_1 = MESSAGE_INIT_QUERY + 13;// 发布校准整体有效
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_AXIS_2 = MESSAGE_INIT_QUERY + 14;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_AXIS_3 = MESSAGE_INIT_QUERY + 15;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_AXIS_4 = MESSAGE_INIT_QUERY + 16;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_AXIS_5 = MESSAGE_INIT_QUERY + 17;
	public final static int MESSAGE_INIT_GAMEPAD_APPLY_AXIS_6 = MESSAGE_INIT_QUERY + 18;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Preset buffers sent once per axis with a SET command. They are rebuilt by initSaveData at
	 * the start of each initialization.
	 */
	private byte[] saveLeftX,saveLeftY,saveRightX,saveRightY,saveTriggersX,saveTriggersY;
	/**
	 * Update buffers sent in pages with an UPDATA command. Stick buffers come from getAxisData and
	 * trigger buffers from getTriggerData, all with the same four values.
	 */
	private byte[] applyLeftX,applyLeftY,applyRightX,applyRightY,applyTriggersX,applyTriggersY;

	/**
	 * Index of the page currently being sent for the active update stage. It runs 0, 1, 2 and is
	 * reset to 0 when a stage moves to the next axis. All six stages share it, so only one stage
	 * may be in flight at a time.
	 */
	private int page = 0;

	/**
	 * Each save buffer is built from four PresetsBean values. The first flag is true for X/LT and
	 * false for Y/RT, and the second is true for sticks and false for triggers. In each bean the
	 * seventh argument groups the axis pair (0 left, 1 right, 2 triggers), and the eighth numbers
	 * the four presets 0 to 3.
	 */
	private void initSaveData() {
		// LeftX
		saveLeftX = AxisDataNewUtils.getSaveDataNew(true, true, 3, new PresetsBean(0.0f, 1.0f,
				1.0f, 0.0f, 0.0f, true, 0, 0, true), new PresetsBean(0.0f, 1.0f, 1.0f, 0.10f, 0.00f, true, 0, 1, true),
				new PresetsBean(-0.5f, 1.0f, 1.0f, 0.05f, 0.00f, true, 0, 2, true), new PresetsBean(0.0f, 1.0f, 1.0f,
						0.0f, 0.0f, true, 0, 3, true), (byte) 1);
		applyLeftX = AxisDataNewUtils.getAxisData( 0.0f, 1.0f, 0.0f, 0.0f );
		// LeftY
		applyLeftY = AxisDataNewUtils.getAxisData( 0.0f, 1.0f, 0.0f, 0.0f );
		saveLeftY = AxisDataNewUtils.getSaveDataNew(false, true, 3, new PresetsBean(0.0f, 1.0f,
				1.0f, 0.0f, 0.0f, true, 0, 0, true), new PresetsBean(0.0f, 1.0f, 1.0f, 0.10f, 0.00f, true, 0, 1, true),
				new PresetsBean(-0.5f, 1.0f, 1.0f, 0.05f, 0.00f, true, 0, 2, true), new PresetsBean(0.0f, 1.0f, 1.0f,
						0.0f, 0.0f, true, 0, 3, true), (byte) 1);
		// RightRX
		saveRightX = AxisDataNewUtils.getSaveDataNew(true, true, 3, new PresetsBean(0.5f, 1.0f,
				1.0f, 0.0f, 0.0f, true, 1, 0, true), new PresetsBean(0.0f, 1.0f, 1.0f, 0.15f, 0.15f, true, 1, 1, true),
				new PresetsBean(-0.5f, 1.0f, 1.0f, 0.05f, 0.00f, true, 1, 2, true), new PresetsBean(0.0f, 1.0f, 1.0f,
						0.0f, 0.0f, true, 1, 3, true), (byte) 1);
		// RightRY
		saveRightY = AxisDataNewUtils.getSaveDataNew(false, true, 3, new PresetsBean(0.5f, 1.0f,
				1.0f, 0.0f, 0.0f, true, 1, 0, true), new PresetsBean(0.0f, 1.0f, 1.0f, 0.15f, 0.15f, true, 1, 1, true),
				new PresetsBean(-0.5f, 1.0f, 1.0f, 0.05f, 0.00f, true, 1, 2, true), new PresetsBean(0.0f, 1.0f, 1.0f,
						0.0f, 0.0f, true, 1, 3, true), (byte) 1);
		// RightRX
		applyRightX = AxisDataNewUtils.getAxisData( 0.0f, 1.0f, 0.0f, 0.0f );
		// RightRY
		applyRightY = AxisDataNewUtils.getAxisData( 0.0f, 1.0f, 0.0f, 0.0f );
		// LT
		saveTriggersX = AxisDataNewUtils.getSaveDataNew(true, false, 3, new PresetsBean(-0.5f, 1.0f,
				1.0f, 0.0f, 0.0f, true, 2, 0, true), new PresetsBean(0.0f, 1.0f, 1.0f, 0.15f, 0.15f, true, 2, 1, true),
				new PresetsBean(-0.5f, 1.0f, 1.0f, 0.05f, 0.05f, true, 2, 2, true), new PresetsBean(0.0f, 1.0f, 1.0f,
						0.0f, 0.0f, true, 2, 3, true), (byte) 1);
		// RT
		saveTriggersY = AxisDataNewUtils.getSaveDataNew(false, false, 3, new PresetsBean(-0.5f, 1.0f,
				1.0f, 0.0f, 0.0f, true, 2, 0, true), new PresetsBean(0.0f, 1.0f, 1.0f, 0.15f, 0.15f, true, 2, 1, true),
				new PresetsBean(-0.5f, 1.0f, 1.0f, 0.05f, 0.05f, true, 2, 2, true), new PresetsBean(0.0f, 1.0f, 1.0f,
						0.0f, 0.0f, true, 2, 3, true), (byte) 1);
		// LT
		applyTriggersX = AxisDataNewUtils.getTriggerData( 0.0f, 1.0f, 0.0f, 0.0f);
		// RT
		applyTriggersY = AxisDataNewUtils.getTriggerData( 0.0f, 1.0f, 0.0f, 0.0f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Registers this fragment as the receiver of axis replies; the init and apply callbacks
		// below are what advance the handler chain.
		SendComManager.setCommandAxisInitDao(this);
		SendComManager.setCommandAxisDao(this);

		// Every view creation queues a new query. A query still pending from an earlier view is
		// dropped first, so one polling chain runs at a time.
		if (mHandler != null) {
			mHandler.removeMessages(MESSAGE_INIT_QUERY);
			mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_QUERY, 10);
		}

		view = inflater.inflate(R.layout.home_fragment, container, false);
		if (view != null)
			view.setVisibility(View.VISIBLE);

		// The layout's view must be a ProgressWebView, or this cast throws.
		webView = (ProgressWebView) view.findViewById(R.id.home_webview);
		initWebView(webView, getActivity());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView instead of an external browser; returning
				// true below marks the URL as handled.
				webView.loadUrl(url);
				int languageType = LanguageUtils.getIntance(getActivity()).getLanguageType(url);
				// A positive language type from the URL that differs from the stored one triggers
				// a language switch; zero or negative means the URL carries no language.
				if (languageType > 0 && LanguageUtils.getIntance(getActivity()).getLanguage() != languageType) {
					// Flag read by MainActivity when it starts again after this restart.
					MainActivity.isJump = true;
					LanguageUtils.getIntance(getActivity()).saveLanguage(
							LanguageUtils.getIntance(getActivity()).getLanguageType(url));
					// Starts a fresh MainActivity and finishes the current one, so the UI is
					// rebuilt in the newly saved language.
					Intent intent = new Intent(getActivity(), MainActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After a page finishes, the loading overlay is hidden only when a network is
				// present; otherwise the no-network overlay replaces it.
				if (isNetworkConnected(getActivity())) {
					MainActivity.getInstance().hideLoadingLayout();
				} else {
					MainActivity.getInstance().showNoNetLoadingLayout();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MainActivity.getInstance().showLoadingLayout();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error always shows the no-network overlay, even if a network is
				// connected.
				MainActivity.getInstance().showNoNetLoadingLayout();
			}

		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is used for WebView history only while there is a page to go back to;
				// otherwise returning false lets the activity handle it.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
						&& webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
			}
		});

		return view;
	}

	@Override
	public void reload() {
		// Loads the shown page again, so a page that failed to load is retried.
		if (webView != null) {
			webView.reload();
		}
	}

	/**
	 * Drops every pending step of the query and init chains, so no send or Toast runs after the
	 * fragment is gone.
	 */
	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void hideView() {
		if (view != null)
			view.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fixed page is reloaded on every resume, so returning to the fragment always shows it
		// fresh.
		webView.loadUrl("https://www.vendor.example/downloads/updates/lynx/");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any load in progress while the fragment is not visible.
		webView.stopLoading();
	}

	@Override
	public void AxisLeftLXInitListinning(byte[] data) {
		// A zero at offset 41 of the reply starts initialization. Any other value ends the flow,
		// because the query is not sent again.
		if (data[41] == 0) {
			if (mHandler != null)
				mHandler.sendEmptyMessage(MESSAGE_INIT_GAMEPAD);
		}
	}

	/**
	 * The non-init axis replies are part of CommandAxisDao but need no action here.
	 */
	@Override
	public void AxisLeftLXListinning(byte[] data) {

	}

	@Override
	public void AxisLeftLYListinning(byte[] data) {

	}

	@Override
	public void AxisRightRXListinning(byte[] data) {

	}

	@Override
	public void AxisRightRYListinning(byte[] data) {

	}

	@Override
	public void AxisTriggersLTListinning(byte[] data) {

	}

	@Override
	public void AxisTriggersRTListinning(byte[] data) {

	}

	@Override
	public void ApplyLeftLXListinning(byte[] data) {
		// A reply counts only if byte 5 echoes the page just sent and byte 6 is zero. For example,
		// with page 0 acknowledged, page becomes 1 and APPLY_1 resends. After page 1 it becomes 2.
		// After page 2, page is reset to 0 and APPLY_2 starts the left Y stage.
		if (data[5] == (byte) page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler != null)
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_1, 250);
			} else {
				if (mHandler != null){
					page = 0;
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_2, 250);
				}
			}
		}else{
			// A mismatched or non-zero reply resends the same page after 250 ms, with page
			// unchanged.
			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_1, 250);
		}
	}

	/**
	 * Same paging as left X: APPLY_2 repeats for pages 0 to 2, then APPLY_3 starts.
	 */
	@Override
	public void ApplyLeftLYListinning(byte[] data) {
		if (data[5] == (byte) page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler != null)
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_2, 250);
			} else {
				if (mHandler != null){
					page = 0;
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_3, 250);
				}
			}
		}else{
			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_2, 250);
		}
	}

	/**
	 * Same paging for right X; after page 2 the right Y stage (APPLY_4) starts.
	 */
	@Override
	public void ApplyRightRXListinning(byte[] data) {
		if (data[5] == (byte) page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler != null)
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_3, 250);
			} else {
				if (mHandler != null){
					page = 0;
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_4, 250);
				}
			}
		}else{
			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_3, 250);
		}
	}

	/**
	 * Same paging for right Y; after page 2 the LT stage (APPLY_5) starts.
	 */
	@Override
	public void ApplyRightRYListinning(byte[] data) {
		if (data[5] == (byte) page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler != null)
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_4, 250);
			} else {
				if (mHandler != null){
					page = 0;
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_5, 250);
				}
			}
		}else{
			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_4, 250);
		}
	}

	/**
	 * Same paging for LT; after page 2 the RT stage (APPLY_6) starts.
	 */
	@Override
	public void ApplyTriggersLTListinning(byte[] data) {
		if (data[5] == (byte) page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler != null)
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_5, 250);
			} else {
				if (mHandler != null){
					page = 0;
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_6, 250);
				}
			}
		}else{
			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_5, 250);
		}
	}

	/**
	 * The last update stage; when its page 2 is acknowledged, all six apply commands are queued at
	 * once.
	 */
	@Override
	public void ApplyTriggersRTListinning(byte[] data) {
		if (data[5] == (byte) page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler != null)
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_6, 250);
			} else {
				if (mHandler != null){
					page = 0;
					// The six apply commands go out 250 ms apart, from 250 ms to 1500 ms. They are
					// not acknowledged, so the last one's Toast marks the end of the flow.
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_AXIS_1, 250);
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_AXIS_2, 500);
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_AXIS_3, 750);
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_AXIS_4, 1000);
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_AXIS_5, 1250);
					mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_AXIS_6, 1500);
				}
			}
		}else{
			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_6, 250);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
	 * creates the fragment. Every step, and each resend from the reply callbacks, runs as one
	 * message on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_INIT_QUERY:
				// With the link flag down, the check repeats every 5 seconds. Once it is up, the
				// query is sent a single time and nothing more is queued here.
				if (BTSPPServer.btflag) {
					MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_LEFT_STICK_LX));
				} else {
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_QUERY, 5000);
				}
				break;
			case MESSAGE_INIT_GAMEPAD:
				Toast.makeText(MainActivity.getInstance(), "To start the initialization...", Toast.LENGTH_LONG).show();
				// The buffers are rebuilt on every run, so a repeated initialization always sends
				// the same preset values, and the first apply stage starts at page 0.
				initSaveData();
				page = 0;
				// Each save step queues the next only after it sends, so a null buffer ends the
				// chain at that axis.
				if(saveLeftX != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_LEFT_STICK_LX, saveLeftX));
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_1, 250);
				}	
				break;
			case MESSAGE_INIT_GAMEPAD_1:
				if (saveLeftY != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_LEFT_STICK_LY, saveLeftY));
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_2, 250);
				}	
				break;
			case MESSAGE_INIT_GAMEPAD_2:
				if (saveRightX != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_RIGHT_STICK_RX, saveRightX));
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_3, 250);
				}
				break;
			case MESSAGE_INIT_GAMEPAD_3:
				if (saveRightY != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_RIGHT_STICK_RY, saveRightY));
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_4, 250);
				}
				break;
			case MESSAGE_INIT_GAMEPAD_4:
				if (saveTriggersX != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_TRIGGERS_STICK_LT, saveTriggersX));
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_5, 250);
				}
				break;
			case MESSAGE_INIT_GAMEPAD_5:
				if (saveTriggersY != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_TRIGGERS_STICK_RT, saveTriggersY));
					if (mHandler != null)
						mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_GAMEPAD_APPLY_1, 250);
				}
				break;
				
			case MESSAGE_INIT_GAMEPAD_APPLY_1:
				if (applyLeftX != null){
					// Sends only the page selected by page; the next send is queued by
					// ApplyLeftLXListinning when the reply arrives, not here.
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_LEFT_STICK_LX, applyLeftX, page));
				}
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_2:
				if (applyLeftY != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_LEFT_STICK_LY, applyLeftY, page));
				}
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_3:
				if (applyRightX != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_RIGHT_STICK_RX, applyRightX, page));
				}
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_4:
				if (applyRightY != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_RIGHT_STICK_RY, applyRightY, page));
				}
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_5:
				if (applyTriggersX != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_TRIGGERS_STICK_LT, applyTriggersX, page));
				}
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_6:
				if (applyTriggersY != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_TRIGGERS_STICK_RT, applyTriggersY, page));
				}
			
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_AXIS_1:
				// Apply commands carry no payload, so null is passed as the data.
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_LEFT_STICK_LX, null));
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_AXIS_2:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_LEFT_STICK_LY, null));
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_AXIS_3:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_RIGHT_STICK_RX, null));
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_AXIS_4:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_RIGHT_STICK_RY, null));
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_AXIS_5:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_TRIGGERS_STICK_LT, null));
				
				break;
			case MESSAGE_INIT_GAMEPAD_APPLY_AXIS_6:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_TRIGGERS_STICK_RT, null));
				// Shown right after the last apply command is queued for sending; no reply is
				// checked first.
				Toast.makeText(MainActivity.getInstance(), "Initialization is complete !", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

}
