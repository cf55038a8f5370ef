/*
 * Single-bar variant that draws hatching over the whole view, a red fill rising from the bottom to
 * the press level, and a white marker whose bottom sits at the dead-zone level. Both levels are
 * fractions of the full height with no margins. The setters only store the value and redraw; there
 * is no touch handling or listener.
 */
package com.zenlafen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlafen.main.R;

public class TriggersViewold extends View {
	private Bitmap bg;
	private Bitmap tri_line;
	private Bitmap bg_red;
	
	/**
	 * Both levels start at half height.
	 */
	private float zones_scale = 0.5f;
	private float press_scale = 0.5f;
	
	
	private int width =0;
	private int hight = 0;
	

	public TriggersViewold(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TriggersViewold(Context context) {
		super(context);
		initView(context);
	}

	public TriggersViewold(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public float getZones_scale() {
		return zones_scale;
	}

	public void setZones_scale(float zones_scale) {
		this.zones_scale = zones_scale;
		invalidate();
	}

	public float getPress_scale() {
		return press_scale;
	}

	public void setPress_scale(float press_scale) {
		this.press_scale = press_scale;
		invalidate();
	}
	
	
	/**
	 * The bitmaps are decoded once and reused by every draw.
	 */
	private void initView(Context context) {
		tri_line = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.axis_settings_background_trigger_deadzone_triangle_white_line);
		bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.axis_settings_trigger_deadzone_hatching);
		bg_red = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.axis_setttings_background_trigger_fills_with_red);
	}

	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bg, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
		
		// The fill's top is height*(1 - press). With height 400 and press 0.5, the fill spans y
		// 200 to 400.
		canvas.drawBitmap(bg_red,null,new Rect(0,(int)(this.getHeight()*(1-press_scale)),
				this.getWidth(),this.getHeight()),null);
		// The marker bitmap is stretched across the full width, with its bottom edge at height*(1
		// - zone).
		canvas.drawBitmap(tri_line, null, new Rect(0,
				(int)(this.getHeight()*(1-zones_scale)-tri_line.getHeight()),
				this.getWidth(), (int)(this.getHeight()*(1-zones_scale))), null);

	}
}
