/*
 * Keeps the stick and trigger settings in static fields, so every subclass and caller shares one
 * copy. Each of the left stick, right stick and triggers has an X/Y flag, an inner/outer flag, a
 * preset type, a response factor, x/y and inner/outer scales, a first-entry flag and four
 * PresetsBean objects. It also shows a spinning, non-cancelable wait dialog, which cancelDialog
 * stops and dismisses. Subclasses supply onMove.
 */
package com.zenlafen.axis;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bean.PresetsBean;
import com.zenlafen.main.R;
import com.zenlafen.view.RotateImageView;

/**
 * 设置轴的一些参数及初始化
 * it's life not only for Axis but also for triggers
 */
public abstract class BaseAxis {
	
	/*
	 * LEFT AXIS
	 */
	public static DeadZoneBean deadZoneBean = new DeadZoneBean();//死区边界
	public static boolean isLeftAxisX = true;				//默认是X
	public static boolean isLeftInner = true;				//默认是inner
	/**
	 * Starts at -1 until a preset type is chosen. The same holds for presetRightType and
	 * presetTriggersType.
	 */
	public static int presetLeftType = -1;					//默认情况下
	public static float pesLeftModType = 0; 			//默认为0响应度缩放系数 
	public static float leftX_scale = 1.0f;
	public static float leftY_scale = 1.0f;  			//左摇杆轴 x,y缩放
	public static float leftInner_scale = 0; 			//左轴Inner缩放
	public static float leftOutter_scale = 0;			//左轴Outer缩放
	/**
	 * init() sets this flag and the right and trigger ones back to true.
	 */
	public static boolean isLeftAxisFrist = true;	//左轴第一次进界面时需要初始化为true
	public static PresetsBean leftFps = new PresetsBean();
	public static PresetsBean leftRac = new PresetsBean();
	public static PresetsBean leftArc = new PresetsBean();
	public static PresetsBean leftCus = new PresetsBean();
	
	
	/*
	 * RIGHT AXIS
	 */
	public static boolean isRightAxisX = true;				//默认是X
	public static boolean isRightInner = true;				//默认是inner
	public static int presetRightType = -1;					//默认情况下
	public static float pesRightModType = 0; 			//默认为0响应度缩放系数 
	public static float rightX_scale = 1.0f;
	public static float rightY_scale = 1.0f;  			//右摇杆轴 x,y缩放
	public static float rightInner_scale = 0; 			//右轴Inner缩放
	public static float rightOutter_scale = 0;			//右轴Outer缩放
	public static boolean isRightAxisFrist = true;	//右轴第一次进界面时需要初始化为true
	public static PresetsBean rightFps = new PresetsBean();
	public static PresetsBean rightRac = new PresetsBean();
	public static PresetsBean rightArc = new PresetsBean();
	public static PresetsBean rightCus = new PresetsBean();
	
	
	/*
	 * TRIGGER
	 */
	public static boolean isTriggersAxisX = true;				//默认是X
	public static boolean isTriggersInner = true;				//默认是inner
	public static int presetTriggersType = -1;					//默认情况下
	public static float pesTriggersModType = 0; 			//默认为0响应度缩放系数 
	public static float triggersX_scale = 1.0f;
	public static float triggersY_scale = 1.0f;  			//扳机 x,y缩放
	public static float triggersInner_scale = 0; 			//扳机Inner缩放
	public static float triggersOutter_scale = 0;			//扳机Outer缩放
	public static boolean isTriggersFrist = true;	//扳机第一次进界面时需要初始化为true
	public static PresetsBean triggersFps = new PresetsBean();
	public static PresetsBean triggersRac = new PresetsBean();
	public static PresetsBean triggersArc = new PresetsBean();
	public static PresetsBean triggersCus = new PresetsBean();
	
	
	/** How long an Apply waits for the controller to answer a page before it gives up. */
	protected static final int APPLY_WAIT = 5000;

	/**
	 * Only the most recent dialog and image are held. A second showDialog replaces both
	 * references, so cancelDialog then reaches only the newest dialog.
	 */
	private static RotateImageView loadImageView; 
	private static Dialog dialog = null; 
	
	public abstract void onMove(int id,float x,float y);

	/**
	 * Does nothing before showDialog has run, because both references start as null.
	 */
	public static void cancelDialog(){
        if (loadImageView != null) {
            loadImageView.stopRotate();
		}
        if(dialog != null){
            dialog.dismiss();
        }
	}
	
	/**
	 * 显示等待对话框
	 * 屏蔽返回键
	 * 不可取消
	 */
	public static void showDialog(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.subdata_dialog, null);
		loadImageView = (RotateImageView) view.findViewById(R.id.subdata_loading_img);		
		dialog = new Dialog(context,R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);//点击dialog之外的地方无效
        // Consumes the Back key by returning true, so Back can't close the dialog; other keys pass
        // through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
        // The layout lookup may give null, so the rotation starts only when the image was found.
        if(loadImageView != null){
            loadImageView.startRotate();
		}
        dialog.show();
	}
	
	/**
	 * 初始化一些左右轴的设置
	 */
	public static void init(){
			// Only the first-entry flags are reset. Scales, preset types and PresetsBean values
			// keep their current values.
			isLeftAxisFrist = true;
			isRightAxisFrist = true;
			isTriggersFrist = true;
	}
	
	
	
	
	
}
