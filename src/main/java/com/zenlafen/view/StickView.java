/*
 * Draws a joystick dead-zone editor: a background and hatching, an inner and an outer ring sized
 * as fractions of a base radius, an arrow handle on each ring, a cursor for the stick position,
 * and axis and value labels. onDraw recomputes the arrow rectangles on every frame, and
 * onTouchEvent hit-tests them through inContains and outContains, so touches are matched against
 * the last drawn positions. A drag near an arrow sets that ring through setInnerScale or
 * setOutterScale. These setters refuse values that would put the inner ring outside the outer one,
 * show a toast once, and notify the listener only for accepted values. isLock keeps a drag on the
 * handle it first hit until ACTION_UP.
 */
package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zenlafen.main.R;

/**
 * 自定义StickView
 *
 */
public class StickView extends View {
	private Bitmap in_Bm, out_Bm, cursor_Bm, bg, hatching;
	private float screenHeight, screenWidth;
	/**
	 * Reference width for layout: scale is the display width divided by this, so a 1280-pixel-wide
	 * display gives about 0.667, and the pixel offsets used for drawing are multiplied by scale.
	 */
	private float DEF_SCREENWIDTH = 1920;
	/**
	 * innerScale and outterScale are ring radii as fractions of the base radius; x_Scale and
	 * y_Scale place the stick in 0..1 on each axis, with 0.5 as center.
	 */
	private float innerScale = 0, outterScale = 1, x_Scale = 0.5f,
			y_Scale = 0.5f;
	private Paint cPaint;
	private Context context;
	private float scale;
	private Paint textPaint;
	/**
	 * isToast is shared by both dead-zone setters, so a run of refused values shows one toast
	 * until an accepted value clears it.
	 */
	private boolean isLeft = true,isToast=false;
	private Rect inRect = null, outRect = null, xyRect = null, inHitRect=null, outHitRect=null;
	private StickViewChangeDao stickViewChangeDao=null;

	/**
	 * Each constructor goes through initView, which casts the context to Activity, so the view
	 * must be created with an Activity context.
	 */
	public StickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public StickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public StickView(Context context) {
		super(context);
		initView(context);
	}

	public void setStickViewChangeDao(StickViewChangeDao stickViewChangeDao) {
		this.stickViewChangeDao = stickViewChangeDao;
	}

	
	/**
	 * Chooses the axis captions: x and y when true, rz and z otherwise.
	 */
	public void setLeftStick(boolean isLeft){
		this.isLeft=isLeft;
		invalidate();
	}
	/**
	 * isLock is -1 while no handle is captured, 1 for the inner arrow and 2 for the outer arrow.
	 */
	private int downX=0,downY=0,isLock=-1;
	/*
	 * 处理onTouch事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean re=false;
		int center_x = getWidth() / 2;
		int center_y = getHeight() / 2;
		// Same base radius as baseOut in onDraw, so a drag out to that radius maps to 1.0.
		int r = (int) (center_y - 60 * scale);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int)event.getX();
			downY = (int)event.getY();
			// Returning true for ACTION_DOWN lets the view receive the MOVE events that follow.
			re=true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Distance of the finger from the view center, truncated to whole pixels.
			int touchRadius=(int) Math.sqrt(Math.abs(center_x - event.getX())
					* Math.abs(center_x - event.getX())
					+ Math.abs(center_y - event.getY())
					* Math.abs(center_y - event.getY()));
			// When both hit zones contain the finger on the first move, the inner handle wins,
			// because isLock becomes 1 before the outer check runs.
			if (inContains(event.getX(), event.getY())&&(isLock==-1||isLock==1)) {
				isLock=1;
				if (touchRadius<=r) {
					// Distance from the center as a fraction of the base radius: r = 400 and touchRadius
					// = 300 give 0.75. Drags beyond r are ignored.
					float inc = (float) (touchRadius*1.0/(r*1.0));
					setInnerScale(inc);
				}
			}
			if (outContains(event.getX(), event.getY()) && (isLock==-1||isLock==2)) {
				isLock=2;
				if (touchRadius<=r) {
					// This passes the width measured in from the rim. setOutterScale stores 1
					// minus it, so outterScale also ends up as touchRadius / r.
					setOutterScale((float) (1.0 - ((float) (touchRadius*1.0/(r*1.0)))));
				}
			}
			re=true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				isLock=-1;
			}
			// ACTION_UP releases the captured handle so the next drag can pick either arrow.
			re = super.onTouchEvent(event);	
		}
		return re;
	}
	int center_x=0,center_y=0,baseOut=0,outterCircle=0;
	
	/*
	 * 处理OnDraw事件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		center_x = getWidth() / 2;
		center_y = getHeight() / 2;
		// baseOut leaves a band of 60*scale at top and bottom for the captions; with height 1080
		// and scale 1 it is 480, so innerScale 0.25 draws the inner ring at 120 pixels.
		baseOut = (int) (center_y - 60 * scale);
		outterCircle = (int) (baseOut * outterScale);
		int innerCircle = (int) (baseOut * innerScale);
		canvas.drawBitmap(bg, null,
				new Rect(0, 0, getWidth(), getHeight()), null);
		canvas.drawBitmap(hatching, null,
				new Rect(0, (int) (60 * scale), getWidth(),
						(int) (getHeight() - 60 * scale)), null);
		// 底部圆
		cPaint.setColor(0xFFFFFFFF);
		cPaint.setStrokeWidth(2.0f);
		canvas.drawCircle(center_x, center_y, innerCircle, cPaint);
		cPaint.setColor(0xFF333333);
		// A stroke is centered on its radius, so a stroke as wide as the gap, drawn at the gap's
		// midpoint, fills the band between the two rings.
		cPaint.setStrokeWidth((outterCircle - innerCircle));
		canvas.drawCircle(center_x, center_y, innerCircle + 1
				+ (outterCircle - innerCircle) / 2, cPaint);
		cPaint.setColor(0xFFFFFFFF);
		cPaint.setStrokeWidth(2.0f);
		canvas.drawCircle(center_x, center_y, outterCircle - 1, cPaint);
		// 内外死区箭头
		outRect.left=center_x - out_Bm.getWidth() / 2;
		outRect.top=(int) (getHeight() - 60 * scale
				- ((center_y - 60 * scale) * (1.0 - outterScale)) - out_Bm.getHeight());
		outRect.right=center_x + out_Bm.getWidth() / 2;
		outRect.bottom=(int) (getHeight() - 60 * scale
				- ((center_y - 60 * scale) * (1.0 - outterScale)));
		canvas.drawBitmap(out_Bm, null, outRect, null);
		inRect.left=center_x - in_Bm.getWidth() / 2;
		inRect.top=getHeight() / 2 - innerCircle - in_Bm.getHeight();
		inRect.right=center_x + in_Bm.getWidth() / 2;
		inRect.bottom=getHeight() / 2 - innerCircle;
		canvas.drawBitmap(in_Bm, null, inRect, null);
		// 中心控制杆部分
		tmpR=(float) Math.sqrt(Math.abs(x_Scale - 0.5f)
				* Math.abs(x_Scale - 0.5f)
				+ Math.abs(y_Scale - 0.5f)
				* Math.abs(y_Scale - 0.5f));
		// tmpR is the stick's distance from center in 0..1 units. Twice it is compared with
		// innerScale, and inside the inner dead zone the cursor snaps to center. Up to 0.5 the
		// position is drawn as given; beyond that it is scaled back onto the rim. For x_Scale =
		// y_Scale = 1, tmpR is about 0.707 and both coordinates become about 0.854.
		if (tmpR*2 < innerScale) {
			tmp_x = 0.5f;
			tmp_y = 0.5f;
		} else {
			if (tmpR<=0.5) {
				tmp_x=x_Scale;
				tmp_y=y_Scale;
			}else{
				if (x_Scale > 0.5) {
					tmp_x = (float) (0.5+0.5f/tmpR*(x_Scale-0.5f));
				} else {
					tmp_x = (float) (0.5-0.5f/tmpR*(0.5f-x_Scale));
				}
				if (y_Scale > 0.5) {
					tmp_y = (float) (0.5+0.5f/tmpR*(y_Scale-0.5f));
				} else {
					tmp_y = (float) (0.5-0.5f/tmpR*(0.5f-y_Scale));
				}				
			}
		}
		// Maps 0..1 across the outer ring's diameter and centers the cursor bitmap on that point.
		xyRect.left=(int) (center_x - outterCircle + outterCircle * 2 * tmp_x - cursor_Bm
				.getWidth() / 2);
		xyRect.top=(int) (center_y - outterCircle + outterCircle * 2 * tmp_y - cursor_Bm
				.getHeight() / 2);
		xyRect.right=(int) (center_x - outterCircle + outterCircle * 2 * tmp_x + cursor_Bm
				.getWidth() / 2);
		xyRect.bottom=(int) (center_y - outterCircle + outterCircle * 2 * tmp_y + cursor_Bm
						.getHeight() / 2);
		canvas.drawBitmap(cursor_Bm,null,xyRect,
				null);
		textPaint.setColor(0xFFFFFFFF);
		if (isLeft) {
			canvas.drawText(context.getString(R.string.x),getWidth()/2-80*scale, 45*scale,textPaint);
			canvas.drawText(context.getString(R.string.y),getWidth()/2+30*scale, 45*scale,textPaint);
		}else {
			canvas.drawText(context.getString(R.string.rz), getWidth()/2-95*scale, 45*scale,textPaint);
			canvas.drawText(context.getString(R.string.z),getWidth()/2+30*scale, 45*scale,textPaint);
		}
		// Inside the inner dead zone the stored position is reset to center, so the labels read
		// 128 and getX_Scale/getY_Scale return 0.5 afterwards.
		if (tmpR*2 < innerScale) {
			x_Scale=0.5f;
			y_Scale=0.5f;
		}
		textPaint.setColor(0xFF929293);
		// Adding 0.5 before truncating rounds to the nearest value, so 0.5 shows as 128 rather
		// than 127.
		canvas.drawText((int) (x_Scale * 255 + 0.5)+"",getWidth()/2-50*scale, 45*scale,textPaint);
		canvas.drawText((int) (y_Scale * 255 + 0.5)+"",getWidth()/2+60*scale, 45*scale,textPaint);
		textPaint.setColor(0xFFFFFFFF);
		String dead_zoneStr=context.getString(R.string.dead_zone)+" "+context.getString(R.string.inner);
		if (dead_zoneStr.length()>=15) {
			dead_zoneStr=dead_zoneStr.substring(0, 15);
		}
		canvas.drawText(dead_zoneStr,getWidth()/4-80*scale, getHeight()-15*scale,textPaint);
		String outerStr=context.getString(R.string.outer);
		if (outerStr.length()>=5) {
			outerStr=outerStr.substring(0, 5);
		}
		canvas.drawText(outerStr,getWidth()/4*3-75*scale, getHeight()-15*scale,textPaint);
		textPaint.setColor(0xFF929293);
		// The outer value is shown as the rim distance, (1 - outterScale) * 255, matching what
		// setOutterScale takes; both footer values truncate rather than round.
		canvas.drawText((int) (innerScale*255)+"", getWidth()/2+25*scale, getHeight()-15*scale,textPaint);
		canvas.drawText((int) ((1 - outterScale)*255)+"", getWidth()/4*3+35*scale,
				getHeight()-15*scale,textPaint);
	}

	/**
	 * Clamped cursor position and tmpR from the most recent draw; onDraw recomputes all three
	 * before reading them.
	 */
	private float tmp_x = 0, tmp_y = 0,tmpR=1;

	public float getX_Scale() {
		return x_Scale;
	}

	public float getY_Scale() {
		return y_Scale;
	}

	/**
	 * Values are stored as given; onDraw clamps only the drawn cursor, and resets the stored pair
	 * to 0.5 when it falls in the inner dead zone.
	 */
	public void setXY_Scale(float x_Scale, float y_Scale) {
		this.x_Scale = x_Scale;
		this.y_Scale = y_Scale;
		invalidate();
	}

	/*
	 * 获取对应的缩放范围
	 */
	public float getInnerScale() {
		return innerScale;
	}

	public float getOutterScale() {
		return outterScale;
	}

	/**
	 * scale is the width measured in from the rim, not a radius: the new outterScale is 1 - scale,
	 * refused when that is below innerScale. With innerScale 0.3, scale 0.8 gives 0.2 and is
	 * refused, while scale 0.6 gives 0.4 and is stored. invalidate runs either way.
	 */
	public void setOutterScale(float scale) {
		// The listener gets only a value that the check below accepts.
		if (stickViewChangeDao!=null && (1- (double)scale ) >= innerScale) {
			stickViewChangeDao.outterChange(scale);
		}
		if (((1- (double)scale )<innerScale)) {
			if (!isToast) {
				isToast=true;
				Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
			}
		}else {
			isToast=false;
			outterScale = (float) (1.0 - scale );
		}
		invalidate();
	}

	/**
	 * Any value above outterScale is refused; an equal value is accepted, so both rings may
	 * coincide.
	 */
	public void setInnerScale(float scale) {
		if (stickViewChangeDao!=null && scale <= outterScale) {
			stickViewChangeDao.innerChange(scale);
		}
		if ((scale>outterScale)) {
			if (!isToast) {
				isToast=true;
				Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
			}
		}else {
			isToast=false;
			innerScale = scale;
		}
		invalidate();
	}
	
	/*
	 * 初始化
	 */
	private void initView(Context context) {
		// 获取分辨率
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		inRect = new Rect();
		outRect = new Rect();
		xyRect = new Rect();
		inHitRect=new Rect();
		outHitRect=new Rect();
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		cPaint = new Paint();
		cPaint.setStyle(Paint.Style.STROKE);
		cPaint.setAntiAlias(true);
		// The ratio uses the display width from DisplayMetrics, not the view's own width.
		scale= (float) (screenWidth * 1.0 / (DEF_SCREENWIDTH * 1.0));
		this.context = context;
		textPaint=new Paint();
		textPaint.setTextSize(30*scale);
		textPaint.setAntiAlias(true);
		bg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gamepad_background_stick_axis);
		hatching = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gamepad_background_stick_deadzone_hatching);
		out_Bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gamepad_stick_outer_deadzone_arrow);
		in_Bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gamepad_stick_inner_deadzone_arrow);
		cursor_Bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cursor_normal);
	}
	
	/*
	 * 判断是否点击内属xbox
	 */
	public boolean inContains(float x,float y){
		boolean re=false;
		if (inRect!=null) {
			// The hit zone is the arrow rectangle from the last onDraw, grown by a fixed 100
			// pixels on every side and not multiplied by scale. Before the first draw inRect is
			// all zeros, so the zone surrounds the view's top-left corner.
			inHitRect.left=inRect.left-100;
			inHitRect.right=inRect.right+100;
			inHitRect.bottom=inRect.bottom+100;
			inHitRect.top=inRect.top-100;
			re=inHitRect.contains((int)x, (int)y);
		}else {
			re=false;
		}
		return re;
	}
	
	/*
	 * 判断是否点击外属xbox
	 */
	public boolean outContains(float x,float y){
		boolean re=false;
		if (outRect!=null) {
			// Same fixed 100-pixel margin, here around the outer arrow's last drawn rectangle.
			outHitRect.left=outRect.left-100;
			outHitRect.right=outRect.right+100;
			outHitRect.bottom=outRect.bottom+100;
			outHitRect.top=outRect.top-100;
			re=outHitRect.contains((int)x, (int)y);
		}else {
			re=false;
		}
		
		return re;
	}
	/**
	 * Callbacks from the dead-zone setters, made before the value is stored; outterChange receives
	 * the rim distance passed to setOutterScale, not the resulting outterScale.
	 */
	public interface StickViewChangeDao{
		void innerChange(float change); 
		void outterChange(float change);
		void xyChange(boolean isX,float change);
	}

}
