/*
 * Draws two vertical trigger bars side by side, left for L2 and right for R2, each with a red fill
 * for the current press level and a white marker for the dead-zone level, plus numeric readouts
 * scaled to 0–255. Levels are fractions from 0 to 1. Dragging near a marker moves it, and each
 * move notifies the registered listener before the view redraws. onDraw stores the marker
 * rectangles that onTouchEvent hit-tests, so touches only take effect after a first draw. Sizes
 * are scaled relative to a 1920-pixel-wide screen.
 */
package com.zenlafen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zenlafen.main.R;

/**
 * Suppresses the lint warning for allocations in onDraw, which builds new Rect objects on every
 * frame.
 */
@SuppressLint("DrawAllocation")
public class TriggersViewNew extends View {
	private Paint cPaint;
	
	/**
	 * Each bitmap is decoded once in initView and reused by every draw.
	 */
	private Bitmap hatching;
	private Bitmap background;
	private Bitmap tri_line;
	private Bitmap bg_red;
	
	/**
	 * Touch input only stores values from 0 to 1; the public setters accept any float.
	 */
	private float zones_scale_L2 = 0;
	private float press_scale_L2 = 0;
	private float zones_scale_R2 = 0;
	private float press_scale_R2 = 0;
	/**
	 * Screen width divided by 1920, so a 1280-pixel-wide screen gives about 0.667 and every
	 * margin, offset and text size shrinks by that factor.
	 */
	private float scale = 1;
	
	/**
	 * Rebuilt on every onDraw and null until the first draw, which the hit tests check for.
	 */
	private Rect leftZone = null;
	private Rect leftAxis = null;
	private Rect rightZone = null;
	private Rect rightAxis = null;
	
	/**
	 * Optional listener; while it is null, changes are applied without notification.
	 */
	private TriggersViewChangeDao dao = null;
	public void setTriggersViewChangeDao(TriggersViewChangeDao dao) {
		this.dao = dao;
	}
	
	/**
	 * The zone callbacks receive the new level, from 0 to 1, before the view stores it.
	 */
	public interface TriggersViewChangeDao {
		public void zoneL2Change(float scale);
		public void axisL2Change(float scale);
		public void zoneR2Change(float scale);
		public void axisR2Change(float scale);
	}
	
	private Context context = null;
	/**
	 * Touch lock: -1 means no bar is grabbed, 1 means the right bar and 2 means the left bar.
	 */
	private int isLock = -1;
	
	public TriggersViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TriggersViewNew(Context context) {
		super(context);
		initView(context);
	}

	public TriggersViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public float getZones_scale_L2() {
		return zones_scale_L2;
	}

	/**
	 * The listener runs before the field is assigned, so calling the getter inside the callback
	 * still returns the old value.
	 */
	public void setZones_scale_L2(float zones_scale_L2) {
		if(null != dao) {
			dao.zoneL2Change(zones_scale_L2);
		}

		this.zones_scale_L2 = zones_scale_L2;
		invalidate();
	}

	public float getPress_scale_L2() {
		return press_scale_L2;
	}

	/**
	 * Sets both press levels in one call and only redraws; no listener is notified.
	 */
	public void setPress_scale(float left, float right) {
		this.press_scale_R2 = right;
		this.press_scale_L2 = left;
		invalidate();
	}

	public float getZones_scale_R2() {
		return zones_scale_R2;
	}

	public void setZones_scale_R2(float zones_scale_R2) {
		if(null != dao) {
			dao.zoneR2Change(zones_scale_R2);
		}
		this.zones_scale_R2 = zones_scale_R2;
		invalidate();
	}

	public float getPress_scale_R2() {
		return press_scale_R2;
	}
	
	/**
	 * The cast requires an Activity context; any other Context type throws ClassCastException
	 * here.
	 */
	private void initView(Context context) {
		this.context = context;
		
		DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        
        scale =(float) ((screenWidth * 1.0) / (1920));
        cPaint = new Paint();
        // 30 px text at 1920 width, scaled down with the screen.
        cPaint.setTextSize(30 * scale);
		cPaint.setAntiAlias(true);
		
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.axis_setttings_background_stick_axis);
		tri_line = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.axis_settings_background_trigger_deadzone_triangle_white_line);
		hatching = BitmapFactory.decodeResource(context.getResources(), R.drawable.axis_settings_trigger_deadzone_hatching);
		bg_red = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.axis_setttings_background_trigger_fills_with_red);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Bar length excludes the 60*scale margins at top and bottom. With height 600 and scale 1,
		// the bar is 480 px long with its bottom at y 540, so y 300 gives level 0.5.
		float hight = (getHeight() - 120 * scale);
		float bottom = getHeight() - 1 * 60 * scale;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// do nothing
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			float level = (bottom - event.getY()) / hight;
			// Moves that land beyond either end of the bar are ignored rather than clamped, so the
			// marker stays at the last in-range position.
			if (level >= 0 && level <= 1) {
				// the first zone grabbed stays locked until the finger is lifted
				if (rightZoneContains(event.getX(), event.getY()) && (isLock == -1 || isLock == 1)) {
					isLock = 1;
					// The setter triggers a redraw that rebuilds rightZone, so the next hit test
					// follows the moved marker.
					setZones_scale_R2(level);
				}

				if (leftZoneContains(event.getX(), event
						.getY())
						&& (isLock == -1 || isLock == 2)) {
					isLock = 2;
					setZones_scale_L2(level);
				}
			}
		} else {
			// ACTION_UP or ACTION_CANCEL releases the lock; any other action falls through to the
			// default handling.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isLock = -1;
			}
			return super.onTouchEvent(event);
		}
		// Returning true for ACTION_DOWN is what keeps the following ACTION_MOVE events coming to
		// this view.
		return true;
	}

	protected void onDraw(Canvas canvas) {	
		canvas.drawBitmap(background, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
		
		//left
		canvas.drawBitmap(hatching, null, new Rect(0, (int) (scale * 60),
				this.getWidth() / 2 - 3, (int) (this.getHeight()
						- (scale * 60))), null);

		// The top edge is 60*scale + barLength*(1 - press). With height 600, scale 1 and press
		// 0.25, that is 60 + 480*0.75 = 420, so the fill spans y 420 to 540.
		leftAxis = new Rect(0,
				(int) ((scale * 60) + (this.getHeight() - (scale * 120))
						* (1 - press_scale_L2)), (int) (this.getWidth() / 2 - 3
						* scale), (int) (this.getHeight() - (scale * 60)));
		canvas.drawBitmap(bg_red, null, leftAxis, null);
		// The marker's bottom sits at the zone level and it is as tall as the marker bitmap. A
		// zone of 0.5 with height 600 and scale 1 puts the bottom at y 300.
		leftZone = new Rect(
				0,
				(int) ((scale * 60) + (this.getHeight() - (scale * 120))
						* (1 - zones_scale_L2) - tri_line.getHeight()),
				(int) (this.getWidth() / 2 - 3 * scale),
				(int) ((scale * 60) + (this.getHeight() - (scale * 120))
						* (1 - zones_scale_L2)));
		canvas.drawBitmap(tri_line, null, leftZone, null);

		//right
		canvas.drawBitmap(hatching, null, new Rect(
				(int) (this.getWidth() / 2 + 3 * scale), (int) (scale * 60),
				this.getWidth(), (int) (getHeight() - (scale * 60))), null);

		// The right bar starts 3*scale past the centre and runs to the right edge.
		rightAxis = new Rect((int) (this.getWidth() / 2 + 3 * scale),
				(int) ((scale * 60) + (this.getHeight() - (scale * 120))
						* (1 - press_scale_R2)), this.getWidth(),
				(int) (this.getHeight() - (scale * 60)));
		canvas.drawBitmap(bg_red, null, rightAxis, null);

		rightZone = new Rect(
				(int) (this.getWidth() / 2 + 3 * scale),
				(int) ((scale * 60) + (this.getHeight() - (scale * 120))
						* (1 - zones_scale_R2) - tri_line.getHeight()),
				this.getWidth(),
				(int) ((scale * 60) + (this.getHeight() - (scale * 120))
						* (1 - zones_scale_R2)));
		canvas.drawBitmap(tri_line, null, rightZone, null);
			
		//text
		cPaint.setColor(Color.WHITE);
		canvas.drawText(context.getString(R.string.l2)
				, this.getWidth() / 4 - scale * 60, 45 * scale, cPaint);
		canvas.drawText(context.getString(R.string.r2), this.getWidth() / 4 * 3 - 65
				* scale, 45 * scale, cPaint);
		
		
		cPaint.setColor(0xFF929293);
		// The zeroing is written back to the field, so after a draw getPress_scale_L2 also returns
		// 0 until the next setPress_scale call.
		if(this.press_scale_L2 < this.zones_scale_L2) {
			// presses inside the dead zone count as zero
			this.press_scale_L2 = 0.0f;
		}
		// The readout truncates level*255, so a level of 0.5 shows 127.
		canvas.drawText("" + (int) (this.press_scale_L2 * 255), this.getWidth() / 4
				, 45 * scale, cPaint);
		
		if(this.press_scale_R2 < this.zones_scale_R2) {
			this.press_scale_R2 = 0.0f;
		}
		canvas.drawText("" + (int) (this.press_scale_R2 * 255), this.getWidth()
				/ 4 * 3, 45 * scale, cPaint);
		
		cPaint.setColor(Color.WHITE);
		String dead_zoneStr = context.getString(R.string.dead_zone) + " " + context.getString(R.string.inner);
		// Caps the combined label at 15 characters so it fits under the left bar.
		if (dead_zoneStr.length() >= 15) {
			dead_zoneStr = dead_zoneStr.substring(0, 15);
		}

		canvas.drawText(dead_zoneStr, this.getWidth() / 4 - 70 * scale,
				this.getHeight() - 15 * scale, cPaint);
		String outerStr = context.getString(R.string.outer);
		// Caps the label at 5 characters.
		if (outerStr.length() >= 5) {
			outerStr = outerStr.substring(0, 5);
		}
		canvas.drawText(outerStr, this.getWidth() / 4 * 3 - 75
				* scale, this.getHeight() - 15 * scale, cPaint);

		cPaint.setColor(0xFF929293);
		// Dead-zone readouts, using the same 0–255 truncation as the press values.
		canvas.drawText("" + (int) (this.zones_scale_L2 * 255), this.getWidth() / 2,
				this.getHeight() - 15 * scale, cPaint);
		canvas.drawText("" + (int) (this.zones_scale_R2 * 255), this.getWidth()
				/ 4 * 3 + 25 * scale, this.getHeight() - 15 * scale, cPaint);
	}

	/**
	 * Hit-tests a band spanning the right half's width and reaching 100 unscaled pixels above and
	 * below the marker, so the thin line is easy to grab.
	 */
	public boolean rightZoneContains(float x, float y) {
		boolean result = false;
		if (rightZone != null) {
			Rect r = new Rect();
			r.left = rightZone.left;
			r.right = rightZone.right;
			r.bottom = rightZone.bottom + 100;
			r.top = rightZone.top - 100;

			result = r.contains((int) x, (int) y);
		}
		return result;
	}
	
	public boolean leftZoneContains(float x, float y) {
		boolean result = false;
		if (leftZone != null) {
			Rect r = new Rect();
			r.left = leftZone.left;
			r.right = leftZone.right;
			r.bottom = leftZone.bottom + 100;
			r.top = leftZone.top - 100;

			result = r.contains((int) x, (int) y);
		}
		return result;
	}
}
