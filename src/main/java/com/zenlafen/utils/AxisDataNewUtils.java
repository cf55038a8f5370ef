/*
 * Converts stick and trigger tuning values into byte arrays for a device. ComputeBezier samples a
 * cubic Bezier curve into bytes. getTriggerData and getAxisData turn their arguments into
 * AxisResponseCurve settings, read back 256 one-byte values and print them as hex. getSaveDataOLd
 * and getSaveDataNew each pack four PresetsBean groups plus a preset type into a 59-byte record:
 * the old format uses one byte per field scaled by 100, and the new format uses two-byte fields
 * scaled by 1000 through DataUtil.intToByteArray. No method keeps state, so calls can be made in
 * any order.
 */
package com.zenlafen.utils;

import android.graphics.Point;

import com.zenlafen.bean.PresetsBean;

import java.util.Arrays;

/**
 * Holds only static helpers and no fields, so calls never affect one another.
 */
public class AxisDataNewUtils {
	//求贝塞尔曲线上面的点
	private static Point PointOnCubicBezier(Point[] cp,float t) {
		Point ret = new Point();
        float ax, bx, cx;
        float ay, by, cy;
        // 计算多项式系数
        cx = (float) (3.0 * (cp[1].x - cp[0].x));
        bx = (float) (3.0 * (cp[2].x - cp[1].x) - cx);
        ax = cp[3].x - cp[0].x - cx - bx;

        cy = (float) (3.0 * (cp[1].y - cp[0].y));
        by = (float) (3.0 * (cp[2].y - cp[1].y) - cy);
        ay = cp[3].y - cp[0].y - cy - by;

        float t_sq = t * t;
        float t_cu = t_sq * t;

        // 计算最后的贝塞尔曲线点坐标
        ret.x = (int) (ax * t_cu + bx * t_sq + cx * t + cp[0].x);
        ret.y = (int) (ay * t_cu + by * t_sq + cy * t + cp[0].y);

        return ret;
    }
	/*
		type：决定两个控制点向哪一侧偏移
		curvature：curvature=0时为直线
	 */
	public static byte[] ComputeBezier(Point begin, Point end, float curvature,int type,int id_count) {
        // Both inner control points are the same point: the midpoint of begin and end, shifted by
        // 0.75*curvature of the half-span.
        double w = end.x-begin.x;
        double h = end.y-begin.y;
        double mx = w/2.0;
        double my = h/2.0;
        // With begin (0,0), end (100,200) and curvature 1, mx=50, my=100, ox=37.5 and oy=75. Type
        // 0 puts both control points at (12,175), and any other type puts them at (87,25), after
        // truncation. Curvature 0 leaves them at the midpoint, which gives the straight segment.
        double ox = curvature*mx*0.75;
        double oy = curvature*my*0.75;
        //构造贝塞尔曲线的4个点
        Point[] cp = new Point[4];
        cp[0] = begin;
        if(type == 0){
        	cp[1] = new Point((int)(begin.x+mx-ox),(int)(begin.y+my+oy));
            cp[2] = new Point((int)(begin.x+mx-ox),(int)(begin.y+my+oy));
        }else{
        	cp[1] = new Point((int)(begin.x+mx+ox),(int)(begin.y+my-oy));
            cp[2] = new Point((int)(begin.x+mx+ox),(int)(begin.y+my-oy));
        }
        
        cp[3] = end;
        byte[] data = new byte[id_count];
        Point[] bezier = new Point[id_count];
        // Samples are evenly spaced in t, not in x, so id_count 5 uses t = 0, 0.25, 0.5, 0.75 and
        // 1. id_count 0 gives inc -1, the loop does not run, and the result is an empty array.
        float inc = (float) (1.0/(id_count-1));
        for (int i = 0; i < id_count; i++){
            bezier[i] = PointOnCubicBezier(cp, i*inc);
            // Only y is kept, and the byte cast keeps its low 8 bits, so y 200 is stored as 0xC8
            // (-56 signed). The x values stay in the local bezier array.
            data[i] = (byte)bezier[i].y;
        }
        return data;
    }
	//扳机的响应曲线（J曲线），8位数据
	public static byte[] getTriggerData(float deadOut,float axisScale,float deadZone,float response) { 
		// J curve with x saturation fixed at 1.0, y saturation axisScale and dead band deadZone.
		// Bit count 8 gives max 255, so the curve covers inputs 0..255 as 256 one-byte values.
		byte[]curve = new AxisResponseCurve(response, AxisResponseCurve.CurveType.JCurve, 1.0, axisScale, deadZone).GetResponseCurveData(8);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < curve.length; i++) {
			// The 0xff mask prints the unsigned value, so byte -1 shows as ff. Hex digits are not
			// zero-padded, so 5 prints as 5.
			builder.append("  "+Integer.toHexString(curve[i]&0xff));
		}
		System.out.println("  "+builder.toString());
		return curve;		
	}
	//摇杆的响应曲线（S曲线），8位数据
	public static byte[] getAxisData(float deadOut,float axisScale,float deadIn,float response) { 
		// The inputs are mapped onto saturations: deadOut 0.2 gives saturationX 0.9, and
		// axisScale 0.2 gives saturationY 0.6.
		byte[]curve = new AxisResponseCurve(response, AxisResponseCurve.CurveType.SCurve, 1-(deadOut*0.5), 0.5+(axisScale*0.5),deadIn).GetResponseCurveData(8);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < curve.length; i++) {
			builder.append(Integer.toHexString(curve[i]&0xff));
			// A double space follows every odd index, so the log shows the bytes in pairs.
			if (i%2==1) {
				builder.append("  ");
			}
		}
		System.out.println("  "+builder.toString());
		return curve;
	}
	//获取保存数据（旧格式）
	public static byte[] getSaveDataOLd(int presetType,PresetsBean fps,PresetsBean racing,PresetsBean arcade,PresetsBean custom) {
		// Old layout: presetType is at byte 0. Five bytes follow for each preset, in the order
		// response, axis_x, axis_y, dead_in, dead_out: fps at 1..5, racing at 6..10, arcade at
		// 11..15 and custom at 16..20. Bytes 21..58 stay zero.
		byte[] data = new byte[59];
		Arrays.fill(data, (byte)0x00);
		data[0] = (byte)presetType;
		// Each field is multiplied by 100 and narrowed to a byte, so the fraction is truncated and
		// only the low 8 bits remain. For example, 0.25 gives 25, and 1.5 gives 150, which reads
		// back as -106 signed. A null bean throws NullPointerException here.
		data[1] = (byte)(fps.getResponse()*100);data[2] = (byte)(fps.getAxis_x()*100);data[3] = (byte)(fps.getAxis_y()*100);data[4] = (byte)(fps.getDead_in()*100);data[5] = (byte)(fps.getDead_out()*100);
		data[6] = (byte)(racing.getResponse()*100);data[7] = (byte)(racing.getAxis_x()*100);data[8] = (byte)(racing.getAxis_y()*100);data[9] = (byte)(racing.getDead_in()*100);data[10] = (byte)(racing.getDead_out()*100);
		data[11] = (byte)(arcade.getResponse()*100);data[12] = (byte)(arcade.getAxis_x()*100);data[13] = (byte)(arcade.getAxis_y()*100);data[14] = (byte)(arcade.getDead_in()*100);data[15] = (byte)(arcade.getDead_out()*100);
		data[16] = (byte)(custom.getResponse()*100);data[17] = (byte)(custom.getAxis_x()*100);data[18] = (byte)(custom.getAxis_y()*100);data[19] = (byte)(custom.getDead_in()*100);data[20] = (byte)(custom.getDead_out()*100);
		return data;
	}
	/**
	 * @param isX 是否是X轴
	 * @param isJoystick true：摇杆，false：扳机
	 * @param presetType 预设类型
	 * @param fps	第1组预设数据
	 * @param racing	第2组预设数据
	 * @param arcade 第3组预设数据
	 * @param custom 第4组预设数据
	 * @param isInitialised 是否初始化
	 * @return 保存数据
	 */
	public static byte[] getSaveDataNew(boolean isX,boolean isJoystick,int presetType,PresetsBean fps,PresetsBean racing,PresetsBean arcade,PresetsBean custom,byte isInitialised) {
		//保存数据的字节集合
		byte[] data = new byte[59];
		//先将全部元素置零
		Arrays.fill(data, (byte)0x00);
		//第1组：外圈
		byte[] outerFps;
		// Layout is four 9-byte groups at offsets 0, 9, 18 and 27, each outer(2) axis(2) inner(2)
		// response(2) type(1), then presetType at 36 and isInitialised at 37, with 38..58 left zero.
		// Only the first two bytes of each intToByteArray result are stored. The joystick outer
		// ring is 1000*(0.5+0.5*(1-dead_out)), so dead_out 0.2 gives 900, while triggers always
		// send 1000.
		if (isJoystick) {
			outerFps = DataUtil.intToByteArray((int)Math.round((0.5+0.5*(1.0-fps.getDead_out()))*1000));
		}else {
			outerFps = DataUtil.intToByteArray(1000);
		}
		data[0] = outerFps[0];data[1] = outerFps[1];
		//第1组：轴
		byte[] axisFps;
		// Joystick axis values are re-centred around 500, so axis 0.2 gives 600. Trigger values
		// are scaled as is, so 0.2 gives 200. Each value is rounded to the nearest unit, so a
		// float just under a step keeps it.
		if (isJoystick) {
			if (isX) {
				axisFps = DataUtil.intToByteArray((int)Math.round((0.5+0.5*fps.getAxis_x())*1000));
			}else {
				axisFps = DataUtil.intToByteArray((int)Math.round((0.5+0.5*fps.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				axisFps = DataUtil.intToByteArray((int)Math.round(fps.getAxis_x()*1000.0));
			}else {
				axisFps = DataUtil.intToByteArray((int)Math.round(fps.getAxis_y()*1000.0));
			}
		}
		data[2] = axisFps[0];data[3] = axisFps[1];
		//第1组：内圈
		byte[] innerFps;
		if (isJoystick) {
			// Joysticks and the trigger X path send dead_in, and the trigger Y path sends
			// dead_out, each scaled by 1000, so 0.05 gives 50.
			innerFps = DataUtil.intToByteArray((int)Math.round(fps.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerFps = DataUtil.intToByteArray((int)Math.round(fps.getDead_in()*1000.0));
			}else {
				innerFps = DataUtil.intToByteArray((int)Math.round(fps.getDead_out()*1000.0));
			}
		}
		data[4] = innerFps[0];data[5] = innerFps[1];
		//第1组：灵敏度
		byte[] responseFps = DataUtil.intToByteArray((int)Math.round((1.0+fps.getResponse())*500));
		data[6] = responseFps[0];data[7] = responseFps[1];
		//第1组：类型   0：摇杆   1：扳机
		if (isJoystick) {
			// The type byte depends only on isJoystick, so all four groups carry the same value.
			data[8] = 0x00;
		}else {
			data[8] = 0x01;
		}
		//第2组：外圈
		byte[] outerRacing;
		if (isJoystick) {
			// Groups 2, 3 and 4 repeat group 1's formulas and differ only in the bean they read
			// and in their offset, nine bytes further along each time. A formula change has to be
			// made in all four groups to keep them alike.
			outerRacing = DataUtil.intToByteArray((int)Math.round(1000*(0.5+0.5*(1.0-racing.getDead_out()))));
		}else {
			outerRacing = DataUtil.intToByteArray(1000);
		}
		data[9] = outerRacing[0];data[10] = outerRacing[1];
		//第2组：轴
		byte[] axisRacing;
		if (isJoystick) {
			if (isX) {
				axisRacing = DataUtil.intToByteArray((int)Math.round((0.5+0.5*racing.getAxis_x())*1000));
			}else {
				axisRacing = DataUtil.intToByteArray((int)Math.round((0.5+0.5*racing.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				axisRacing = DataUtil.intToByteArray((int)Math.round(racing.getAxis_x()*1000.0));
			}else {
				axisRacing = DataUtil.intToByteArray((int)Math.round(racing.getAxis_y()*1000.0));
			}
		}
		data[11] = axisRacing[0];data[12] = axisRacing[1];
		//第2组：内圈
		byte[] innerRacing;
		if (isJoystick) {
			innerRacing = DataUtil.intToByteArray((int)Math.round(racing.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerRacing = DataUtil.intToByteArray((int)Math.round(racing.getDead_in()*1000.0));
			}else {
				innerRacing = DataUtil.intToByteArray((int)Math.round(racing.getDead_out()*1000.0));
			}
		}
		data[13] = innerRacing[0];data[14] = innerRacing[1];
		//第2组：灵敏度
		byte[] responseRacing = DataUtil.intToByteArray((int)Math.round((1.0+racing.getResponse())*500));
		data[15] = responseRacing[0];data[16] = responseRacing[1];
		//第2组：类型   0：摇杆   1：扳机
		if (isJoystick) {
			data[17] = 0x00;
		}else {
			data[17] = 0x01;
		}
		//第3组：外圈
		byte[] outerArcade;
		if (isJoystick) {
			// Arcade fills bytes 18..26 with the same per-field rules.
			outerArcade = DataUtil.intToByteArray((int)Math.round(1000*(0.5+0.5*(1.0-arcade.getDead_out()))));
		}else {
			outerArcade = DataUtil.intToByteArray(1000);
		}
		data[18] = outerArcade[0];data[19] = outerArcade[1];
		//第3组：轴
		byte[] axisArcade;
		if (isJoystick) {
			if (isX) {
				axisArcade = DataUtil.intToByteArray((int)Math.round((0.5+0.5*arcade.getAxis_x())*1000));
			}else {
				axisArcade = DataUtil.intToByteArray((int)Math.round((0.5+0.5*arcade.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				axisArcade = DataUtil.intToByteArray((int)Math.round(arcade.getAxis_x()*1000.0));
			}else {
				axisArcade = DataUtil.intToByteArray((int)Math.round(arcade.getAxis_y()*1000.0));
			}
		}
		data[20] = axisArcade[0];data[21] = axisArcade[1];
		//第3组：内圈
		byte[] innerArcade;
		if (isJoystick) {
			innerArcade = DataUtil.intToByteArray((int)Math.round(arcade.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerArcade = DataUtil.intToByteArray((int)Math.round(arcade.getDead_in()*1000.0));
			}else {
				innerArcade = DataUtil.intToByteArray((int)Math.round(arcade.getDead_out()*1000.0));
			}
		}
		data[22] = innerArcade[0];data[23] = innerArcade[1];
		//第3组：灵敏度
		byte[] responseArcade = DataUtil.intToByteArray((int)Math.round((1.0+arcade.getResponse())*500));
		data[24] = responseArcade[0];data[25] = responseArcade[1];
		//第3组：类型   0：摇杆   1：扳机
		if (isJoystick) {
			data[26] = 0x00;
		}else {
			data[26] = 0x01;
		}
		//第4组：外圈
		byte[] outerCustom;
		if (isJoystick) {
			// Custom fills bytes 27..35, the last preset group.
			outerCustom = DataUtil.intToByteArray((int)Math.round(1000*(0.5+0.5*(1.0-custom.getDead_out()))));
		}else {
			outerCustom = DataUtil.intToByteArray(1000);
		}
		data[27] = outerCustom[0];data[28] = outerCustom[1];
		//第4组：轴
		byte[] axisCustom;
		if (isJoystick) {
			if (isX) {
				axisCustom = DataUtil.intToByteArray((int)Math.round((0.5+0.5*custom.getAxis_x())*1000));
			}else {
				axisCustom = DataUtil.intToByteArray((int)Math.round((0.5+0.5*custom.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				axisCustom = DataUtil.intToByteArray((int)Math.round(custom.getAxis_x()*1000.0));
			}else {
				axisCustom = DataUtil.intToByteArray((int)Math.round(custom.getAxis_y()*1000.0));
			}
		}
		data[29] = axisCustom[0];data[30] = axisCustom[1];
		//第4组：内圈
		byte[] innerCustom;
		if (isJoystick) {
			innerCustom = DataUtil.intToByteArray((int)Math.round(custom.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerCustom = DataUtil.intToByteArray((int)Math.round(custom.getDead_in()*1000.0));
			}else {
				innerCustom = DataUtil.intToByteArray((int)Math.round(custom.getDead_out()*1000.0));
			}
		}
		data[31] = innerCustom[0];data[32] = innerCustom[1];
		//第4组：灵敏度
		byte[] responseCustom = DataUtil.intToByteArray((int)Math.round((1.0+custom.getResponse())*500));
		data[33] = responseCustom[0];data[34] = responseCustom[1];
		//第4组：类型   0：摇杆   1：扳机
		if (isJoystick) {
			data[35] = 0x00;
		}else {
			data[35] = 0x01;
		}
		//预设类型
		data[36] = (byte)presetType;
		//是否初始化
		data[37] = isInitialised;
		// A new array is made on each call, so the caller owns the result.
		return data;
	}
}
