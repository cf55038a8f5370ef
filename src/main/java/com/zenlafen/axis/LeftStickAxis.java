/*
 * Drives the left-stick settings screen. It inflates a phone or tablet layout into the given
 * container and keeps four stick presets (leftFps, leftRac, leftArc, leftCus) in step with the
 * buttons, two seek bars and a StickView, saving them through DBManager. UI changes go through
 * selectPresets or the select helpers, which write into the active bean; savebean then copies that
 * bean back into the preset chosen by presetType. All device traffic is sequenced on mHandler. On
 * first entry it queries the X and then the Y axis, and Apply sends save packets, then three pages
 * of apply data per axis, then two final set commands, each step started by an acknowledgement or
 * a delay.
 */
package com.zenlafen.axis;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bean.PresetsBean;
import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.command.CommandAxisDao;
import com.zenlafen.command.SendComManager;
import com.zenlafen.db.DBManager;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.R;
import com.zenlafen.utils.AxisDataNewUtils;
import com.zenlafen.utils.DataUtil;
import com.zenlafen.utils.Utils;
import com.zenlafen.view.MySeekBar;
import com.zenlafen.view.StickView;

/**
 * 左摇杆Touchsetting
 */
public class LeftStickAxis extends BaseAxis implements View.OnClickListener,
		MySeekBar.OnMySeekBarChangeListener, CommandAxisDao {
	/********************控件*********************/
	// Button
	private Button fpsBtn, racBtn, plaBtn, arcBtn, cusBtn, norBtn, preBtn,
			twiBtn, xBtn, yBtn, innBtn, outBtn, appBtn, savBtn, resBtn;
	// TextView
	private TextView axisTxt, zoneTxt;
	// MySeekBar
	private MySeekBar axisbar, zoneBar;
	// StickView
	private StickView stickView;

	/***********************变量***********************/
	private boolean isAxisX = true;// X轴直线灵敏度，默认
	/**
	 * Chooses which dead zone the zone seek bar and zoneTxt edit: true for the inner zone, false
	 * for the outer one.
	 */
	private boolean isInner = true;// 内死区
	/**
	 * Index of the preset being edited: 0 to 3 pick leftFps, leftRac, leftArc and leftCus in
	 * selectPresets and savebean, while 4 only highlights its own button.
	 */
	private int presetType = 3;// 当前预设类型(默认：自定义)
	/**
	 * onClick multiplies this by 100, so 0.5f, 0f and -0.5f become the modes 50, 0 and -50 that
	 * selectPesponseMode matches.
	 */
	private float pesModType = 0f;// 灵敏度模式（0 普通）
	// 位移数据
	private byte[] saveDataX = null;
	private byte[] saveDataY = null;
	/**
	 * Apply payloads built from the active bean; MSG_APPLY_AXIS and MSG_APPLY_AXIS_1 send them one
	 * page at a time.
	 */
	private byte[] applyAxisDataX = null;
	private byte[] applyAxisDataY = null;
	/**
	 * Set when an Apply upload starts and cleared by the final Y acknowledgement or by the
	 * timeout; while it is set, Apply taps build and send nothing, though they still fall through
	 * to the save step.
	 */
	private boolean isClickSave = false;
	/**
	 * Text shown by MSG_TOASR; it is set before that message is posted, so the toast matches the
	 * outcome.
	 */
	private String toastStr = "";
	
	/**
	 * Page of apply data being sent, 0 to 2; the acknowledgement callbacks advance it only when
	 * the reply echoes this page with a zero status.
	 */
	private  int page = 0;
	
	/**
	 * Static, so all instances share it; it points at the preset selected last, and every setter
	 * path writes into it and then calls savebean.
	 */
	private static PresetsBean bean = null;
	
	/**
	 * False while initView runs, so StickView callbacks then update values without switching the
	 * inner/outer selection; initView sets it to true when it finishes.
	 */
	private boolean isChange = false;

	private View view;

	private Context context;

	/**
	 * Registers for device replies first, picks the tablet or phone layout through Utils.isPad,
	 * empties the container, and adds the view only after initView has wired it.
	 */
	public LeftStickAxis(Context context,RelativeLayout body) {
		this.context = context;
		SendComManager.setCommandAxisDao(this);
		if (Utils.isPad(context))
			view = LayoutInflater.from(context).inflate(
					R.layout.pad_left_stick, null);
		else
			view = LayoutInflater.from(context)
					.inflate(R.layout.left_stick, null);
		if (body.getChildCount()>0)
			body.removeAllViews();
		initView();
		body.addView(view);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Button
		fpsBtn = (Button) view.findViewById(R.id.fps_btn_left);
		racBtn = (Button) view.findViewById(R.id.racing_btn_left);
		plaBtn = (Button) view.findViewById(R.id.platform_btn_left);
		arcBtn = (Button) view.findViewById(R.id.arcade_btn_left);
		cusBtn = (Button) view.findViewById(R.id.custom_btn_left);
		norBtn = (Button) view.findViewById(R.id.normal_btn_left);
		preBtn = (Button) view.findViewById(R.id.precision_btn_left);
		twiBtn = (Button) view.findViewById(R.id.twitch_btn_left);
		xBtn = (Button) view.findViewById(R.id.x_btn_left);
		yBtn = (Button) view.findViewById(R.id.y_btn_left);
		innBtn = (Button) view.findViewById(R.id.inner_btn_left);
		outBtn = (Button) view.findViewById(R.id.outer_btn_left);
		appBtn = (Button) view.findViewById(R.id.apply_btn_left);
		savBtn = (Button) view.findViewById(R.id.save_btn_left);
		resBtn = (Button) view.findViewById(R.id.reset_btn_left);
		// setOnClickListener
		fpsBtn.setOnClickListener(this);
		racBtn.setOnClickListener(this);
		plaBtn.setOnClickListener(this);
		arcBtn.setOnClickListener(this);
		cusBtn.setOnClickListener(this);
		norBtn.setOnClickListener(this);
		preBtn.setOnClickListener(this);
		twiBtn.setOnClickListener(this);
		xBtn.setOnClickListener(this);
		yBtn.setOnClickListener(this);
		innBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		appBtn.setOnClickListener(this);
		savBtn.setOnClickListener(this);
		resBtn.setOnClickListener(this);

		// TextView
		axisTxt = (TextView) view.findViewById(R.id.axis_seekbar_left_txt);
		zoneTxt = (TextView) view.findViewById(R.id.zones_seekBar1_left_txt);
		// MySeekBar
		axisbar = (MySeekBar) view.findViewById(R.id.axis_seekbar_left);
		zoneBar = (MySeekBar) view.findViewById(R.id.zones_seekBar1_left);
		// MySeekBar set Listener
		axisbar.setMax(100);
		axisbar.setMySeekBarChangeListener(this);
		zoneBar.setMax(100);
		zoneBar.setMySeekBarChangeListener(this);
		// StickView set Listener
		stickView = (StickView) view.findViewById(R.id.stickView);
		stickView.setLeftStick(true);
		// A drag on the StickView reports a new inner or outer dead zone as a 0 to 1 scale. The
		// callback stores it in the active bean and shows it on the zone bar as a percentage.
		// After setup it also makes the dragged zone the selected one.
		stickView.setStickViewChangeDao(new StickView.StickViewChangeDao() {

			@Override
			public void innerChange(float inner) {
				if (isChange) {
					isLeftInner = true;
					isInner = true;
					selectDeadZones(isLeftInner);
					if (bean != null) {
						bean.setInner(isInner);
					}
				}
				if (bean != null) {
					bean.setDead_in(inner);
					savebean(bean);
				}
				leftInner_scale = inner;
				zoneBar.setProgress((int) (leftInner_scale * 100));
				setTextView();
			}

			@Override
			public void outterChange(float outter) {
				if (isChange) {
					isLeftInner = false;
					isInner = false;
					selectDeadZones(isLeftInner);
					if (bean != null) {
						bean.setInner(isInner);
					}
				}
				if (bean != null) {
					bean.setDead_out(outter);
					savebean(bean);
				}
				leftOutter_scale = outter;
				zoneBar.setProgress((int) (leftOutter_scale * 100));
				setTextView();
			}

			// Sensitivity changes from the StickView are ignored; this screen changes X/Y
			// sensitivity through the axis seek bar.
			@Override
			public void xyChange(boolean isX, float xyScale) {
			}
		});

		/********************************************* 应用预设参数******************************************************************/
		// 从数据库获取预设值bean
		PresetsBean storedFps = DBManager.getInstance(context).findPresetsBean(0, 0);
		PresetsBean storedRac = DBManager.getInstance(context).findPresetsBean(0, 1);
		PresetsBean storedArc = DBManager.getInstance(context).findPresetsBean(0, 2);
		PresetsBean storedCus = DBManager.getInstance(context).findPresetsBean(0, 3);
		// A presetLeftType of -1 marks the first visit. Each stored preset is used as is or
		// replaced by defaults, the custom preset (3) is selected, and an X-axis query starts the
		// read from the device. mHandler is already set here because field initializers run before
		// the constructor body.
		if (presetLeftType == -1) {
			// 第一次进入
			if (storedFps != null) {
				leftFps = storedFps;
			} else
				defaultPresets(0);
			if (storedRac != null) {
				leftRac = storedRac;
			} else
				defaultPresets(1);

			if (storedArc != null) {
				leftArc = storedArc;
			} else
				defaultPresets(2);

			if (storedCus != null) {
				leftCus = storedCus;
			} else
				defaultPresets(3);

			selectPresets(3);
			if (mHandler!=null)
				mHandler.sendEmptyMessage(MSG_QUERY_AXIS_X);
		} else { 
			// 不是第一次进入界面，默认选择已经选择过的预设类型
			presetType = presetLeftType;
			// 1、第一次没有值，去默认值 2、在设置里第一次进入，去硬件读取值
			if (storedFps == null || storedRac == null || storedArc == null || storedCus == null) {
				// If any of the four stored presets is missing, all four are reset to defaults and
				// the device is queried; its replies then overwrite the presets and save them.
				defaultPresets(-1);
				if (mHandler!=null)
					mHandler.sendEmptyMessage(MSG_QUERY_AXIS_X);
			}			
			selectPresets(presetType);
		}
		isClickSave = false;
		if (!isChange)
			isChange = true;

	}

	@Override
	public void onClick(View v) {
		// Preset buttons map to indices 0 to 4 (platform is 4, arcade 2) and redraw everything.
		// Mode buttons set the response. The X/Y and inner/outer buttons switch what the two seek
		// bars edit and move each bar to the stored value.
		switch (v.getId()) {
		case R.id.platform_btn_left:
			presetType = 4;
			selectPresets(presetType);
			break;
		case R.id.fps_btn_left:
			presetType = 0;
			selectPresets(presetType);
			break;
		case R.id.racing_btn_left:
			presetType = 1;
			selectPresets(presetType);
			break;
		case R.id.arcade_btn_left:
			presetType = 2;
			selectPresets(presetType);
			break;
		case R.id.custom_btn_left:
			presetType = 3;
			selectPresets(presetType);
			break;
		case R.id.normal_btn_left:
			pesModType = 0.0f;
			selectPesponseMode(((int) (pesModType * 100)));
			break;
		case R.id.precision_btn_left:
			pesModType = 0.5f;
			selectPesponseMode(((int) (pesModType * 100)));
			break;
		case R.id.twitch_btn_left:
			pesModType = -0.5f;
			selectPesponseMode(((int) (pesModType * 100)));
			break;
		case R.id.x_btn_left:
			isAxisX = true;
			selectAxisSensitivity(isAxisX);
			axisbar.setProgress((int) (leftX_scale * 100));
			setTextView();
			break;
		case R.id.y_btn_left:
			isAxisX = false;
			selectAxisSensitivity(isAxisX);
			axisbar.setProgress((int) (leftY_scale * 100));
			setTextView();
			break;
		case R.id.inner_btn_left:
			isInner = true;
			selectDeadZones(isInner);
			zoneBar.setProgress((int) (leftInner_scale * 100));
			setTextView();
			break;
		case R.id.outer_btn_left:
			isInner = false;
			selectDeadZones(isInner);
			zoneBar.setProgress((int) (leftOutter_scale * 100));
			setTextView();
			break;
		case R.id.apply_btn_left://应用,同时保存
			// Apply needs an open Bluetooth link; without one, only the disconnect toast is
			// posted. In both cases the case has no break, so control continues into the save
			// step.
			if (BTSPPServer.btflag) {
				if (!isClickSave) {
					// 写入Axis到硬件,最后保存
					showDialog(context);
					
					// Set before any packet goes out, so a second tap during the upload neither
					// rebuilds the payloads nor restarts the chain.
					isClickSave = true;
					//存储的数据byte[],X轴
					saveDataX = AxisDataNewUtils.getSaveDataNew(true, true,
							presetType, leftFps, leftRac, leftArc, leftCus,
							(byte) 0x01);
					//存储的数据byte[],Y轴
					saveDataY = AxisDataNewUtils.getSaveDataNew(false, true,
							presetType, leftFps, leftRac, leftArc, leftCus,
							(byte) 0x01);	

					//应用参数
					applyAxisDataX = AxisDataNewUtils.getAxisData(
							bean.getDead_out(), bean.getAxis_x(),
							bean.getDead_in(), bean.getResponse());//应用的数据byte[],X轴
					// Both axes use the active bean's outer and inner dead zones and its response;
					// only the sensitivity differs between X and Y.
					applyAxisDataY = AxisDataNewUtils.getAxisData(
							bean.getDead_out(), bean.getAxis_y(),
							bean.getDead_in(), bean.getResponse());//应用的数据byte[],Y轴
					page = 0;
					//发送数据
					if (mHandler!=null)
						mHandler.sendEmptyMessage(MSG_SAVE_AXIS);
					// The success text is shown only after the Y axis acknowledges its last page;
					// a timeout replaces it with the disconnect text.
					toastStr = "Apply  successful !";
				}
			} else {
				// 蓝牙没有链接
				toastStr = context
						.getString(R.string.toast_btdisconnect);
				if (mHandler!=null)
					mHandler.sendEmptyMessage(MSG_TOASR);
			}

		// Reached by tapping Save or by falling through from Apply; writes all four presets and
		// the dead-zone record to the database.
		case R.id.save_btn_left:
			// 保存到数据库// 保存预设
			DeadZoneBean dBean = DBManager.getInstance(context)
					.findDeadZoneBean();
			// A stored dead-zone record is reused, so only its left outer zone changes; without
			// one, the other zones of deadZoneBean are zeroed first.
			if (dBean != null) {
				deadZoneBean = dBean;
				deadZoneBean.setLeftOutZone(leftOutter_scale);
			} else {
				deadZoneBean.setL2DeadZone(0);
				deadZoneBean.setR2DeadZone(0);
				deadZoneBean.setRightOutZone(0);
				deadZoneBean.setLeftOutZone(leftOutter_scale);
			}
			DBManager.getInstance(context).savePresetsBean(leftFps);
			DBManager.getInstance(context).savePresetsBean(leftRac);
			DBManager.getInstance(context).savePresetsBean(leftArc);
			DBManager.getInstance(context).savePresetsBean(leftCus);
			DBManager.getInstance(context).saveDeadZoneBean(deadZoneBean);
			break;
		case R.id.reset_btn_left:
			// Restores the defaults of the current preset only and redraws; the database is not
			// written until Save, Apply or a device Y reply.
			defaultPresets(presetType);
			selectPresets(presetType);
			break;
		}
	}

	/**
	 * Makes preset pres the active bean and rebuilds every control from it. For 4 no bean is
	 * assigned, so bean keeps the previous preset and savebean copies nothing. Stores pres in
	 * presetLeftType so the screen reopens on it.
	 */
	private void selectPresets(int pres) {
		presetLeftType = pres;
		AxisUtils.setViewBackGroundBlack(fpsBtn);
		AxisUtils.setViewBackGroundBlack(racBtn);
		AxisUtils.setViewBackGroundBlack(plaBtn);
		AxisUtils.setViewBackGroundBlack(arcBtn);
		AxisUtils.setViewBackGroundBlack(cusBtn);

		switch (pres) {
		case 0:
			bean = leftFps;
			AxisUtils.setViewBackGroundRed(fpsBtn);
			break;
		case 1:
			bean = leftRac;
			AxisUtils.setViewBackGroundRed(racBtn);
			break;
		case 2:
			bean = leftArc;
			AxisUtils.setViewBackGroundRed(arcBtn);
			break;
		case 3:
			bean = leftCus;
			AxisUtils.setViewBackGroundRed(cusBtn);
			break;
		case 4:
			AxisUtils.setViewBackGroundRed(plaBtn);
			break;
		}
		// The values are read from bean before the selectors run, because selectPesponseMode,
		// selectAxisSensitivity and selectDeadZones each write their argument back into bean.
		pesModType = bean.getResponse();
		selectPesponseMode((int) (pesModType * 100));
		isLeftAxisX = bean.isX_Axis();
		isAxisX = isLeftAxisX;
		isLeftInner = bean.isInner();
		isInner = isLeftInner;
		leftInner_scale = bean.getDead_in();
		leftOutter_scale = bean.getDead_out();
		leftX_scale = bean.getAxis_x();
		leftY_scale = bean.getAxis_y();
		stickView.setOutterScale(leftOutter_scale);
		stickView.setInnerScale(leftInner_scale);
		if (isAxisX)
			axisbar.setProgress((int) (leftX_scale * 100));
		else
			axisbar.setProgress((int) (leftY_scale * 100));
		if (isInner)
			zoneBar.setProgress((int) (leftInner_scale * 100));
		else
			zoneBar.setProgress((int) (leftOutter_scale * 100));
		selectAxisSensitivity(isAxisX);
		selectDeadZones(isInner);
		setTextView();
	}

	/**
	 * Stores mode/100 as the response, then lights the matching button; for example, -50 becomes
	 * -0.5 and lights Twitch. Any other value, such as 30 from a device reading, leaves all three
	 * buttons dark.
	 */
	private void selectPesponseMode(int mode) {
		pesLeftModType = (float) (mode / 100.0);
		if (bean != null) {
			bean.setResponse(pesLeftModType);
			savebean(bean);
		}
		AxisUtils.setViewBackGroundBlack(norBtn);
		AxisUtils.setViewBackGroundBlack(preBtn);
		AxisUtils.setViewBackGroundBlack(twiBtn);
		switch (mode) {
		case -50:
			AxisUtils.setViewBackGroundRed(twiBtn);
			break;
		case 0:
			AxisUtils.setViewBackGroundRed(norBtn);
			break;
		case 50:
			AxisUtils.setViewBackGroundRed(preBtn);
			break;
		}
	}

	/**
	 * Records which axis the sensitivity bar edits, both in the shared flag and in the bean, and
	 * highlights X or Y.
	 */
	private void selectAxisSensitivity(boolean isX) {
		isLeftAxisX = isX;
		if (bean != null) {
			bean.setX_Axis(isX);
			savebean(bean);
		}
		AxisUtils.setViewBackGroundBlack(xBtn);
		AxisUtils.setViewBackGroundBlack(yBtn);
		if (isX)
			AxisUtils.setViewBackGroundRed(xBtn);
		else
			AxisUtils.setViewBackGroundRed(yBtn);
	}

	/**
	 * Records whether the zone bar edits the inner or the outer zone, both in the shared flag and
	 * in the bean, and highlights that button.
	 */
	private void selectDeadZones(boolean isInn) {
		isLeftInner = isInn;
		if (bean != null) {
			bean.setInner(isInn);
			savebean(bean);
		}
		AxisUtils.setViewBackGroundBlack(innBtn);
		AxisUtils.setViewBackGroundBlack(outBtn);
		if (isInn)
			AxisUtils.setViewBackGroundRed(innBtn);
		else
			AxisUtils.setViewBackGroundRed(outBtn);
	}

	/**
	 * Turns 0 to 100 progress into a 0 to 1 scale for the selected axis or dead zone, so 25
	 * becomes 0.25. Dead-zone changes are also drawn on the StickView, and every change goes into
	 * the bean and its preset.
	 */
	@Override
	public void onProgressChanged(MySeekBar seekBar, int progress) {
		switch (seekBar.getId()) {
		case R.id.axis_seekbar_left:
			if (isAxisX) {
				leftX_scale = (float) (progress * 1.0 / 100);
				if (bean != null) {
					bean.setAxis_x(leftX_scale);
					savebean(bean);
				}
			} else {
				leftY_scale = (float) (progress * 1.0 / 100);
				if (bean != null) {
					bean.setAxis_y(leftY_scale);
					savebean(bean);
				}
			}
			setTextView();
			break;
		case R.id.zones_seekBar1_left:
			if (isInner) {
				leftInner_scale = (float) (progress * 1.0 / 100);
				stickView.setInnerScale(leftInner_scale);
				if (bean != null) {
					bean.setDead_in(leftInner_scale);
					savebean(bean);
				}
			} else {
				leftOutter_scale = (float) (progress * 1.0 / 100);
				stickView.setOutterScale(leftOutter_scale);
				if (bean != null) {
					bean.setDead_out(leftOutter_scale);
					savebean(bean);
				}
			}
			setTextView();
			break;
		}
	}

	/**
	 * Shows the selected axis scale and the selected dead zone as whole percentages, cut down by
	 * the int cast; the four branches cover each pairing of X/Y with inner/outer.
	 */
	private void setTextView() {
		if (isAxisX) {
			if (isInner) {
				axisTxt.setText((int) (leftX_scale * 100) + "");
				zoneTxt.setText((int) (leftInner_scale * 100) + "");
			} else {
				axisTxt.setText((int) (leftX_scale * 100) + "");
				zoneTxt.setText((int) (leftOutter_scale * 100) + "");
			}
		} else {
			if (isInner) {
				axisTxt.setText((int) (leftY_scale * 100) + "");
				zoneTxt.setText((int) (leftInner_scale * 100) + "");
			} else {
				axisTxt.setText((int) (leftY_scale * 100) + "");
				zoneTxt.setText((int) (leftOutter_scale * 100) + "");
			}
		}
	}

	/**
	 * Message codes for mHandler; they must all differ, since the switch dispatches on msg.what
	 * and removeMessages clears messages by code.
	 */
	private static final int MSG_QUERY_AXIS_X = 0X6e;
	private static final int MSG_QUERY_AXIS_Y = 0X6f;
	private static final int MSG_REFUSH_LX = 0X12c;
	private static final int MSG_REFUSH_LY = 0X12d;
	private static final int MSG_SAVE_AXIS = 0XD2;
	private static final int MSG_SAVE_AXIS_1 = 0XD3;
	private static final int MSG_APPLY_AXIS = 0XD4;
	private static final int MSG_APPLY_AXIS_1 = 0XD5;
	private static final int MSG_SET_APPLY_AXIS = 0XD6;
	private static final int MSG_SET_APPLY_AXIS_1 = 0XD7;
	private static final int MSG_TOASR = 0X3E8;
	private static final int MSG_APPLY_TIMEOUT = 0X3E9;

	/**
	 * Runs the device protocol one step per message. A query runs MSG_QUERY_AXIS_X, its reply
	 * MSG_REFUSH_LX, then 250 ms later MSG_QUERY_AXIS_Y and MSG_REFUSH_LY. Apply sends the X and Y
	 * save packets 250 ms apart, then paged apply data, re-arming MSG_APPLY_TIMEOUT on each page.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_QUERY_AXIS_X:
				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_LEFT_STICK_LX));
				break;
			case MSG_QUERY_AXIS_Y:
				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_LEFT_STICK_LY));
				break;
			case MSG_SAVE_AXIS:
				// Each save step chains the next one only when its payload exists.
				if (saveDataX != null) {
					MainActivity.getInstance().sendDate(
							SendComManager.getSetSendCommend(SendComManager.SET_AXIS_LEFT_STICK_LX, saveDataX));				
					if (mHandler!=null)
						mHandler.sendEmptyMessageDelayed(MSG_SAVE_AXIS_1, 250);
				}
				break;
			case MSG_SAVE_AXIS_1:
				if (saveDataY != null) {
					MainActivity.getInstance().sendDate(
							SendComManager.getSetSendCommend(SendComManager.SET_AXIS_LEFT_STICK_LY, saveDataY));				
					if (mHandler!=null)
						mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS, 250);
				}
				break;
			// Sends the current X page; ApplyLeftLXListinning then resends it, advances the page
			// or moves on to Y. Removing before posting leaves only one pending timeout, restarted
			// from this send.
			case MSG_APPLY_AXIS:
				if (applyAxisDataX != null) {
					MainActivity.getInstance().sendDate(
							SendComManager.getUpdataSendCommend(
									SendComManager.UPDATA_AXIS_LEFT_STICK_LX,applyAxisDataX,page));	
				}
				removeMessages(MSG_APPLY_TIMEOUT);
				sendEmptyMessageDelayed(MSG_APPLY_TIMEOUT, APPLY_WAIT);
				break;
			case MSG_APPLY_AXIS_1:
				if (applyAxisDataY != null) {
					MainActivity.getInstance().sendDate(
							SendComManager.getUpdataSendCommend(
									SendComManager.UPDATA_AXIS_LEFT_STICK_LY,applyAxisDataY,page));	
				}
				removeMessages(MSG_APPLY_TIMEOUT);
				sendEmptyMessageDelayed(MSG_APPLY_TIMEOUT, APPLY_WAIT);
				break;
			// Final commands after both axes are uploaded, posted 1000 ms and 1300 ms after the
			// last Y acknowledgement.
			case MSG_SET_APPLY_AXIS:
				System.out.println("---------MSG_SET_APPLY_AXIS1---------");
				MainActivity.getInstance().sendDate(
						SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_LEFT_STICK_LX,null));				
				break;
			case MSG_SET_APPLY_AXIS_1:
				System.out.println("---------MSG_SET_APPLY_AXIS---------");
				MainActivity.getInstance().sendDate(
						SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_LEFT_STICK_LY,null));				
				break;
			// X reply: the four presets sit 9 bytes apart from offset 4 (4, 13, 22, 31), each as
			// four two-byte values scaled by 1000. The reply is used only when byte 4 is nonzero,
			// or when bytes 5, 6 and 7 all are.
			case MSG_REFUSH_LX:
				byte[] arrLx = msg.getData().getByteArray("msg_array");
				if (arrLx != null
						&& (arrLx[4] != 0 || (arrLx[5] != 0 && arrLx[6] != 0 && arrLx[7] != 0))) {
					// The outer dead zone is inverted: raw 1000 gives 1 - (1.0-0.5)/0.5 = 0, and
					// raw 750 gives 0.5. Sensitivity maps the same way without the inversion, so
					// raw 1000 gives 1. The inner zone is raw/1000, so 50 gives 0.05. Response is
					// (raw-500)/500, so 250 gives -0.5.
					leftFps.setDead_out((float) (1.0 - ((DataUtil
							.getIntBy2Bytes(arrLx, 4) * 1.0 / 1000) - 0.5) / 0.5));
					leftFps.setAxis_x((float) (((DataUtil.getIntBy2Bytes(arrLx,
							6) * 1.0 / 1000) - 0.5) / 0.5));
					leftFps.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrLx,
							8) * 1.0 / 1000)));
					leftFps.setResponse((float) (((DataUtil.getIntBy2Bytes(
							arrLx, 10) - 500) * 1.0 / 500)));
	
					leftRac.setDead_out((float) (1.0 - ((DataUtil.getIntBy2Bytes(
							arrLx, 13) * 1.0 / 1000) - 0.5) / 0.5));
					leftRac.setAxis_x((float) (((DataUtil.getIntBy2Bytes(arrLx, 15) * 1.0 / 1000) - 0.5) / 0.5));
					leftRac.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrLx, 17) * 1.0 / 1000)));
					leftRac.setResponse((float) (((DataUtil.getIntBy2Bytes(arrLx,
							19) - 500) * 1.0 / 500)));
	
					leftArc.setDead_out((float) (1.0 - ((DataUtil.getIntBy2Bytes(
							arrLx, 22) * 1.0 / 1000) - 0.5) / 0.5));
					leftArc.setAxis_x((float) (((DataUtil.getIntBy2Bytes(arrLx,
							24) * 1.0 / 1000) - 0.5) / 0.5));
					leftArc.setDead_in((float) (((DataUtil.getIntBy2Bytes(arrLx,
							26) * 1.0 / 1000))));
					leftArc.setResponse((float) (((DataUtil.getIntBy2Bytes(arrLx,
							28) - 500) * 1.0 / 500)));
	
					leftCus.setDead_out((float) (1.0 - ((DataUtil.getIntBy2Bytes(
							arrLx, 31) * 1.0 / 1000) - 0.5) / 0.5));
					leftCus.setAxis_x((float) (((DataUtil.getIntBy2Bytes(arrLx,
							33) * 1.0 / 1000) - 0.5) / 0.5));
					leftCus.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrLx,
							35) * 1.0 / 1000)));
					leftCus.setResponse((float) (((DataUtil.getIntBy2Bytes(arrLx,
							37) - 500) * 1.0 / 500)));
	
					// The Y query is sent only after an X reply passes the check, so a rejected X
					// reply ends the read.
					if (mHandler!=null)
						mHandler.sendEmptyMessageDelayed(MSG_QUERY_AXIS_Y, 250);
				}
				break;
			// Y reply: only each preset's Y sensitivity is read, at the same offsets as X, and
			// byte 40 selects the preset. Everything is then saved, including that preset's outer
			// zone in the dead-zone record, and the preset is shown.
			case MSG_REFUSH_LY:
				byte[] arrLy = msg.getData().getByteArray("msg_array");
				if (arrLy != null
						&& (arrLy[4] != 0 || (arrLy[5] != 0 && arrLy[6] != 0 && arrLy[7] != 0))) {
					leftFps.setAxis_y((float) (((DataUtil.getIntBy2Bytes(arrLy, 6) * 1.0 / 1000) - 0.5) / 0.5));
	
					leftRac.setAxis_y((float) (((DataUtil.getIntBy2Bytes(arrLy, 15) * 1.0 / 1000) - 0.5) / 0.5));
	
					leftArc.setAxis_y((float) (((DataUtil.getIntBy2Bytes(arrLy,
							24) * 1.0 / 1000) - 0.5) / 0.5));
	
					leftCus.setAxis_y((float) (((DataUtil.getIntBy2Bytes(arrLy,
							33) * 1.0 / 1000) - 0.5) / 0.5));
	
					// A value outside 0 to 3 leaves leftOutter_scale unchanged, and selectPresets
					// then keeps the previous bean.
					presetType = arrLy[40];
					switch (presetType) {
					case 0:
						leftOutter_scale = leftFps.getDead_out();
						break;
					case 1:
						leftOutter_scale = leftRac.getDead_out();
						break;
					case 2:
						leftOutter_scale = leftArc.getDead_out();
						break;
					case 3:
						leftOutter_scale = leftCus.getDead_out();
						break;
					}
					DeadZoneBean dBean = DBManager.getInstance(context)
							.findDeadZoneBean();
					if (dBean != null) {
						deadZoneBean = dBean;
						deadZoneBean.setLeftOutZone(leftOutter_scale);
					} else {
						deadZoneBean.setL2DeadZone(0);
						deadZoneBean.setR2DeadZone(0);
						deadZoneBean.setRightOutZone(0);
						deadZoneBean.setLeftOutZone(leftOutter_scale);
					}
					DBManager.getInstance(context).savePresetsBean(leftFps);
					DBManager.getInstance(context).savePresetsBean(leftRac);
					DBManager.getInstance(context).savePresetsBean(leftArc);
					DBManager.getInstance(context).savePresetsBean(leftCus);
					DBManager.getInstance(context).saveDeadZoneBean(deadZoneBean);
	
					selectPresets(presetType);
				}
				break;
			case MSG_APPLY_TIMEOUT:
				// No answer to the page sent: the upload ends, and Apply can start it again.
				isClickSave = false;
				toastStr = context.getString(R.string.toast_btdisconnect);
			// Reached directly for the success and disconnect messages and by falling through from
			// the timeout; either way the progress dialog closes before the toast.
			case MSG_TOASR:
				cancelDialog();
				Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * Passes the X-axis reply to mHandler in a message, so parsing and view updates run on the
	 * handler's looper thread.
	 */
	@Override
	public void AxisLeftLXListinning(byte[] data) {
		System.out.println("AxisLeftLXListinning:"+data[4] + ":"
				+ data[5] + ":"
				+ data[6]);
		Message msg = new Message();
		msg.getData().putByteArray("msg_array", data);
		msg.what = MSG_REFUSH_LX;
		if (mHandler!=null)
			mHandler.sendMessage(msg);
	}

	@Override
	public void AxisLeftLYListinning(byte[] data) {
		Message msg = new Message();
		msg.getData().putByteArray("msg_array", data);
		msg.what = MSG_REFUSH_LY;
		if (mHandler!=null)
			mHandler.sendMessage(msg);
	}

	/**
	 * Only left-stick replies matter on this screen; the right-stick and trigger callbacks do
	 * nothing.
	 */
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

	/**
	 * Byte 5 must echo the page sent and byte 6 must be 0. Pages 0 and 1 then advance after 250
	 * ms. After page 2, page goes back to 0 and the Y upload starts 1000 ms later. Any other reply
	 * resends the same page after 250 ms.
	 */
	@Override
	public void ApplyLeftLXListinning(byte[] data) {
		if (data[5] == page && data[6] == 0) {//页数相同并且响应成功		
			if (page < 2) {
				page++;
				if (mHandler!=null)
					mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS, 250);
			}
			else {
				if (mHandler!=null){
					page = 0;
					mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS_1, 1000);
				}
			} 
				
		} else {
			if (mHandler!=null)
				mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS, 250);
		}
			
	}

	@Override
	public void ApplyLeftLYListinning(byte[] data) {
		// Y pages follow the same rule. After page 2, the two set commands and the success toast
		// are scheduled, the pending timeout is dropped and Apply is allowed again.
		if (data[5] == page && data[6] == 0) {
			if (page < 2) {
				page++;
				if (mHandler!=null)
					mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS_1, 250);
			}
			else {
				if (mHandler!=null){
					mHandler.sendEmptyMessageDelayed(MSG_SET_APPLY_AXIS, 1000);
					mHandler.sendEmptyMessageDelayed(MSG_SET_APPLY_AXIS_1, 1300);
					mHandler.sendEmptyMessageDelayed(MSG_TOASR, 2000);		
					mHandler.removeMessages(MSG_APPLY_TIMEOUT);
					isClickSave = false;
				}
			}
		} else {
			if (mHandler!=null)
				mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS_1, 250);
		} 
			
	}
	
	@Override
	public void ApplyRightRXListinning(byte[] data) {
		
	}

	@Override
	public void ApplyRightRYListinning(byte[] data) {
		
	}

	@Override
	public void ApplyTriggersLTListinning(byte[] data) {
		
	}

	@Override
	public void ApplyTriggersRTListinning(byte[] data) {
		
	}
	
	/**
	 * Every post made through mHandler checks it for null, so chained steps stop once it is
	 * cleared; a message already in the queue is still delivered.
	 */
	public void close(){
		if (mHandler!=null)
			mHandler = null;
	}

	@Override
	public void onMove(int type, float x, float y) {
		// Maps a stick position from -1..1 to 0..1 for the StickView: -1 gives 0, 0 gives 0.5, 1
		// gives 1; type is not used.
		stickView.setXY_Scale((x + 1) / 2, (y + 1) / 2);

	}

	/**
	 *  恢复默认值
	 * @param index 预设类型
	 */
	private void defaultPresets(int index){
		// Index -1 resets all four presets; 0 to 3 reset only that one. Every default has full
		// sensitivity on both axes, no outer dead zone, and the inner zone and X axis selected.
		// They differ in inner zone (0, 0.1, 0.05, 0) and in response, which is -0.5 for arcade
		// and 0 otherwise.
		if (index == -1 || index == 0) {
			leftFps.setResponse(0f);
			leftFps.setAxis_x(1);
			leftFps.setAxis_y(1);
			leftFps.setDead_in(0f);
			leftFps.setDead_out(0f);
			leftFps.setInner(true);
			leftFps.setX_Axis(true);
			leftFps.setPresetType(0);
			leftFps.setStickType(0);
		}
		if (index == -1 || index == 1) {
			leftRac.setResponse(0f);
			leftRac.setAxis_x(1);
			leftRac.setAxis_y(1);
			leftRac.setDead_in(0.1f);
			leftRac.setDead_out(0f);
			leftRac.setInner(true);
			leftRac.setX_Axis(true);
			leftRac.setPresetType(1);
			leftRac.setStickType(0);
		}
		if (index == -1 || index == 2) {
			leftArc.setResponse(-0.5f);
			leftArc.setAxis_x(1);
			leftArc.setAxis_y(1);
			leftArc.setDead_in(0.05f);
			leftArc.setDead_out(0f);
			leftArc.setInner(true);
			leftArc.setX_Axis(true);
			leftArc.setPresetType(2);
			leftArc.setStickType(0);
		}
		if (index == -1 || index == 3) {
			leftCus.setResponse(0f);
			leftCus.setAxis_x(1);
			leftCus.setAxis_y(1);
			leftCus.setDead_in(0.0f);
			leftCus.setDead_out(0f);
			leftCus.setInner(true);
			leftCus.setX_Axis(true);
			leftCus.setPresetType(3);
			leftCus.setStickType(0);
		}
	}
	
	/**
	 * 根据预设类型，保存参数bean
	 * @param bean
	 */
	private void savebean(PresetsBean bean){
		// Copies the edited values from bean into the preset chosen by presetType, not by bean, so
		// the two must point at the same preset; presetType 4 or any other value copies nothing.
		switch (presetType) {
		case 0:
			leftFps.setResponse(bean.getResponse());
			leftFps.setResponse(bean.getResponse());
			leftFps.setAxis_x(bean.getAxis_x());
			leftFps.setAxis_y(bean.getAxis_y());
			leftFps.setDead_in(bean.getDead_in());
			leftFps.setDead_out(bean.getDead_out());
			leftFps.setInner(bean.isInner());
			leftFps.setX_Axis(bean.isX_Axis());
			break;
		case 1:
			leftRac.setResponse(bean.getResponse());
			leftRac.setAxis_x(bean.getAxis_x());
			leftRac.setAxis_y(bean.getAxis_y());
			leftRac.setDead_in(bean.getDead_in());
			leftRac.setDead_out(bean.getDead_out());
			leftRac.setInner(bean.isInner());
			leftRac.setX_Axis(bean.isX_Axis());
			break;
		case 2:
			leftArc.setResponse(bean.getResponse());
			leftArc.setAxis_x(bean.getAxis_x());
			leftArc.setAxis_y(bean.getAxis_y());
			leftArc.setDead_in(bean.getDead_in());
			leftArc.setDead_out(bean.getDead_out());
			leftArc.setInner(bean.isInner());
			leftArc.setX_Axis(bean.isX_Axis());
			break;
		case 3:
			leftCus.setResponse(bean.getResponse());
			leftCus.setAxis_x(bean.getAxis_x());
			leftCus.setAxis_y(bean.getAxis_y());
			leftCus.setDead_in(bean.getDead_in());
			leftCus.setDead_out(bean.getDead_out());
			leftCus.setInner(bean.isInner());
			leftCus.setX_Axis(bean.isX_Axis());
			break;
		}
	}
}
