/*
 * Drives the right-stick settings view, where four presets (types 0 to 3) each hold a response
 * value, X and Y axis scales and inner and outer dead zones, and buttons, two seek bars and a
 * StickView edit the selected one. Each edit goes into the static bean and is copied by savebean
 * into the matching preset, while selectPresets pushes a preset back into every control and shared
 * field. On first opening, the presets are read from the device by an RX query and then an RY
 * query, decoded in the Handler and stored through DBManager. Apply uploads both axes in a timed
 * Handler chain: save data for RX and RY, then three acknowledged pages per axis, each guarded by
 * a timeout.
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
 * Registers as the CommandAxisDao so right-stick device replies arrive in the AxisRight and
 * ApplyRight callbacks; the left-stick and trigger callbacks do nothing here.
 */
public class RightStickAxis extends BaseAxis implements View.OnClickListener,MySeekBar.OnMySeekBarChangeListener,CommandAxisDao{
	private View view = null;
	private TextView axisTxt,zoneTxt;
	private MySeekBar axisbar;
	private MySeekBar zoneBar;
	private Button fpsBtn,racBtn,plaBtn,arcBtn,cusBtn,
	norBtn,preBtn,twiBtn,
	rzBtn,zBtn,
	innBtn,outBtn,
	appBtn,savBtn,resBtn;
	
	private Context context = null;
	private StickView stickView = null;
	/**
	 * True while the axis bar and text show rightX_scale (RZ button); false while they show
	 * rightY_scale (Z button).
	 */
	private boolean isAxisRZ = true;
	/**
	 * True while the zone bar and text show the inner dead zone; false while they show the outer
	 * one.
	 */
	private boolean isInner = true;
	
	/**
	 * 0 fps, 1 racing, 2 arcade, 3 custom, 4 platform, following onClick; savebean uses it to pick
	 * the preset it writes into.
	 */
	private int presetType = 3;
	/**
	 * Response value: 0 for normal, 0.5 for precision, -0.5 for twitch.
	 */
	private float pesModType = 0f;
	
	private static final int MSG_QUERY_AXIS_RZ = 1120;
	private static final int MSG_QUERY_AXIS_Z = 1121;
	private static final int MSG_SAVE_AXIS = 1220;
	private static final int MSG_SAVE_AXIS_1 = 1221;
	private static final int MSG_APPLY_AXIS = 1222;
	private static final int MSG_APPLY_AXIS_1 = 1223;
	private static final int MSG_SET_APPLY_AXIS = 1224;
	private static final int MSG_SET_APPLY_AXIS_1 = 1225;
	private static final int MSG_TOASR = 1001;
	private static final int MSG_APPLY_TIMEOUT = 1002;
	
	private static final int MSG_REFUSH_RZ = 1320;
	private static final int MSG_REFUSH_Z = 1321;
	
	/**
	 * Built on each Apply and read later by the Handler steps, which skip a send while the
	 * matching array is still null.
	 */
	private byte[] saveDataRZ = null;
	private byte[] saveDataZ = null;
	private byte[] applyAxisDataRZ = null;
	private byte[] applyAxisDataZ = null;
	
	private boolean isClickSave = false;
	
	private String toastStr = "";
	
	/**
	 * Index of the apply page waiting for an answer, 0 to 2, used first for the RX upload and then
	 * for the Z upload.
	 */
	private int page = 0;
	/**
	 * The preset being edited; being static, it is shared by every instance of this class.
	 */
	private static PresetsBean bean = null;
	public RightStickAxis(Context context,RelativeLayout body){
		this.context = context;
		// Registered before initView queues the RX query, so the reply is delivered to this
		// object.
		SendComManager.setCommandAxisDao(this);
		if(Utils.isPad(context)){
			view = LayoutInflater.from(context).inflate(R.layout.pad_right_stick, null);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.right_stick, null);
		}
		if(body.getChildCount() >0){
			body.removeAllViews();
		}
		body.addView(view);
		initView();
	}
	
	private void initView() {
		fpsBtn = (Button) view.findViewById(R.id.fps_btn_right);
		racBtn = (Button) view.findViewById(R.id.racing_btn_right);
		plaBtn = (Button) view.findViewById(R.id.platform_btn_right);
		arcBtn = (Button) view.findViewById(R.id.arcade_btn_right);
		cusBtn = (Button) view.findViewById(R.id.custom_btn_right);
		norBtn = (Button) view.findViewById(R.id.normal_btn_right);
		preBtn = (Button) view.findViewById(R.id.precision_btn_right);
		twiBtn = (Button) view.findViewById(R.id.twitch_btn_right);
		rzBtn = (Button) view.findViewById(R.id.rz_btn);
		zBtn = (Button) view.findViewById(R.id.z_btn);
		innBtn = (Button) view.findViewById(R.id.inner_btn_right);
		outBtn = (Button) view.findViewById(R.id.outer_btn_right);
		appBtn = (Button) view.findViewById(R.id.apply_btn_right);
		savBtn = (Button) view.findViewById(R.id.save_btn_right);
		resBtn = (Button) view.findViewById(R.id.reset_btn_right);
		fpsBtn.setOnClickListener(this);
		racBtn.setOnClickListener(this);
		plaBtn.setOnClickListener(this);
		arcBtn.setOnClickListener(this);
		cusBtn.setOnClickListener(this);
		norBtn.setOnClickListener(this);
		preBtn.setOnClickListener(this);
		twiBtn.setOnClickListener(this);
		rzBtn.setOnClickListener(this);
		zBtn.setOnClickListener(this);
		innBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		appBtn.setOnClickListener(this);
		savBtn.setOnClickListener(this);
		resBtn.setOnClickListener(this);
		
		axisTxt = (TextView)view.findViewById(R.id.axis_seekbar_right_txt);
		zoneTxt = (TextView)view.findViewById(R.id.zones_seekBar1_right_txt);
		
		axisbar = (MySeekBar) view.findViewById(R.id.axis_seekbar_right);
		// Both bars run from 0 to 100, and onProgressChanged maps progress p to scale p/100, e.g.
		// 35 to 0.35.
		axisbar.setMax(100);
		axisbar.setMySeekBarChangeListener(this);
		zoneBar = (MySeekBar) view.findViewById(R.id.zones_seekBar1_right);
		zoneBar.setMax(100);
		zoneBar.setMySeekBarChangeListener(this);
		
		stickView = (StickView) view.findViewById(R.id.stickView);
		stickView.setLeftStick(false);
		stickView.setStickViewChangeDao(new StickView.StickViewChangeDao() {
			
			@Override
			public void outterChange(float outter) {
				// Once initView has finished, dragging the outer ring switches the zone selection
				// to outer, so the zone bar and text follow the drag.
				if(isChange){
					isRightInner = isInner = false;
					selectDeadZones(isRightInner);
					if(bean != null){
						bean.setInner(isInner);
					}
				}
				
				if(bean != null){
					bean.setDead_out(outter);
					savebean(bean);
				}
				rightOutter_scale = outter;	
				// An outer scale of 0.2 is shown as progress 20.
				zoneBar.setProgress((int)(rightOutter_scale *100));
				setTextView();
			}
			
			@Override
			public void innerChange(float inner) {
				if(isChange){
					isRightInner = isInner = true;
					selectDeadZones(isRightInner);
					if(bean != null){
						bean.setInner(isInner);
					}
				}
				if(bean != null){
					bean.setDead_in(inner);
					savebean(bean);
				}
				rightInner_scale = inner;
				zoneBar.setProgress((int)(rightInner_scale *100));
				setTextView();
			}
			
			@Override
			public void xyChange(boolean isX, float xyScale) {
				
			}
		});
		// A null result means no stored record for that preset, and defaults are used for it
		// instead.
		PresetsBean storedFps = DBManager.getInstance(context).findPresetsBean(1,0);
		PresetsBean storedRac = DBManager.getInstance(context).findPresetsBean(1,1);
		PresetsBean storedArc = DBManager.getInstance(context).findPresetsBean(1,2);
		PresetsBean storedCus = DBManager.getInstance(context).findPresetsBean(1,3);
		// A presetRightType of -1 marks the first opening. Stored presets are used where present
		// and the others get defaults, custom is selected, and the device is queried, whose answer
		// can overwrite all four.
		if(presetRightType == -1){//第一次打开
			if(storedFps != null){
				rightFps = storedFps;
			}else{
				defaultPresets(0);
			}
			
			if(storedRac != null){
				rightRac = storedRac;
			}else{
				defaultPresets(1);
			}
			
			if(storedArc != null){
				rightArc = storedArc;
			}else{
				defaultPresets(2);
			}
			if(storedCus != null){
				rightCus = storedCus;
			}else{
				defaultPresets(3);
			}
			selectPresets(3);
			if(mHandler != null){
				mHandler.sendEmptyMessage(MSG_QUERY_AXIS_RZ);
			}
		}else{
			// Later openings return to the previous choice; if any of the four stored presets is
			// missing, all four are reset to defaults and the device is queried again.
			presetType = presetRightType;
			if(storedFps == null || storedRac == null || storedArc == null || storedCus == null){
				defaultPresets(-1);
				if(mHandler != null){
					mHandler.sendEmptyMessage(MSG_QUERY_AXIS_RZ);
				}
			}
			selectPresets(presetType);
		}
	
		// Until this point stick callbacks leave the inner/outer selection alone, so loading
		// values into the view cannot flip it.
		isClickSave = false;
		if(!isChange)
			isChange = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.platform_btn_right:
			// Type 4 has no preset of its own; selectPresets only highlights its button and keeps
			// the previous bean.
			presetType = 4;
			selectPresets(presetType);
			break;
		case R.id.fps_btn_right:
			presetType = 0;
			selectPresets(presetType);
			break;
		case R.id.racing_btn_right:
			presetType = 1;
			selectPresets(presetType);
			break;
		case R.id.arcade_btn_right:
			presetType = 2;
			selectPresets(presetType);
			break;
		case R.id.custom_btn_right:
			presetType = 3;
			selectPresets(presetType);
			break;
			
		case R.id.normal_btn_right:
			// Response values 0, 0.5 and -0.5 are passed as 0, 50 and -50 so selectPesponseMode
			// can match them as ints.
			pesModType = 0;
			selectPesponseMode((int)(pesModType *100));
			break;
		case R.id.precision_btn_right:
			pesModType = 0.5f;
			selectPesponseMode((int)(pesModType *100));
			break;
		case R.id.twitch_btn_right:
			pesModType = -0.5f;
			selectPesponseMode((int)(pesModType *100));
			break;
			
		case R.id.rz_btn:
			isAxisRZ = true;
			selectAxisSensitivity(isAxisRZ);
			// Switching the axis reloads the bar from the scale it now edits.
			axisbar.setProgress((int)(rightX_scale *100));
			setTextView();
			break;
		case R.id.z_btn:
			isAxisRZ = false;
			selectAxisSensitivity(isAxisRZ);
			axisbar.setProgress((int)(rightY_scale *100));
			setTextView();
			break;
			
		case R.id.inner_btn_right:
			isInner = true;
			selectDeadZones(isInner);
			zoneBar.setProgress((int)(rightInner_scale *100));
			setTextView();
			break;
		case R.id.outer_btn_right:
			isInner = false;
			selectDeadZones(isInner);
			zoneBar.setProgress((int)(rightOutter_scale *100));
			setTextView();
			break;
			
		case R.id.apply_btn_right:
			// Uploads only while the link flag is set; otherwise the disconnect text is shown
			// through MSG_TOASR.
			if(BTSPPServer.btflag){
				//写入底层，存FLASH
				if(!isClickSave){
					BaseAxis.showDialog(context);
					// Set until the last Z page is accepted or a page gets no answer, so repeated
					// Apply taps do not start a second upload while one is running.
					isClickSave = true;
					// Save data is built from all four presets plus presetType. Apply data comes
					// from the current bean only, with axis_x for RX and axis_y for the Z axis,
					// and both share its dead zones and response.
					saveDataRZ = AxisDataNewUtils.getSaveDataNew(true, true, presetType, rightFps, rightRac, rightArc, rightCus, (byte)0x01);
					saveDataZ = AxisDataNewUtils.getSaveDataNew(false, true, presetType, rightFps, rightRac, rightArc, rightCus, (byte)0x01);
					applyAxisDataRZ = AxisDataNewUtils.getAxisData(bean.getDead_out(), bean.getAxis_x(), bean.getDead_in(), bean.getResponse());
					applyAxisDataZ = AxisDataNewUtils.getAxisData(bean.getDead_out(), bean.getAxis_y(), bean.getDead_in(), bean.getResponse());
					// Pages count from 0 for the RX upload; the RX callback sets page back to 0
					// before the Z upload.
					page =0;
					if(mHandler != null){
						// Starts the chain: RX save data, Z save data 250 ms later, then RX page 0
						// another 250 ms later.
						mHandler.sendEmptyMessage(MSG_SAVE_AXIS);
					}
					// Shown only after the last Z page is acknowledged; a timeout replaces it with
					// the disconnect text.
					toastStr = "Apply  successful !";
				}
			}else{
				toastStr = context.getString(R.string.toast_btdisconnect);
				if(mHandler != null){
					mHandler.sendEmptyMessage(MSG_TOASR);
				}	
			}
		case R.id.save_btn_right:
			// With no stored dead-zone record, the inherited deadZoneBean is filled with 0 for the
			// other zones and with the current right outer zone.
			DeadZoneBean dBean= DBManager.getInstance(context).findDeadZoneBean();
			if(dBean != null){
				deadZoneBean = dBean;
				deadZoneBean.setRightOutZone(rightOutter_scale);
			}else{
				deadZoneBean.setL2DeadZone(0);
				deadZoneBean.setR2DeadZone(0);
				deadZoneBean.setRightOutZone(rightOutter_scale);
				deadZoneBean.setLeftOutZone(0);
				
			}
			DBManager.getInstance(context).savePresetsBean(rightFps);
			DBManager.getInstance(context).savePresetsBean(rightRac);
			DBManager.getInstance(context).savePresetsBean(rightArc);
			DBManager.getInstance(context).savePresetsBean(rightCus);
			DBManager.getInstance(context).saveDeadZoneBean(deadZoneBean);
			break;
			
		case R.id.reset_btn_right:
			// Restores the defaults of the current preset only, then reloads every control from
			// it.
			defaultPresets(presetType);
			selectPresets(presetType);
			break;
		}
	}
	
	/**
	 * Makes preset pres the edited bean and loads its values into the controls and shared fields.
	 * bean must be non-null by the time getResponse is called on it.
	 */
	private void selectPresets(int pres){
		// Recorded so that the next opening of this view returns to the same preset.
		presetRightType = pres;
		AxisUtils.setViewBackGroundBlack(fpsBtn);
		AxisUtils.setViewBackGroundBlack(racBtn);
		AxisUtils.setViewBackGroundBlack(plaBtn);
		AxisUtils.setViewBackGroundBlack(arcBtn);
		AxisUtils.setViewBackGroundBlack(cusBtn);
		switch (pres){
		case 0:
			bean = rightFps;
			AxisUtils.setViewBackGroundRed(fpsBtn);
			break;
		case 1:
			bean = rightRac;
			AxisUtils.setViewBackGroundRed(racBtn);
			break;
		case 2:
			bean = rightArc;
			AxisUtils.setViewBackGroundRed(arcBtn);
			break;
		case 3:
			bean = rightCus;
			AxisUtils.setViewBackGroundRed(cusBtn);
			break;
		case 4 :
			AxisUtils.setViewBackGroundRed(plaBtn);
			break;
		}
		// The select calls below also write these values back through savebean, so calling them
		// does not change the preset.
		pesModType = bean.getResponse();
		selectPesponseMode((int)(pesModType *100));
		
		isAxisRZ = isRightAxisX = bean.isX_Axis();
		isInner = isRightInner = bean.isInner();
		//区域设置
		rightInner_scale = bean.getDead_in();
		rightOutter_scale = bean.getDead_out();
		rightX_scale = bean.getAxis_x();
		rightY_scale = bean.getAxis_y();
		// The stick drawing shows both dead zones at once, whichever one the zone bar edits.
		stickView.setOutterScale(rightOutter_scale);
		stickView.setInnerScale(rightInner_scale);
		
		if(isAxisRZ){
			axisbar.setProgress((int)(rightX_scale *100));
		}else{
			axisbar.setProgress((int)(rightY_scale *100));
		}
		if(isInner){
			zoneBar.setProgress((int)(rightInner_scale *100));
		}else{
			zoneBar.setProgress((int)(rightOutter_scale *100));
		}
		//轴向设置
		selectAxisSensitivity(isAxisRZ);
		//死区设置
		selectDeadZones(isInner);
		setTextView();
	}
	private void selectPesponseMode(int mode){
		// mode is the response times 100, so 50 becomes 0.5. A decoded response such as 0.257
		// arrives as 25 and is stored back as 0.25. Values other than 0, 50 and -50 leave all
		// three buttons unhighlighted.
		pesRightModType = (float) (mode/100.0);
		if(bean != null){
			bean.setResponse(pesRightModType);
			savebean(bean);
		}
		
		AxisUtils.setViewBackGroundBlack(norBtn);
		AxisUtils.setViewBackGroundBlack(preBtn);
		AxisUtils.setViewBackGroundBlack(twiBtn);
		switch (mode){
		case 0:
			AxisUtils.setViewBackGroundRed(norBtn);
			break;
		case 50:
			AxisUtils.setViewBackGroundRed(preBtn);
			break;
		case -50:
			AxisUtils.setViewBackGroundRed(twiBtn);
			break;
		}
	}
	private void selectAxisSensitivity(boolean isX){
		// Stored in the preset as well, so reopening it shows the same axis.
		isRightAxisX = isX;
		if(bean != null){
			bean.setX_Axis(isX);
			savebean(bean);
		}
		AxisUtils.setViewBackGroundBlack(rzBtn);
		AxisUtils.setViewBackGroundBlack(zBtn);
		if(isX){
			AxisUtils.setViewBackGroundRed(rzBtn);
		}else{
			AxisUtils.setViewBackGroundRed(zBtn);
		}
	}
	private void selectDeadZones(boolean isInn){
		// Stored in the preset as well, so reopening it shows the same dead zone.
		isRightInner = isInn;
		if(bean != null){
			bean.setInner(isInn);
			savebean(bean);
		}
		AxisUtils.setViewBackGroundBlack(innBtn);
		AxisUtils.setViewBackGroundBlack(outBtn);
		if(isInn){
			AxisUtils.setViewBackGroundRed(innBtn);
		}else{
			AxisUtils.setViewBackGroundRed(outBtn);
		}
	}
	@Override
	public void onProgressChanged(MySeekBar seekBar, int progress) {
		// The bars edit whichever axis scale or dead zone the toggles select, and every change is
		// copied into the current preset right away.
		switch (seekBar.getId()){
		case R.id.axis_seekbar_right:
			if(isAxisRZ){
				// Progress 80 gives 0.8.
				rightX_scale = (float) (progress*1.0/100);
				if(bean != null){
					bean.setAxis_x(rightX_scale);
					savebean(bean);
				}
			}else{
				rightY_scale = (float) (progress*1.0/100);
				if(bean != null){
					bean.setAxis_y(rightY_scale);
					savebean(bean);
				}
			}
			setTextView();
			break;
			
		case R.id.zones_seekBar1_right:
			if(isInner){
				rightInner_scale = (float) (progress*1.0/100);
				// The stick drawing follows the bar so both show the same dead zone.
				stickView.setInnerScale(rightInner_scale);
				if(bean != null){
					bean.setDead_in(rightInner_scale);
					savebean(bean);
				}
			}else{
				rightOutter_scale = (float) (progress*1.0/100);
				stickView.setOutterScale(rightOutter_scale);
				if(bean != null){
					bean.setDead_out(rightOutter_scale);
					savebean(bean);
				}
			}
			setTextView();
			break;
		}
	}
	@Override
	public void AxisLeftLXListinning(byte[] data) {
		
	}

	@Override
	public void AxisLeftLYListinning(byte[] data) {

	}

	@Override
	public void AxisRightRXListinning(byte[] data) {
		System.out.println("AxisLeftLXListinning:"+data[4]+":"+data[5]+":"+data[6]+":"+data[7]);
		// The raw reply goes to the Handler, which does the decoding and view updates.
		Message msg = new Message();
		msg.getData().putByteArray("msg_array", data);
		msg.what = MSG_REFUSH_RZ;
		if(mHandler != null){
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void AxisRightRYListinning(byte[] data) {
		Message msg = new Message();
		msg.getData().putByteArray("msg_array", data);
		msg.what = MSG_REFUSH_Z;
		if(mHandler != null){
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void AxisTriggersLTListinning(byte[] data) {

	}

	@Override
	public void AxisTriggersRTListinning(byte[] data) {

	}

	@Override
	public void ApplyLeftLXListinning(byte[] data) {

	}

	@Override
	public void ApplyLeftLYListinning(byte[] data) {

	}

	@Override
	public void ApplyRightRXListinning(byte[] data) {
		// An answer counts as accepted when byte 5 equals the page just sent and byte 6 is 0.
		// Pages 0 and 1 move on to the next page. Page 2 ends the RX upload: page goes back to 0,
		// the RX apply command is sent, and the Z upload starts 300 ms later. Any other answer
		// resends the same page.
		if((data[5] == page) &&(data[6] == 0x00)){
			if(page < 2){
				page ++;
				if(mHandler != null){
					mHandler.sendEmptyMessage(MSG_APPLY_AXIS);
				}
			}else{
				page = 0;
				if(mHandler != null){
					mHandler.sendEmptyMessage(MSG_SET_APPLY_AXIS);
					mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS_1, 300);
				}
			}
		}else{
			if(mHandler != null){
				mHandler.sendEmptyMessage(MSG_APPLY_AXIS);
			}
		}
	}

	@Override
	public void ApplyRightRYListinning(byte[] data) {
		// Same handshake for the Z axis. After page 2 the timeout is cancelled, isClickSave is
		// cleared and the toast follows 300 ms later; page stays at 2 until the next Apply resets
		// it.
		if((data[5] == page) &&(data[6] == 0x00)){
			if(page < 2){
				page ++;
				if(mHandler != null){
					mHandler.sendEmptyMessage(MSG_APPLY_AXIS_1);
				}
			}else{
				if(mHandler != null){
					mHandler.sendEmptyMessage(MSG_SET_APPLY_AXIS_1);
					mHandler.sendEmptyMessageDelayed(MSG_TOASR, 300);
					mHandler.removeMessages(MSG_APPLY_TIMEOUT);
					isClickSave = false;
				}
			}
		}else{
			if(mHandler != null){
				mHandler.sendEmptyMessage(MSG_APPLY_AXIS_1);
			}	
		}
	}

	@Override
	public void ApplyTriggersLTListinning(byte[] data) {

	}

	@Override
	public void ApplyTriggersRTListinning(byte[] data) {

	}
	public void close() {
		// With the handler gone, callbacks and clicks post no new messages; messages already
		// queued still run.
		if(mHandler != null){
			mHandler = null;
		}
	}
	@Override
	public void onMove(int type, float x, float y) {
		// Maps stick coordinates from -1..1 to 0..1: x = -1 gives 0, x = 0 gives 0.5, x = 1 gives
		// 1.
		stickView.setXY_Scale((float)((1.0+x)/2), (float)((1.0+y)/2));
		
	}
	/**
	 * Handles device sends and reply decoding on the Looper of the thread that built this object,
	 * with the delays between steps of both the query chain and the apply chain.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case MSG_QUERY_AXIS_RZ:
				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_RIGHT_STICK_RX));
				break;
			case MSG_QUERY_AXIS_Z:
				MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_RIGHT_STICK_RY));
				break;
			case MSG_SAVE_AXIS:
				System.out.println("MSG_SAVE_AXIS"+(saveDataRZ != null));
				// The save step sends nothing and does not continue the chain while its data is
				// null.
				if(saveDataRZ != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_RIGHT_STICK_RX, saveDataRZ));
					if(mHandler != null){
						mHandler.sendEmptyMessageDelayed(MSG_SAVE_AXIS_1, 250);
					}
				}
				break;
			case MSG_SAVE_AXIS_1:
				if(saveDataZ != null){
					MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_RIGHT_STICK_RY, saveDataZ));
					if(mHandler != null){
						mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS, 250);
					}
				}
				break;
			case MSG_APPLY_AXIS:
				// Restarts the timeout with every page sent, so the wait is measured from the
				// latest page; resends after a rejected answer restart it too.
				if(applyAxisDataRZ != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_RIGHT_STICK_RX, applyAxisDataRZ, page));
				}
				removeMessages(MSG_APPLY_TIMEOUT);
				sendEmptyMessageDelayed(MSG_APPLY_TIMEOUT, APPLY_WAIT);
				break;
			case MSG_APPLY_AXIS_1:
				if(applyAxisDataZ != null){
					MainActivity.getInstance().sendDate(SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_RIGHT_STICK_RY, applyAxisDataZ, page));
				}
				removeMessages(MSG_APPLY_TIMEOUT);
				sendEmptyMessageDelayed(MSG_APPLY_TIMEOUT, APPLY_WAIT);
				break;
			case MSG_SET_APPLY_AXIS:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_RIGHT_STICK_RX, null));
				break;
			case MSG_SET_APPLY_AXIS_1:
				MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_RIGHT_STICK_RY, null));
				break;
			case MSG_APPLY_TIMEOUT:
				// No answer to the page sent: the upload ends, and Apply can start it again.
				isClickSave = false;
				toastStr = context.getString(R.string.toast_btdisconnect);
			// The timeout case falls through to here, so both close the dialog and show toastStr.
			case MSG_TOASR:
				BaseAxis.cancelDialog();
				Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
				break;
			case MSG_REFUSH_RZ:
				  byte[] arrRz= msg.getData().getByteArray("msg_array");
				  if(arrRz != null){
					  // The reply is skipped when byte 4 is 0 and any of bytes 5 to 7 is 0; in
					  // that case the RY query is not sent either.
					  if((arrRz[4] != 0x00) || ((arrRz[5] != 0x00) && (arrRz[6] != 0x00) && (arrRz[7] != 0x00))){
						  // Each preset takes 9 bytes, starting at 4, 13, 22 and 31, holding four
						  // 2-byte values. For raw 750, axis = (0.75 - 0.5) / 0.5 = 0.5, dead_out
						  // = 1 - 0.5 = 0.5. Raw 150 gives dead_in 0.15, and raw 750 gives
						  // response (750 - 500) / 500 = 0.5.
						  rightFps.setDead_out((float) (1.0 - ((DataUtil.getIntBy2Bytes(arrRz, 4)*1.0/1000-0.5)/0.5)));
						  rightFps.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrRz, 6)*1.0/1000-0.5)/0.5));
						  rightFps.setDead_in((float) (DataUtil.getIntBy2Bytes(arrRz, 8)*1.0/1000));
						  rightFps.setResponse((float)((DataUtil.getIntBy2Bytes(arrRz, 10)-500)*1.0/500));
						  
						  rightRac.setDead_out((float)(1.0 - ((DataUtil.getIntBy2Bytes(arrRz, 13)*1.0/1000-0.5)/0.5)));
						  rightRac.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrRz, 15)*1.0/1000-0.5)/0.5));
						  rightRac.setDead_in((float) (DataUtil.getIntBy2Bytes(arrRz, 17)*1.0/1000));
						  rightRac.setResponse((float)((DataUtil.getIntBy2Bytes(arrRz, 19)-500)*1.0/500));
						  
						  rightArc.setDead_out((float)(1.0 - ((DataUtil.getIntBy2Bytes(arrRz, 22)*1.0/1000-0.5)/0.5)));
						  rightArc.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrRz, 24)*1.0/1000-0.5)/0.5));
						  rightArc.setDead_in((float) (DataUtil.getIntBy2Bytes(arrRz, 26)*1.0/1000));
						  rightArc.setResponse((float)((DataUtil.getIntBy2Bytes(arrRz, 28)-500)*1.0/500));
						  
						  rightCus.setDead_out((float)(1.0 - ((DataUtil.getIntBy2Bytes(arrRz, 31)*1.0/1000-0.5)/0.5)));
						  rightCus.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrRz, 33)*1.0/1000-0.5)/0.5));
						  rightCus.setDead_in((float) (DataUtil.getIntBy2Bytes(arrRz, 35)*1.0/1000));
						  rightCus.setResponse((float)((DataUtil.getIntBy2Bytes(arrRz, 37)-500)*1.0/500));
						  // The RY query is sent only after the RX values are decoded, so RY
						  // values land on presets that already hold the RX values.
						  if(mHandler != null){
								mHandler.sendEmptyMessageDelayed(MSG_QUERY_AXIS_Z, 250);
							}
					  }
				  }
				break;
			case MSG_REFUSH_Z:
				byte[] arrZ= msg.getData().getByteArray("msg_array");
				if(arrZ != null){
					if((arrZ[4] != 0x00) || ((arrZ[5] != 0x00) && (arrZ[6] != 0x00) && (arrZ[7] != 0x00))){
						rightFps.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrZ, 6)*1.0/1000-0.5)/0.5));
						rightRac.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrZ, 15)*1.0/1000-0.5)/0.5));
						rightArc.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrZ, 24)*1.0/1000-0.5)/0.5));
						rightCus.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrZ, 33)*1.0/1000-0.5)/0.5));
						// Byte 40 selects the active preset; a value outside 0 to 3 leaves
						// rightOutter_scale unchanged.
						presetType = arrZ[40];
						switch (presetType){
						case 0:
							rightOutter_scale = rightFps.getDead_out();
							break;
						case 1:
							rightOutter_scale = rightRac.getDead_out();
							break;
						case 2:
							rightOutter_scale = rightArc.getDead_out();
							break;
						case 3:
							rightOutter_scale = rightCus.getDead_out();
							break;
						}
						// Same dead-zone record rule as the save button, so the decoded presets
						// persist before the view reloads.
						DeadZoneBean dBean= DBManager.getInstance(context).findDeadZoneBean();
						if(dBean != null){
							deadZoneBean = dBean;
							deadZoneBean.setRightOutZone(rightOutter_scale);
						}else{
							deadZoneBean.setL2DeadZone(0);
							deadZoneBean.setR2DeadZone(0);
							deadZoneBean.setRightOutZone(rightOutter_scale);
							deadZoneBean.setLeftOutZone(0);	
						}
						DBManager.getInstance(context).savePresetsBean(rightFps);
						DBManager.getInstance(context).savePresetsBean(rightRac);
						DBManager.getInstance(context).savePresetsBean(rightArc);
						DBManager.getInstance(context).savePresetsBean(rightCus);
						DBManager.getInstance(context).saveDeadZoneBean(deadZoneBean);
						// Reloads every control from the preset that the device reported.
						selectPresets(presetType);
					}
				}
				break;
			}
		};
	};
	private void setTextView(){
		// Both texts are whole percentages of the selected axis scale and dead zone, e.g. 0.6
		// shows 60.
		if(isAxisRZ){
			if(isInner){
				axisTxt.setText(""+(int)(rightX_scale *100));
				zoneTxt.setText(""+(int)(rightInner_scale *100));
			}else{
				axisTxt.setText(""+(int)(rightX_scale *100));
				zoneTxt.setText(""+(int)(rightOutter_scale *100));
			}
		}else{
			if(isInner){
				axisTxt.setText(""+(int)(rightY_scale *100));
				zoneTxt.setText(""+(int)(rightInner_scale *100));
			}else{
				axisTxt.setText(""+(int)(rightY_scale *100));
				zoneTxt.setText(""+(int)(rightOutter_scale *100));
			}
		}
	}
	/**
	 * False from construction until the end of initView; see the stick callbacks.
	 */
	private boolean isChange = false;
	/**
	 *默认预设 
	 */
	private void defaultPresets(int index){
		// An index of -1 resets all four presets and 0 to 3 resets one; any other value changes
		// nothing.
		if((index == -1) || (index == 0)){
			rightFps.setResponse(0.5f);
			rightFps.setAxis_x(1);
			rightFps.setAxis_y(1);
			rightFps.setDead_in(0);
			rightFps.setDead_out(0);
			rightFps.setInner(true);
			rightFps.setX_Axis(true);
			rightFps.setPresetType(0);
			rightFps.setStickType(1);
		}
		
		if((index == -1) || (index == 1)){
			rightRac.setResponse(0f);
			rightRac.setAxis_x(1);
			rightRac.setAxis_y(1);
			rightRac.setDead_in(0.15f);
			rightRac.setDead_out(0.15f);
			rightRac.setInner(true);
			rightRac.setX_Axis(true);
			rightRac.setPresetType(1);
			rightRac.setStickType(1);
		}
		
		if((index == -1) || (index == 2)){
			rightArc.setResponse(-0.5f);
			rightArc.setAxis_x(1);
			rightArc.setAxis_y(1);
			rightArc.setDead_in(0.05f);
			rightArc.setDead_out(0);
			rightArc.setInner(true);
			rightArc.setX_Axis(true);
			rightArc.setPresetType(2);
			rightArc.setStickType(1);
		}
		
		if((index == -1) || (index == 3)){
			rightCus.setResponse(0f);
			rightCus.setAxis_x(1);
			rightCus.setAxis_y(1);
			rightCus.setDead_in(0f);
			rightCus.setDead_out(0);
			rightCus.setInner(true);
			rightCus.setX_Axis(true);
			rightCus.setPresetType(3);
			rightCus.setStickType(1);
		}
	}
	private void savebean(PresetsBean bean){
		// Copies the response, both axis scales, both dead zones and both toggles from bean into
		// the preset chosen by presetType; preset type and stick type are not copied, and type 4
		// copies nothing.
		switch (presetType){
		case 0:
			rightFps.setResponse(bean.getResponse());
			rightFps.setResponse(bean.getResponse());
			rightFps.setAxis_x(bean.getAxis_x());
			rightFps.setAxis_y(bean.getAxis_y());
			rightFps.setDead_in(bean.getDead_in());
			rightFps.setDead_out(bean.getDead_out());
			rightFps.setInner(bean.isInner());
			rightFps.setX_Axis(bean.isX_Axis());
			break;
		case 1:
			rightRac.setResponse(bean.getResponse());
			rightRac.setAxis_x(bean.getAxis_x());
			rightRac.setAxis_y(bean.getAxis_y());
			rightRac.setDead_in(bean.getDead_in());
			rightRac.setDead_out(bean.getDead_out());
			rightRac.setInner(bean.isInner());
			rightRac.setX_Axis(bean.isX_Axis());
			break;
		case 2:
			rightArc.setResponse(bean.getResponse());
			rightArc.setAxis_x(bean.getAxis_x());
			rightArc.setAxis_y(bean.getAxis_y());
			rightArc.setDead_in(bean.getDead_in());
			rightArc.setDead_out(bean.getDead_out());
			rightArc.setInner(bean.isInner());
			rightArc.setX_Axis(bean.isX_Axis());
			break;
		case 3:
			rightCus.setResponse(bean.getResponse());
			rightCus.setAxis_x(bean.getAxis_x());
			rightCus.setAxis_y(bean.getAxis_y());
			rightCus.setDead_in(bean.getDead_in());
			rightCus.setDead_out(bean.getDead_out());
			rightCus.setInner(bean.isInner());
			rightCus.setX_Axis(bean.isX_Axis());
			break;
		}
	}
}
