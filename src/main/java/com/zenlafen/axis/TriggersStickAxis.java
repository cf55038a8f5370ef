/*
 * Runs a screen for tuning the L2 and R2 triggers. The user picks one of four stored presets and
 * adjusts its axis scale, its inner and outer dead zones and its response mode with buttons, two
 * seek bars and a drawn trigger view. Edits go into the static `bean`, and `savebean` copies them
 * into the preset named by `presetType`. Every packet sent to the device goes through `mHandler`
 * messages. Apply sends two save packets, then three pages of L2 data and three pages of R2 data,
 * moving to the next page only after the device acknowledges the current one. Query replies arrive
 * through the `CommandAxisDao` callbacks and are handed to the handler, which parses them into the
 * presets and stores them with `DBManager`.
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
import com.zenlafen.view.TriggersViewNew;

/**
 * One object handles button clicks, seek-bar changes, trigger-view drags and device replies, so
 * all of them read and write the same scale fields and the same `bean`.
 */
public class TriggersStickAxis extends BaseAxis implements View.OnClickListener, MySeekBar.OnMySeekBarChangeListener,
        CommandAxisDao {
    private Button fpsBtn, racBtn, plaBtn, arcBtn, cusBtn, norBtn, preBtn, twiBtn;
    private Button l2Btn, r2Btn, innBtn, outBtn, appBtn, savBtn, resBtn;
    private TextView axisTxt, zoneTxt;
    private TriggersViewNew triggersViewNew;
    private MySeekBar axisbar, zoneBar;
    private Context context;
    private View view;
    /**
     * Chooses which value the axis bar and axis text show: true shows L2, kept as `axis_x`; false
     * shows R2, kept as `axis_y`.
     */
    private boolean isAxisL2 = true;
    /**
     * Chooses which dead zone the zone bar edits: true edits the L2 inner zone (`dead_in`), false
     * edits the R2 outer zone (`dead_out`).
     */
    private boolean isInner = true;
    /**
     * Preset index: 0 fps, 1 racing, 2 arcade, 3 custom, 4 platform. It starts at custom.
     * `savebean` has no case for 4, so edits made while platform is selected are not copied into
     * any preset.
     */
    private int presetType = 3;
    /**
     * Response mode as a fraction: 0 for normal, 0.5 for precision and -0.5 for twitch. Multiplied
     * by 100 it gives the 0, 50 and -50 that `selectPesponseMode` switches on.
     */
    private float pesModType = 0f;
    /**
     * Save packets for each trigger, built when Apply is clicked and sent by `MSG_SAVE_AXIS` and
     * `MSG_SAVE_AXIS_1`.
     */
    private byte[] saveDataL2 = null;
    private byte[] saveDataR2 = null;
    /**
     * Trigger data for the current preset. It is sent page by page together with `page` during the
     * Apply upload.
     */
    private byte[] applyAxisDataL2 = null;
    private byte[] applyAxisDataR2 = null;
    /**
     * True while an Apply send chain is running.
     */
    private boolean isClickSave = false;
    /**
     * Text shown by `MSG_TOASR`. Callers set it before they post that message.
     */
    private String toastStr = "";
    /**
     * Message codes handled by `mHandler`. Queries, the save and apply chain, reply parsing, the
     * toast and the page timeout each have their own code.
     */
    private static final int MSG_QUERY_AXIS_L2 = 2110;
    private static final int MSG_QUERY_AXIS_R2 = 2111;
    private static final int MSG_SAVE_AXIS = 2210;
    private static final int MSG_SAVE_AXIS_1 = 2211;
    private static final int MSG_APPLY_AXIS = 2212;
    private static final int MSG_APPLY_AXIS_1 = 2213;
    private static final int MSG_SET_APPLY_AXIS = 2214;
    private static final int MSG_SET_APPLY_AXIS_1 = 2215;
    private static final int MSG_REFUSH_L2 = 2300;
    private static final int MSG_REFUSH_R2 = 2301;
    private static final int MSG_TOASR = 2001;
    private static final int MSG_APPLY_TIMEOUT = 2002;
    private static final int NUMBER_255 = 0xff;
    /**
     * Index of the page being uploaded, from 0 to 2. It goes out with each apply packet and is
     * compared with byte 5 of each acknowledgement.
     */
    private int page = 0;
    /**
     * The preset currently being edited. Because the field is static, every instance of this class
     * shares it.
     */
    private static PresetsBean bean = null;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this object. All sends and all reply parsing happen there, one message at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPLY_TIMEOUT:
                    // No answer to the page sent: the upload ends, and Apply can start it again.
                    isClickSave = false;
                    toastStr = context.getString(R.string.toast_btdisconnect);
                // Reached directly, or by falling through from the timeout case. It closes the
                // progress dialog opened by Apply, then shows `toastStr`.
                case MSG_TOASR:
                    cancelDialog();
                    Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
                    break;
                // First step of the Apply chain: send the L2 save packet, then post the R2 step
                // 250 ms later. If `saveDataL2` is null, the chain stops here.
                case MSG_SAVE_AXIS:
                    if (saveDataL2 != null) {
                        MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_TRIGGERS_STICK_LT, saveDataL2));
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(MSG_SAVE_AXIS_1, 250);
                        }
                    }
                    break;
                // Sends the R2 save packet, then starts the paged upload 250 ms later.
                case MSG_SAVE_AXIS_1:
                    if (saveDataR2 != null) {
                        MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_AXIS_TRIGGERS_STICK_RT, saveDataR2));
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS, 250);
                        }
                    }
                    break;
                // Sends the current L2 page. It then restarts the timeout, so each page gets
                // `APPLY_WAIT` to be acknowledged. Removing the earlier timeout first keeps only
                // one pending, even when a page is resent.
                case MSG_APPLY_AXIS:
                    if (applyAxisDataL2 != null) {
                        MainActivity.getInstance().sendDate(
                                SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_TRIGGERS_STICK_LT, applyAxisDataL2, page));
                    }
                    removeMessages(MSG_APPLY_TIMEOUT);
                    sendEmptyMessageDelayed(MSG_APPLY_TIMEOUT, APPLY_WAIT);
                    break;
                // Same as the L2 case, for the current R2 page.
                case MSG_APPLY_AXIS_1:
                    if (applyAxisDataR2 != null) {
                        MainActivity.getInstance().sendDate(
                                SendComManager.getUpdataSendCommend(SendComManager.UPDATA_AXIS_TRIGGERS_STICK_RT, applyAxisDataR2, page));
                    }
                    removeMessages(MSG_APPLY_TIMEOUT);
                    sendEmptyMessageDelayed(MSG_APPLY_TIMEOUT, APPLY_WAIT);
                    break;
                // Commands with no payload. Each is sent once all three pages of that trigger have
                // been acknowledged.
                case MSG_SET_APPLY_AXIS:
                    MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_TRIGGERS_STICK_LT, null));
                    break;
                case MSG_SET_APPLY_AXIS_1:
                    MainActivity.getInstance().sendDate(SendComManager.getSetSendCommend(SendComManager.SET_APPLY_AXIS_TRIGGERS_STICK_RT, null));
                    break;
                // Asks the device for its L2 settings. The reply returns through
                // `AxisTriggersLTListinning` as `MSG_REFUSH_L2`.
                case MSG_QUERY_AXIS_L2:
                    MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_TRIGGERS_STICK_LT));
                    break;
                case MSG_QUERY_AXIS_R2:
                    MainActivity.getInstance().sendDate(SendComManager.getSendCommend(SendComManager.QUERY_AXIS_TRIGGERS_STICK_RT));
                    break;
                case MSG_REFUSH_L2:
                    // Raw reply bytes, put into the message by the listener callback under the key
                    // "msg_array".
                    byte[] arrL2 = msg.getData().getByteArray("msg_array");
                    if (arrL2 != null) {
                        // The reply is parsed only when byte 4 is nonzero or bytes 5, 6 and 7 are
                        // all nonzero. Any other reply is ignored, and the R2 query is then not
                        // chained.
                        if (arrL2[4] != 0 || (arrL2[5] != 0 && arrL2[6] != 0 && arrL2[7] != 0)) {
                            // Each preset takes 9 bytes, starting at offsets 6, 15, 24 and 33, and
                            // holds three two-byte values: axis, dead zone and response. Axis and
                            // dead zone are in thousandths, so raw 750 becomes 0.75. Response is
                            // raw minus 500, divided by 500: raw 250 gives -0.5, 500 gives 0 and
                            // 750 gives 0.5.
                            triggersFps.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrL2, 6)) * 1.0 / 1000));
                            triggersFps.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrL2, 8)) * 1.0 / 1000));
                            triggersFps.setResponse((float) ((DataUtil.getIntBy2Bytes(arrL2, 10) - 500) * 1.0 / 500));

                            triggersRac.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrL2, 15)) * 1.0 / 1000));
                            triggersRac.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrL2, 17)) * 1.0 / 1000));
                            triggersRac.setResponse((float) ((DataUtil.getIntBy2Bytes(arrL2, 19) - 500) * 1.0 / 500));

                            triggersArc.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrL2, 24)) * 1.0 / 1000));
                            triggersArc.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrL2, 26)) * 1.0 / 1000));
                            triggersArc.setResponse((float) ((DataUtil.getIntBy2Bytes(arrL2, 28) - 500) * 1.0 / 500));

                            triggersCus.setAxis_x((float) ((DataUtil.getIntBy2Bytes(arrL2, 33)) * 1.0 / 1000));
                            triggersCus.setDead_in((float) ((DataUtil.getIntBy2Bytes(arrL2, 35)) * 1.0 / 1000));
                            triggersCus.setResponse((float) ((DataUtil.getIntBy2Bytes(arrL2, 37) - 500) * 1.0 / 500));

                            // The R2 query is posted 250 ms after the L2 reply is parsed, so the
                            // R2 reply always arrives after the L2 values are in place.
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(MSG_QUERY_AXIS_R2, 250);
                            }
                        }
                    }
                    break;
                case MSG_REFUSH_R2:
                    // The R2 reply uses the same offsets, but fills `axis_y` and `dead_out`. Its
                    // response bytes are not read.
                    byte[] arrR2 = msg.getData().getByteArray("msg_array");
                    if (arrR2 != null) {
                        if (arrR2[4] != 0 || (arrR2[5] != 0 && arrR2[6] != 0 && arrR2[7] != 0)) {
                            triggersFps.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrR2, 6)) * 1.0 / 1000));
                            triggersFps.setDead_out((float) ((DataUtil.getIntBy2Bytes(arrR2, 8)) * 1.0 / 1000));
                            triggersRac.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrR2, 15)) * 1.0 / 1000));
                            triggersRac.setDead_out((float) ((DataUtil.getIntBy2Bytes(arrR2, 17)) * 1.0 / 1000));
                            triggersArc.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrR2, 24)) * 1.0 / 1000));
                            triggersArc.setDead_out((float) ((DataUtil.getIntBy2Bytes(arrR2, 26)) * 1.0 / 1000));
                            triggersCus.setAxis_y((float) ((DataUtil.getIntBy2Bytes(arrR2, 33)) * 1.0 / 1000));
                            triggersCus.setDead_out((float) ((DataUtil.getIntBy2Bytes(arrR2, 35)) * 1.0 / 1000));

                            // Byte 40 gives the preset that is active on the device. A value
                            // outside 0 to 3 matches no case below and leaves the dead-zone scales
                            // as they were.
                            presetType = arrR2[40];
                            switch (presetType) {
                                case 0:
                                    triggersInner_scale = triggersFps.getDead_in();
                                    triggersOutter_scale = triggersFps.getDead_out();
                                    break;
                                case 1:
                                    triggersInner_scale = triggersRac.getDead_in();
                                    triggersOutter_scale = triggersRac.getDead_out();
                                    break;
                                case 2:
                                    triggersInner_scale = triggersArc.getDead_in();
                                    triggersOutter_scale = triggersArc.getDead_out();
                                    break;
                                case 3:
                                    triggersInner_scale = triggersCus.getDead_in();
                                    triggersOutter_scale = triggersCus.getDead_out();
                                    break;
                            }
                            // If a dead-zone record is already stored, it is reused and only its
                            // L2 and R2 zones are overwritten. Otherwise the in-memory
                            // `deadZoneBean` gets the zones, and its two outer zones are set to 0.
                            DeadZoneBean dBean = DBManager.getInstance(context).findDeadZoneBean();
                            if (dBean != null) {
                                deadZoneBean = dBean;
                                deadZoneBean.setL2DeadZone(triggersInner_scale);
                                deadZoneBean.setR2DeadZone(triggersOutter_scale);
                            } else {
                                deadZoneBean.setL2DeadZone(triggersInner_scale);
                                deadZoneBean.setR2DeadZone(triggersOutter_scale);
                                deadZoneBean.setRightOutZone(0);
                                deadZoneBean.setLeftOutZone(0);
                            }

                            // Stores all four presets and the dead zones, then selects the
                            // device's preset so the screen shows what the device reported.
                            DBManager.getInstance(context).savePresetsBean(triggersFps);
                            DBManager.getInstance(context).savePresetsBean(triggersRac);
                            DBManager.getInstance(context).savePresetsBean(triggersArc);
                            DBManager.getInstance(context).savePresetsBean(triggersCus);
                            DBManager.getInstance(context).saveDeadZoneBean(deadZoneBean);
                            selectPresets(presetType);
                        }
                    }
                    break;
            }
        }
    };

    // Set once initView has finished; only then do view callbacks switch the dead-zone selection
    private boolean isChange = false;

    /**
     * Registers this object for device replies, inflates the tablet or phone layout, and makes it
     * the only child of `body`. `initView` runs last because it looks up views inside the inflated
     * layout.
     */
    public TriggersStickAxis(Context context, RelativeLayout body) {
        super();
        this.context = context;
        SendComManager.setCommandAxisDao(this);
        if (Utils.isPad(context)) {
            view = LayoutInflater.from(context).inflate(R.layout.pad_triggers, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.triggers, null);
        }
        // Clears any screen that was shown before, so the layouts do not stack.
        if (body.getChildCount() > 0) {
            body.removeAllViews();
        }
        body.addView(view);
        initView();
    }

    /**
     * Binds the views and listeners, then loads the presets. Listeners are set before
     * `selectPresets` runs, because that call sets the bars and the trigger view.
     */
    private void initView() {
        fpsBtn = (Button) view.findViewById(R.id.fps_btn_triggers);
        racBtn = (Button) view.findViewById(R.id.racing_btn_triggers);
        plaBtn = (Button) view.findViewById(R.id.platform_btn_triggers);
        arcBtn = (Button) view.findViewById(R.id.arcade_btn_triggers);
        cusBtn = (Button) view.findViewById(R.id.custom_btn_triggers);
        norBtn = (Button) view.findViewById(R.id.normal_btn_triggers);
        preBtn = (Button) view.findViewById(R.id.precision_btn_triggers);
        twiBtn = (Button) view.findViewById(R.id.twitch_btn_triggers);

        l2Btn = (Button) view.findViewById(R.id.l2_btn_triggers);
        r2Btn = (Button) view.findViewById(R.id.r2_btn_triggers);
        innBtn = (Button) view.findViewById(R.id.l2_inner_btn_triggers);
        outBtn = (Button) view.findViewById(R.id.r2_outer_btn_triggers);
        appBtn = (Button) view.findViewById(R.id.apply_btn_triggers);
        savBtn = (Button) view.findViewById(R.id.save_btn_triggers);
        resBtn = (Button) view.findViewById(R.id.reset_btn_triggers);

        fpsBtn.setOnClickListener(this);
        racBtn.setOnClickListener(this);
        plaBtn.setOnClickListener(this);
        arcBtn.setOnClickListener(this);
        cusBtn.setOnClickListener(this);
        norBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);
        twiBtn.setOnClickListener(this);

        l2Btn.setOnClickListener(this);
        r2Btn.setOnClickListener(this);
        innBtn.setOnClickListener(this);
        outBtn.setOnClickListener(this);
        appBtn.setOnClickListener(this);
        savBtn.setOnClickListener(this);
        resBtn.setOnClickListener(this);

        axisTxt = (TextView) view.findViewById(R.id.axis_seekBar1_triggers_txt);
        zoneTxt = (TextView) view.findViewById(R.id.zones_seekBar1_triggers_txt);

        // The bar runs from 0 to 100, and its progress divided by 100 is the scale: 45 becomes
        // 0.45.
        axisbar = (MySeekBar) view.findViewById(R.id.axis_seekBar1_triggers);
        axisbar.setMax(100);
        axisbar.setMySeekBarChangeListener(this);
        zoneBar = (MySeekBar) view.findViewById(R.id.zones_seekBar1_triggers);
        zoneBar.setMax(100);
        zoneBar.setMySeekBarChangeListener(this);

        triggersViewNew = (TriggersViewNew) view.findViewById(R.id.triggers);
        // Drag callbacks from the trigger view. Only the zone callbacks do anything; the axis
        // callbacks are empty.
        triggersViewNew.setTriggersViewChangeDao(new TriggersViewNew.TriggersViewChangeDao() {

            @Override
            public void zoneR2Change(float scale) {
                // A drag on the R2 zone also switches the selection to outer and stores that
                // choice in the preset.
                if (isChange) {
                    isTriggersInner = isInner = false;
                    selectDeadZones(isInner);
                    if (bean != null) {
                        bean.setInner(isInner);
                        savebean(bean);
                    }
                }
                // Keeps the dragged scale, shows it on the bar as a percent (0.3 shows 30) and
                // records it as the preset's `dead_out`.
                triggersOutter_scale = scale;
                zoneBar.setProgress((int) (triggersOutter_scale * 100));
                if (bean != null) {
                    bean.setInner(isInner);
                    bean.setDead_out(triggersOutter_scale);
                    savebean(bean);
                }
                setTextView();
            }

            @Override
            public void zoneL2Change(float scale) {
                // A drag on the L2 zone switches the selection back to inner and stores that
                // choice.
                if (isChange) {
                    isTriggersInner = isInner = true;
                    selectDeadZones(isInner);
                    if (bean != null) {
                        bean.setInner(isInner);
                        savebean(bean);
                    }
                }
                // Keeps the dragged scale, shows it on the bar and records it as the preset's
                // `dead_in`.
                triggersInner_scale = scale;
                zoneBar.setProgress((int) (triggersInner_scale * 100));
                if (bean != null) {
                    bean.setInner(isInner);
                    bean.setDead_in(triggersInner_scale);
                    savebean(bean);
                }
                setTextView();

            }

            @Override
            public void axisR2Change(float scale) {

            }

            @Override
            public void axisL2Change(float scale) {

            }
        });
        // The first argument, 2, is the same stick type that `defaultPresets` gives these beans.
        // The second argument is the preset index, 0 to 3.
        PresetsBean storedFps = DBManager.getInstance(context).findPresetsBean(2, 0);
        PresetsBean storedRac = DBManager.getInstance(context).findPresetsBean(2, 1);
        PresetsBean storedArc = DBManager.getInstance(context).findPresetsBean(2, 2);
        PresetsBean storedCus = DBManager.getInstance(context).findPresetsBean(2, 3);
        // A value of -1 means `selectPresets` has not run yet. In that case each preset comes from
        // storage or falls back to its defaults, custom is selected, and the device is queried
        // only while `isTriggersFrist` is still set.
        if (presetTriggersType == -1) {
            if (storedFps != null) {
                triggersFps = storedFps;
            } else {
                defaultPresets(0);
            }
            if (storedRac != null) {
                triggersRac = storedRac;
            } else {
                defaultPresets(1);
            }
            if (storedArc != null) {
                triggersArc = storedArc;
            } else {
                defaultPresets(2);
            }
            if (storedCus != null) {
                triggersCus = storedCus;
            } else {
                defaultPresets(3);
            }
            selectPresets(3);
            if (isTriggersFrist) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_QUERY_AXIS_L2);
                }
                isTriggersFrist = false;
            }
        } else {
            // Otherwise the preset selected earlier is restored. If any stored preset is missing,
            // all four are reset to defaults and the device is queried to fill them.
            presetType = presetTriggersType;
            if (storedFps == null || storedRac == null || storedArc == null || storedCus == null) {
                defaultPresets(-1);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_QUERY_AXIS_L2);
                }
            }
            selectPresets(presetType);
        }
        // Lets a newly built screen start Apply even if an earlier chain left the flag set.
        isClickSave = false;
        // From here on, drags on the trigger view may switch the dead-zone selection.
        if (!isChange) {
            isChange = true;
        }


    }

    /**
     * Each button either selects a preset, a response mode, the axis being shown or the dead zone
     * being edited, or starts Apply, Save or Reset.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Platform sets type 4. `selectPresets` then only highlights its button and keeps
            // whatever preset `bean` already holds.
            case R.id.platform_btn_triggers:
                presetType = 4;
                selectPresets(presetType);
                break;
            case R.id.fps_btn_triggers:
                presetType = 0;
                selectPresets(presetType);
                break;
            case R.id.racing_btn_triggers:
                presetType = 1;
                selectPresets(presetType);
                break;
            case R.id.arcade_btn_triggers:
                presetType = 2;
                selectPresets(presetType);
                break;
            case R.id.custom_btn_triggers:
                presetType = 3;
                selectPresets(presetType);
                break;
            // The fraction times 100 gives 0, 50 or -50, matching the cases in
            // `selectPesponseMode`.
            case R.id.normal_btn_triggers:
                pesModType = 0f;
                selectPesponseMode((int) (pesModType * 100));
                break;
            case R.id.precision_btn_triggers:
                pesModType = 0.5f;
                selectPesponseMode((int) (pesModType * 100));
                break;
            case R.id.twitch_btn_triggers:
                pesModType = -0.5f;
                selectPesponseMode((int) (pesModType * 100));
                break;
            // Switches the axis bar to L2 and loads it with the L2 scale.
            case R.id.l2_btn_triggers:
                isAxisL2 = true;
                selectAxisSensitivity(isAxisL2);
                axisbar.setProgress((int) (triggersX_scale * 100));
                setTextView();
                break;
            case R.id.r2_btn_triggers:
                isAxisL2 = false;
                selectAxisSensitivity(isAxisL2);
                axisbar.setProgress((int) (triggersY_scale * 100));
                setTextView();
                break;
            // The bar value is read back from the trigger view rather than from the scale fields.
            case R.id.l2_inner_btn_triggers:
                isInner = true;
                selectDeadZones(isInner);
                zoneBar.setProgress((int) (triggersViewNew.getZones_scale_L2() * 100));
                setTextView();
                break;
            case R.id.r2_outer_btn_triggers:
                isInner = false;
                selectDeadZones(isInner);
                zoneBar.setProgress((int) (triggersViewNew.getZones_scale_R2() * 100));
                setTextView();
                break;
            // Apply works only while the Bluetooth flag is set. Otherwise a disconnected toast is
            // shown at once.
            case R.id.apply_btn_triggers:
                if (BTSPPServer.btflag) {
                    // isClickSave blocks a second Apply while a send chain is still running. It is
                    // cleared when the last R2 page is acknowledged, when a page gets no answer, or
                    // when initView runs.
                    if (!isClickSave) {
                        showDialog(context);
                        isClickSave = true;
                        // The save packets carry all four presets plus the selected type. The flag
                        // byte is 0x01 for both.
                        saveDataL2 = AxisDataNewUtils.getSaveDataNew(true, false, presetType, triggersFps, triggersRac, triggersArc, triggersCus, (byte) 0x01);
                        saveDataR2 = AxisDataNewUtils.getSaveDataNew(false, false, presetType, triggersFps, triggersRac, triggersArc, triggersCus, (byte) 0x01);
                        // The page data come only from the current `bean`: L2 uses `axis_x` and
                        // `dead_in`, R2 uses `axis_y` and `dead_out`, and both share one response.
                        applyAxisDataL2 = AxisDataNewUtils.getTriggerData(0, bean.getAxis_x(), bean.getDead_in(), bean.getResponse());
                        applyAxisDataR2 = AxisDataNewUtils.getTriggerData(0, bean.getAxis_y(), bean.getDead_out(), bean.getResponse());
                        // The upload always starts at the first page. The acknowledgement
                        // callbacks move `page` forward.
                        page = 0;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_SAVE_AXIS);
                        }
                        // This text is shown at the end of the chain, unless the timeout replaces
                        // it with the disconnected message first.
                        toastStr = "Apply  successful !";
                    }
                } else {
                    toastStr = context.getString(R.string.toast_btdisconnect);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_TOASR);
                    }
                }

            case R.id.save_btn_triggers:
                // Stores the same records as a device refresh does, using the scales currently
                // held in the shared fields.
                DeadZoneBean dBean = DBManager.getInstance(context).findDeadZoneBean();
                if (dBean != null) {
                    deadZoneBean = dBean;
                    deadZoneBean.setL2DeadZone(triggersInner_scale);
                    deadZoneBean.setR2DeadZone(triggersOutter_scale);
                } else {
                    deadZoneBean.setL2DeadZone(triggersInner_scale);
                    deadZoneBean.setR2DeadZone(triggersOutter_scale);
                    deadZoneBean.setRightOutZone(0f);
                    deadZoneBean.setLeftOutZone(0f);
                }
                DBManager.getInstance(context).savePresetsBean(triggersFps);
                DBManager.getInstance(context).savePresetsBean(triggersRac);
                DBManager.getInstance(context).savePresetsBean(triggersArc);
                DBManager.getInstance(context).savePresetsBean(triggersCus);
                DBManager.getInstance(context).saveDeadZoneBean(deadZoneBean);
                break;
            // Restores the factory values of the current preset and redisplays them. For type 4,
            // `defaultPresets` changes nothing.
            case R.id.reset_btn_triggers:
                defaultPresets(presetType);
                selectPresets(presetType);
                break;
            default:
                break;
        }
    }


    /**
     * Makes `pres` the active preset. It highlights the matching button, points `bean` at that
     * preset and copies its values into the shared scale fields, the trigger view, both bars, the
     * toggles and the text. `bean` must already be non-null here, because case 4 does not set it.
     */
    private void selectPresets(int pres) {
        presetTriggersType = pres;
        AxisUtils.setViewBackGroundBlack(fpsBtn);
        AxisUtils.setViewBackGroundBlack(racBtn);
        AxisUtils.setViewBackGroundBlack(plaBtn);
        AxisUtils.setViewBackGroundBlack(arcBtn);
        AxisUtils.setViewBackGroundBlack(cusBtn);
        switch (pres) {
            case 0:
                AxisUtils.setViewBackGroundRed(fpsBtn);
                bean = triggersFps;
                break;
            case 1:
                AxisUtils.setViewBackGroundRed(racBtn);
                bean = triggersRac;
                break;
            case 2:
                AxisUtils.setViewBackGroundRed(arcBtn);
                bean = triggersArc;
                break;
            case 3:
                AxisUtils.setViewBackGroundRed(cusBtn);
                bean = triggersCus;
                break;
            case 4:
                AxisUtils.setViewBackGroundRed(plaBtn);
                break;
        }
        // Reapplies the stored response, which highlights its button and writes the same value
        // back through `savebean`.
        pesModType = bean.getResponse();
        selectPesponseMode((int) (pesModType * 100));
        triggersX_scale = bean.getAxis_x();
        triggersY_scale = bean.getAxis_y();
        triggersInner_scale = bean.getDead_in();
        triggersOutter_scale = bean.getDead_out();
        triggersViewNew.setZones_scale_L2(triggersInner_scale);
        triggersViewNew.setZones_scale_R2(triggersOutter_scale);
        // Both the local flags and the shared ones are updated, so later clicks and `setTextView`
        // agree with the preset.
        isAxisL2 = isTriggersAxisX = bean.isX_Axis();
        isInner = isTriggersInner = bean.isInner();
        if (isAxisL2) {
            axisbar.setProgress((int) (triggersX_scale * 100));
        } else {
            axisbar.setProgress((int) (triggersY_scale * 100));
        }
        if (isInner) {
            zoneBar.setProgress((int) (triggersInner_scale * 100));
        } else {
            zoneBar.setProgress((int) (triggersOutter_scale * 100));
        }
        selectDeadZones(isTriggersInner);
        selectAxisSensitivity(isTriggersAxisX);
        setTextView();
    }

    /**
     * `mode` is the response in hundredths: 50 becomes 0.5. It is written into `bean` and the
     * preset. A value other than 0, 50 or -50, such as 25 from a device reply, leaves all three
     * buttons black.
     */
    private void selectPesponseMode(int mode) {
        pesTriggersModType = (float) (mode / 100.0);
        if (bean != null) {
            bean.setResponse(pesTriggersModType);
            savebean(bean);
        }
        AxisUtils.setViewBackGroundBlack(norBtn);
        AxisUtils.setViewBackGroundBlack(preBtn);
        AxisUtils.setViewBackGroundBlack(twiBtn);
        switch (mode) {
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

    /**
     * Highlights L2 when `isX` is true and R2 otherwise, and records the choice in the shared
     * flag.
     */
    private void selectAxisSensitivity(boolean isX) {
        isTriggersAxisX = isX;
        AxisUtils.setViewBackGroundBlack(l2Btn);
        AxisUtils.setViewBackGroundBlack(r2Btn);
        if (isX) {
            AxisUtils.setViewBackGroundRed(l2Btn);
        } else {
            AxisUtils.setViewBackGroundRed(r2Btn);
        }
    }

    /**
     * Highlights the inner button when `isInn` is true and the outer button otherwise, and records
     * the choice in the shared flag.
     */
    private void selectDeadZones(boolean isInn) {
        isTriggersInner = isInn;
        AxisUtils.setViewBackGroundBlack(innBtn);
        AxisUtils.setViewBackGroundBlack(outBtn);
        if (isInn) {
            AxisUtils.setViewBackGroundRed(innBtn);
        } else {
            AxisUtils.setViewBackGroundRed(outBtn);
        }
    }

    /**
     * Progress divided by 100 gives the scale: 45 gives 0.45. Which field it updates depends on
     * the L2/R2 or inner/outer selection, and the choice itself is stored in the preset as well.
     */
    @Override
    public void onProgressChanged(MySeekBar seekBar, int progress) {
        switch (seekBar.getId()) {
            case R.id.axis_seekBar1_triggers:
                if (isAxisL2) {
                    triggersX_scale = (float) (progress * 1.0 / 100);
                    if (bean != null) {
                        bean.setX_Axis(isAxisL2);
                        bean.setAxis_x(triggersX_scale);
                        savebean(bean);
                    }
                } else {
                    triggersY_scale = (float) (progress * 1.0 / 100);
                    if (bean != null) {
                        bean.setX_Axis(isAxisL2);
                        bean.setAxis_y(triggersY_scale);
                        savebean(bean);
                    }
                }
                setTextView();
                break;
            case R.id.zones_seekBar1_triggers:
                if (isInner) {
                    triggersInner_scale = (float) (progress * 1.0 / 100);
                    // Moves the drawn inner zone along with the bar.
                    triggersViewNew.setZones_scale_L2(triggersInner_scale);
                    if (bean != null) {
                        bean.setInner(isInner);
                        bean.setDead_in(triggersInner_scale);
                        savebean(bean);
                    }
                } else {
                    triggersOutter_scale = (float) (progress * 1.0 / 100);
                    triggersViewNew.setZones_scale_R2(triggersOutter_scale);
                    if (bean != null) {
                        bean.setInner(isInner);
                        bean.setDead_out(triggersOutter_scale);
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

    }

    @Override
    public void AxisRightRYListinning(byte[] data) {

    }

    @Override
    public void AxisTriggersLTListinning(byte[] data) {
        // Hands the reply to `mHandler`, so parsing and view updates happen on the handler's
        // thread.
        Message msg = new Message();
        msg.getData().putByteArray("msg_array", data);
        msg.what = MSG_REFUSH_L2;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void AxisTriggersRTListinning(byte[] data) {
        // Same hand-off for the R2 reply. Its handler case also ends the query chain and stores
        // the results.
        Message msg = new Message();
        msg.getData().putByteArray("msg_array", data);
        msg.what = MSG_REFUSH_R2;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void ApplyLeftLXListinning(byte[] data) {

    }

    @Override
    public void ApplyLeftLYListinning(byte[] data) {

    }

    @Override
    public void ApplyRightRXListinning(byte[] data) {

    }

    @Override
    public void ApplyRightRYListinning(byte[] data) {

    }

    @Override
    public void ApplyTriggersLTListinning(byte[] data) {
        // Byte 5 echoes the page number and byte 6 is 0 on success. Example: if page 1 is
        // acknowledged with 0, page 2 is sent next. If page 2 is acknowledged, L2 is finished:
        // `page` goes back to 0, the L2 apply command is sent, and the R2 upload starts 300 ms
        // later.
        if (data[5] == page) {
            if (data[6] == 0) {
                if (page < 2) {
                    page = page + 1;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_APPLY_AXIS);
                    }
                } else {
                    page = 0;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_SET_APPLY_AXIS);
                        mHandler.sendEmptyMessageDelayed(MSG_APPLY_AXIS_1, 300);
                    }
                }

            } else {
                // Non-zero status: the same page is sent again.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_APPLY_AXIS);
                }
            }
        } else {
            // The acknowledgement is for a different page, so the current page is sent again.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_APPLY_AXIS);
            }
        }
    }

    @Override
    public void ApplyTriggersRTListinning(byte[] data) {
        // Uses the same page and status rules as L2. After page 2, the R2 apply command is sent,
        // the toast follows 300 ms later, the timeout is cancelled and Apply is allowed again.
        // `page` stays at 2 until the next Apply resets it.
        if (data[5] == page) {
            if (data[6] == 0) {
                if (page < 2) {
                    page = page + 1;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_APPLY_AXIS_1);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(MSG_SET_APPLY_AXIS_1);
                        mHandler.sendEmptyMessageDelayed(MSG_TOASR, 300);
                        mHandler.removeMessages(MSG_APPLY_TIMEOUT);
                        isClickSave = false;
                    }
                }
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_APPLY_AXIS_1);
                }
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_APPLY_AXIS_1);
            }
        }
    }

    /**
     * Drops the handler reference. Every later post guarded by `mHandler != null` is then skipped,
     * so pending chain steps stop scheduling their follow-ups.
     */
    public void close() {
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Passes the live stick position to the trigger view so it can draw the press level.
     */
    @Override
    public void onMove(int type, float x, float y) {
        triggersViewNew.setPress_scale(x, y);
    }

    /**
     * Shows both values as whole percents, truncated: 0.755 shows 75. The axis text follows L2/R2
     * and the zone text follows inner/outer.
     */
    private void setTextView() {
        if (isAxisL2) {
            if (isInner) {
                axisTxt.setText((int) (triggersX_scale * 100) + "");
                zoneTxt.setText((int) (triggersInner_scale * 100) + "");
            } else {
                axisTxt.setText((int) (triggersX_scale * 100) + "");
                zoneTxt.setText((int) (triggersOutter_scale * 100) + "");
            }
        } else {
            if (isInner) {
                axisTxt.setText((int) (triggersY_scale * 100) + "");
                zoneTxt.setText((int) (triggersInner_scale * 100) + "");
            } else {
                axisTxt.setText((int) (triggersY_scale * 100) + "");
                zoneTxt.setText((int) (triggersOutter_scale * 100) + "");
            }
        }
    }

    /**
     * 默认配置
     */
    private void defaultPresets(int index) {
        // Index 0 to 3 resets that one preset, -1 resets all four, and any other value changes
        // nothing. Every default uses axis scale 1 for both triggers, inner selected, L2 selected
        // and stick type 2.
        if (index == -1 || index == 0) {
            triggersFps.setResponse(-0.5f);
            triggersFps.setAxis_x(1f);
            triggersFps.setAxis_y(1f);
            triggersFps.setDead_in(0f);
            triggersFps.setDead_out(0f);
            triggersFps.setInner(true);
            triggersFps.setX_Axis(true);
            triggersFps.setPresetType(0);
            triggersFps.setStickType(2);
        }
        if (index == -1 || index == 1) {
            triggersRac.setResponse(0f);
            triggersRac.setAxis_x(1f);
            triggersRac.setAxis_y(1f);
            triggersRac.setDead_in(0.15f);
            triggersRac.setDead_out(0.15f);
            triggersRac.setInner(true);
            triggersRac.setX_Axis(true);
            triggersRac.setPresetType(1);
            triggersRac.setStickType(2);
        }
        if (index == -1 || index == 2) {
            triggersArc.setResponse(-0.5f);
            triggersArc.setAxis_x(1f);
            triggersArc.setAxis_y(1f);
            triggersArc.setDead_in(0.05f);
            triggersArc.setDead_out(0.05f);
            triggersArc.setInner(true);
            triggersArc.setX_Axis(true);
            triggersArc.setPresetType(2);
            triggersArc.setStickType(2);
        }
        if (index == -1 || index == 3) {
            triggersCus.setResponse(0f);
            triggersCus.setAxis_x(1f);
            triggersCus.setAxis_y(1f);
            triggersCus.setDead_in(0f);
            triggersCus.setDead_out(0f);
            triggersCus.setInner(true);
            triggersCus.setX_Axis(true);
            triggersCus.setPresetType(3);
            triggersCus.setStickType(2);
        }
    }

    /**
     * Copies every editable field of the given bean into the preset named by `presetType`. Any
     * type outside 0 to 3 copies nothing. Nothing is written to the database here; Save or a
     * device refresh does that.
     */
    private void savebean(PresetsBean bean) {
        switch (presetType) {
            case 0:
                triggersFps.setResponse(bean.getResponse());
                triggersFps.setResponse(bean.getResponse());
                triggersFps.setAxis_x(bean.getAxis_x());
                triggersFps.setAxis_y(bean.getAxis_y());
                triggersFps.setDead_in(bean.getDead_in());
                triggersFps.setDead_out(bean.getDead_out());
                triggersFps.setInner(bean.isInner());
                triggersFps.setX_Axis(bean.isX_Axis());
                break;
            case 1:
                triggersRac.setResponse(bean.getResponse());
                triggersRac.setAxis_x(bean.getAxis_x());
                triggersRac.setAxis_y(bean.getAxis_y());
                triggersRac.setDead_in(bean.getDead_in());
                triggersRac.setDead_out(bean.getDead_out());
                triggersRac.setInner(bean.isInner());
                triggersRac.setX_Axis(bean.isX_Axis());
                break;
            case 2:
                triggersArc.setResponse(bean.getResponse());
                triggersArc.setAxis_x(bean.getAxis_x());
                triggersArc.setAxis_y(bean.getAxis_y());
                triggersArc.setDead_in(bean.getDead_in());
                triggersArc.setDead_out(bean.getDead_out());
                triggersArc.setInner(bean.isInner());
                triggersArc.setX_Axis(bean.isX_Axis());
                break;
            case 3:
                triggersCus.setResponse(bean.getResponse());
                triggersCus.setAxis_x(bean.getAxis_x());
                triggersCus.setAxis_y(bean.getAxis_y());
                triggersCus.setDead_in(bean.getDead_in());
                triggersCus.setDead_out(bean.getDead_out());
                triggersCus.setInner(bean.isInner());
                triggersCus.setX_Axis(bean.isX_Axis());
                break;
        }
    }

}
