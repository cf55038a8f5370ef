/*
 * Static helpers that swap a view's background between the red and the black axis-settings button
 * drawables, doing nothing when given null.
 */
package com.zenlafen.axis;

import android.view.View;

import com.zenlafen.main.R;

/**
 * 一些轴调试用的工具方法
 *
 */
public class AxisUtils {
	
	/**
	 * 将控件的背景设置成红色样式
	 */
	public static void setViewBackGroundRed(View view){
		if(view != null){
			view.setBackgroundResource(R.drawable.axis_settings_button_red);
		}
	}
	
	/**
	 * 将控件的背景设置成黑色样式
	 */
	public static void setViewBackGroundBlack(View view){
		if(view != null){
			view.setBackgroundResource(R.drawable.axis_settings_button_black);
		}
	}
	
	
	
	
	
	
}
