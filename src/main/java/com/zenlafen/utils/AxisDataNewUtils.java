package com.zenlafen.utils;

import android.graphics.Point;

import com.zenlafen.bean.PresetsBean;

import java.util.Arrays;

public class AxisDataNewUtils {
	//求贝塞尔曲线上面的点
	private static Point PointOnCubicBezier(Point[] cp,float t) {
		// Expands the four control points into power-basis coefficients, so the point at t is
		// a*t^3 + b*t^2 + c*t + cp[0]. t=0 gives cp[0], t=1 gives cp[3], and the coordinates are
		// truncated to int.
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
        // Both control points sit at the chord midpoint, shifted by 0.75*curvature of the half
        // width and half height. Curvature 0 keeps them on the chord, so the curve is straight,
        // and type only flips the shift direction. Example: begin (0,0), end (100,200), curvature
        // 1, type 0 gives mx 50, my 100, ox 37.5, oy 75 and control points (12,175).
        double w = end.x-begin.x;
        double h = end.y-begin.y;
        double mx = w/2.0;
        double my = h/2.0;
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
        // Samples id_count points with t evenly spaced from 0 to 1 inclusive, so id_count needs to
        // be at least 2. id_count 5 gives inc 0.25 and t = 0, 0.25, 0.5, 0.75, 1.
        float inc = (float) (1.0/(double)(id_count-1));
        for (int i = 0; i < id_count; i++){
            bezier[i] = PointOnCubicBezier(cp, i*inc);
            // Only y is kept, cut to its low 8 bits, so y 200 is stored as 0xC8 (-56 as a signed
            // byte).
            data[i] = (byte)bezier[i].y;
        }
        return data;
    }
	//扳机的响应曲线（J曲线），8位数据
	public static byte[] getTriggerData(float x_station,float y_station,float d_station,float c_station) { 
		// SaturationX is fixed at 1.0, so no flat section follows the curve. bitCount 8 yields 256
		// one-byte values with y in 0..255.
		byte[]dd = new AxisResponseCurve(c_station, AxisResponseCurve.CurveType.JCurve, 1.0, y_station, d_station).GetResponseCurveData(8);
		// The hex dump only goes to standard output and does not change the returned array.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < dd.length; i++) {
			// The &0xff prints each byte as unsigned.
			builder.append("  "+Integer.toHexString(dd[i]&0xff));
		}
		System.out.println("  "+builder.toString());
		return dd;		
	}
	//摇杆的响应曲线（S曲线），8位数据
	public static byte[] getAxisData(float x_station,float y_station,float d_station,float c_station) { 
		// The inputs are mapped onto saturations: x 0.2 gives saturationX 0.9, and y 0.2 gives
		// saturationY 0.6.
		byte[]dd = new AxisResponseCurve(c_station, AxisResponseCurve.CurveType.SCurve, 1-(x_station*0.5), 0.5+(y_station*0.5),d_station).GetResponseCurveData(8);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < dd.length; i++) {
			builder.append(Integer.toHexString(dd[i]&0xff));
			if (i%2==1) {
				builder.append("  ");
			}
		}
		System.out.println("  "+builder.toString());
		return dd;
	}
	//获取保存数据（旧格式）
	public static byte[] getSaveDataOLd(int userNum,PresetsBean left,PresetsBean right,PresetsBean triggle,PresetsBean power) {
		// Uses the same 59-byte length as the new format, but only bytes 0..20 are written.
		byte[] data = new byte[59];
		Arrays.fill(data, (byte)0x00);
		data[0] = (byte)userNum;
		// Each group holds response, axis x, axis y, dead_in and dead_out, in that order, at 1..5,
		// 6..10, 11..15 and 16..20. Each value is scaled by 100 and narrowed to a byte, so 0.35
		// becomes 35 and anything over 1.27 wraps negative.
		data[1] = (byte)(left.getResponse()*100);data[2] = (byte)(left.getAxis_x()*100);data[3] = (byte)(left.getAxis_y()*100);data[4] = (byte)(left.getDead_in()*100);data[5] = (byte)(left.getDead_out()*100);
		data[6] = (byte)(right.getResponse()*100);data[7] = (byte)(right.getAxis_x()*100);data[8] = (byte)(right.getAxis_y()*100);data[9] = (byte)(right.getDead_in()*100);data[10] = (byte)(right.getDead_out()*100);
		data[11] = (byte)(triggle.getResponse()*100);data[12] = (byte)(triggle.getAxis_x()*100);data[13] = (byte)(triggle.getAxis_y()*100);data[14] = (byte)(triggle.getDead_in()*100);data[15] = (byte)(triggle.getDead_out()*100);
		data[16] = (byte)(power.getResponse()*100);data[17] = (byte)(power.getAxis_x()*100);data[18] = (byte)(power.getAxis_y()*100);data[19] = (byte)(power.getDead_in()*100);data[20] = (byte)(power.getDead_out()*100);
		return data;
	}
	/**
	 * @param isX 是否是X轴
	 * @param isRJoystickOrTriggle true：摇杆，false：扳机
	 * @param userNum 预设类型
	 * @param left	第1组预设数据
	 * @param right	第2组预设数据
	 * @param triggle 第3组预设数据
	 * @param power 第4组预设数据
	 * @param isInitialised 是否初始化
	 * @return 保存数据
	 */
	public static byte[] getSaveDataNew(boolean isX,boolean isRJoystickOrTriggle,int userNum,PresetsBean left,PresetsBean right,PresetsBean triggle,PresetsBean power,byte isInitialised) {
		//保存数据的字节集合
		byte[] data = new byte[59];
		//先将全部元素置零
		Arrays.fill(data, (byte)0x00);
		//第1组：外圈
		byte[] outerleft;
		// Layout is four 9-byte groups at offsets 0, 9, 18 and 27, each outer(2) axis(2) inner(2)
		// response(2) type(1), then userNum at 36 and isInitialised at 37, with 38..58 left zero.
		// Only the first two bytes of each intToByteArray result are stored. The joystick outer
		// ring is 1000*(0.5+0.5*(1-dead_out)), so dead_out 0.2 gives 900, while triggers always
		// send 1000.
		if (isRJoystickOrTriggle) {
			outerleft = DataUtil.intToByteArray((int)Math.round((0.5+0.5*(1.0-left.getDead_out()))*1000));
		}else {
			outerleft = DataUtil.intToByteArray(1000);
		}
		data[0] = outerleft[0];data[1] = outerleft[1];
		//第1组：轴
		byte[] xleft;
		// Joystick axis values are re-centred around 500, so axis 0.2 gives 600. Trigger values
		// are scaled as is, so 0.2 gives 200. Each value is rounded to the nearest unit, so a
		// float just under a step keeps it.
		if (isRJoystickOrTriggle) {
			if (isX) {
				xleft = DataUtil.intToByteArray((int)Math.round((0.5+0.5*left.getAxis_x())*1000));
			}else {
				xleft = DataUtil.intToByteArray((int)Math.round((0.5+0.5*left.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				xleft = DataUtil.intToByteArray((int)Math.round(left.getAxis_x()*1000.0));
			}else {
				xleft = DataUtil.intToByteArray((int)Math.round(left.getAxis_y()*1000.0));
			}
		}
		data[2] = xleft[0];data[3] = xleft[1];
		//第1组：内圈
		byte[] innerleft;
		// For triggers, the inner field holds dead_in on the X axis but dead_out on the Y axis.
		if (isRJoystickOrTriggle) {
			innerleft = DataUtil.intToByteArray((int)Math.round(left.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerleft = DataUtil.intToByteArray((int)Math.round(left.getDead_in()*1000.0));
			}else {
				innerleft = DataUtil.intToByteArray((int)Math.round(left.getDead_out()*1000.0));
			}
		}
		data[4] = innerleft[0];data[5] = innerleft[1];
		//第1组：灵敏度
		byte[] curleft = DataUtil.intToByteArray((int)Math.round((1.0+left.getResponse())*500));
		data[6] = curleft[0];data[7] = curleft[1];
		//第1组：类型   0：摇杆   1：扳机
		if (isRJoystickOrTriggle) {
			// One flag drives every group, so all four type bytes always match.
			data[8] = 0x00;
		}else {
			data[8] = 0x01;
		}
		//第2组：外圈
		byte[] outerright;
		// Groups 2 to 4 repeat the group 1 encoding at offsets 9, 18 and 27.
		if (isRJoystickOrTriggle) {
			outerright = DataUtil.intToByteArray((int)Math.round(1000*(0.5+0.5*(1.0-right.getDead_out()))));
		}else {
			outerright = DataUtil.intToByteArray(1000);
		}
		data[9] = outerright[0];data[10] = outerright[1];
		//第2组：轴
		byte[] xright;
		if (isRJoystickOrTriggle) {
			if (isX) {
				xright = DataUtil.intToByteArray((int)Math.round((0.5+0.5*right.getAxis_x())*1000));
			}else {
				xright = DataUtil.intToByteArray((int)Math.round((0.5+0.5*right.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				xright = DataUtil.intToByteArray((int)Math.round(right.getAxis_x()*1000.0));
			}else {
				xright = DataUtil.intToByteArray((int)Math.round(right.getAxis_y()*1000.0));
			}
		}
		data[11] = xright[0];data[12] = xright[1];
		//第2组：内圈
		byte[] innerright;
		if (isRJoystickOrTriggle) {
			innerright = DataUtil.intToByteArray((int)Math.round(right.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerright = DataUtil.intToByteArray((int)Math.round(right.getDead_in()*1000.0));
			}else {
				innerright = DataUtil.intToByteArray((int)Math.round(right.getDead_out()*1000.0));
			}
		}
		data[13] = innerright[0];data[14] = innerright[1];
		//第2组：灵敏度
		byte[] curright = DataUtil.intToByteArray((int)Math.round((1.0+right.getResponse())*500));
		data[15] = curright[0];data[16] = curright[1];
		//第2组：类型   0：摇杆   1：扳机
		if (isRJoystickOrTriggle) {
			data[17] = 0x00;
		}else {
			data[17] = 0x01;
		}
		//第3组：外圈
		byte[] outertriggle;
		if (isRJoystickOrTriggle) {
			outertriggle = DataUtil.intToByteArray((int)Math.round(1000*(0.5+0.5*(1.0-triggle.getDead_out()))));
		}else {
			outertriggle = DataUtil.intToByteArray(1000);
		}
		data[18] = outertriggle[0];data[19] = outertriggle[1];
		//第3组：轴
		byte[] xtriggle;
		if (isRJoystickOrTriggle) {
			if (isX) {
				xtriggle = DataUtil.intToByteArray((int)Math.round((0.5+0.5*triggle.getAxis_x())*1000));
			}else {
				xtriggle = DataUtil.intToByteArray((int)Math.round((0.5+0.5*triggle.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				xtriggle = DataUtil.intToByteArray((int)Math.round(triggle.getAxis_x()*1000.0));
			}else {
				xtriggle = DataUtil.intToByteArray((int)Math.round(triggle.getAxis_y()*1000.0));
			}
		}
		data[20] = xtriggle[0];data[21] = xtriggle[1];
		//第3组：内圈
		byte[] innertriggle;
		if (isRJoystickOrTriggle) {
			innertriggle = DataUtil.intToByteArray((int)Math.round(triggle.getDead_in()*1000.0));
		}else {
			if (isX) {
				innertriggle = DataUtil.intToByteArray((int)Math.round(triggle.getDead_in()*1000.0));
			}else {
				innertriggle = DataUtil.intToByteArray((int)Math.round(triggle.getDead_out()*1000.0));
			}
		}
		data[22] = innertriggle[0];data[23] = innertriggle[1];
		//第3组：灵敏度
		byte[] curtriggle = DataUtil.intToByteArray((int)Math.round((1.0+triggle.getResponse())*500));
		data[24] = curtriggle[0];data[25] = curtriggle[1];
		//第3组：类型   0：摇杆   1：扳机
		if (isRJoystickOrTriggle) {
			data[26] = 0x00;
		}else {
			data[26] = 0x01;
		}
		//第4组：外圈
		byte[] outerpower;
		if (isRJoystickOrTriggle) {
			outerpower = DataUtil.intToByteArray((int)Math.round(1000*(0.5+0.5*(1.0-power.getDead_out()))));
		}else {
			outerpower = DataUtil.intToByteArray(1000);
		}
		data[27] = outerpower[0];data[28] = outerpower[1];
		//第4组：轴
		byte[] xpower;
		if (isRJoystickOrTriggle) {
			if (isX) {
				xpower = DataUtil.intToByteArray((int)Math.round((0.5+0.5*power.getAxis_x())*1000));
			}else {
				xpower = DataUtil.intToByteArray((int)Math.round((0.5+0.5*power.getAxis_y())*1000));
			}
		}else {
			if (isX) {
				xpower = DataUtil.intToByteArray((int)Math.round(power.getAxis_x()*1000.0));
			}else {
				xpower = DataUtil.intToByteArray((int)Math.round(power.getAxis_y()*1000.0));
			}
		}
		data[29] = xpower[0];data[30] = xpower[1];
		//第4组：内圈
		byte[] innerpower;
		if (isRJoystickOrTriggle) {
			innerpower = DataUtil.intToByteArray((int)Math.round(power.getDead_in()*1000.0));
		}else {
			if (isX) {
				innerpower = DataUtil.intToByteArray((int)Math.round(power.getDead_in()*1000.0));
			}else {
				innerpower = DataUtil.intToByteArray((int)Math.round(power.getDead_out()*1000.0));
			}
		}
		data[31] = innerpower[0];data[32] = innerpower[1];
		//第4组：灵敏度
		byte[] curpower = DataUtil.intToByteArray((int)Math.round((1.0+power.getResponse())*500));
		data[33] = curpower[0];data[34] = curpower[1];
		//第4组：类型   0：摇杆   1：扳机
		if (isRJoystickOrTriggle) {
			data[35] = 0x00;
		}else {
			data[35] = 0x01;
		}
		//预设类型
		data[36] = (byte)userNum;
		//是否初始化
		data[37] = isInitialised;
		return data;
	}
}
