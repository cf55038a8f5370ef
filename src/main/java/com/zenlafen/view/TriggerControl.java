/*
 * Draws a trigger control (L2 or R2) inside m_rectControl from ControlStandard: a hatched touch
 * area in the upper part, a 2-pixel line at its bottom, a fill image from the trigger position
 * down to that line, and a caption with the value below. RecalculateLayout must run after the
 * parent lays out m_rectControl, because it derives each rectangle and m_zeroY from it and then
 * resets the trigger to 0. pressDown and move turn the finger's y into an offset from m_zeroY, in
 * units of touch-area height, for SetTriggerPos, which updates the fill and the 0..255 value;
 * releaseUp returns to 0.
 */
package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zenlafen.main.R;

public class TriggerControl extends ControlStandard{
	private Bitmap bg_bm,fill_bm,line_bm;
	private Paint cPaint;
	/**
	 * Trigger value shown under the line, from 0 to 255.
	 */
	public int m_valY=0;
	public float m_TriggerY = 0.0f;
	public static final int TYPE_TRIGGERCONTROL_LEFT = 0;
	public static final int TYPE_TRIGGERCONTROL_RIGHT= 1;
	private int triggerControl_Type = TYPE_TRIGGERCONTROL_LEFT;
	/**
	 * y of the touch area's bottom edge, where the trigger reads zero.
	 */
	private float m_zeroY = 0.0f; 
	public RectF m_rectLine,m_rectFill,m_rectTouch;
	public Resources res;
	TriggerControl(Context context)
	{
		super(context);
		// res must be set before loadBitmaps, which decodes the bitmaps from it.
		res=((Activity)context).getResources();
		cPaint=new Paint();
		m_rectLine=new RectF();
		m_rectFill=new RectF();
		m_rectTouch=new RectF();
		loadBitmaps();
	}
	
	public void setTriggerControl_Type(int triggerControl_Type) {
		this.triggerControl_Type = triggerControl_Type;
	}
	
	void loadBitmaps()
	{
		line_bm = BitmapFactory.decodeResource(res,
				R.drawable.gamepad_background_trigger_deadzone_white_line);
		fill_bm = BitmapFactory.decodeResource(res,
				R.drawable.gamepad_background_trigger_fills_with_red);
		bg_bm = BitmapFactory.decodeResource(res,
				R.drawable.gamepad_background_trigger_deadzone_hatching);
	}
	
	@Override
	public void OnDraw(Canvas canvas) {
		// Both branches place the caption at one fifth of the width and the value at half the
		// width, on a baseline half the bottom band below the line; m_rectLine.left equals
		// m_rectControl.left after layout, so only the caption text differs.
		if(triggerControl_Type == TYPE_TRIGGERCONTROL_RIGHT)
		{
			cPaint.setColor(0xFFFFFFFF);
			canvas.drawText("R2",m_rectControl.left + m_rectControl.width()/5
					,(float) (m_rectLine.top + m_rectLine.height()+m_rectControl.width()*0.75/2),
					cPaint);
			cPaint.setColor(0xFF929293);
			canvas.drawText(m_valY+"",
					m_rectLine.left + m_rectControl.width()/2
					,(float) (m_rectLine.top + m_rectLine.height()+m_rectControl.width()*0.75/2),
					cPaint);
		}
		else
		{
			cPaint.setColor(0xFFFFFFFF);
			canvas.drawText("L2",m_rectLine.left + m_rectControl.width()/5
					,(float) (m_rectLine.top + m_rectLine.height()+m_rectControl.width()*0.75/2),
					cPaint);
			cPaint.setColor(0xFF929293);
			canvas.drawText(m_valY+"",
					m_rectLine.left + m_rectControl.width()/2
					,(float) (m_rectLine.top + m_rectLine.height()+m_rectControl.width()*0.75/2),
					cPaint);
		}
		
		// Hatching first, then fill, then line, so the line stays visible over the fill.
		canvas.drawBitmap(bg_bm, null, m_rectTouch, null);
		canvas.drawBitmap(fill_bm, null, m_rectFill, null);
		canvas.drawBitmap(line_bm, null, m_rectLine, null);
	}
	@Override
	public void RecalculateLayout(float screenWidth, float screenHeight) {
		super.RecalculateLayout(screenWidth, screenHeight);
		m_rectLine.left = m_rectControl.left;
		m_rectLine.right = m_rectControl.right;
		// The bottom band, 0.75 times the width tall, holds the text. For a control 100 wide and
		// 400 tall at top 0: line from 325 to 327, touch area from 0 to 325, m_zeroY 325, text
		// size 25, text baseline at 364.5.
		m_rectLine.top = (float) (m_rectControl.top + m_rectControl.height()-m_rectControl.width()*0.75);
		m_rectLine.bottom = (float) (m_rectControl.top + m_rectControl.height()-m_rectControl.width()*0.75+2);
		
		m_rectTouch.left = m_rectControl.left;
		m_rectTouch.right = m_rectControl.right;
		m_rectTouch.top = m_rectControl.top;
		m_rectTouch.bottom = (float) (m_rectControl.top + m_rectControl.height()-m_rectControl.width()*0.75);
		m_zeroY = (m_rectTouch.bottom );
		cPaint.setTextSize((float)(m_rectControl.width()*0.5*0.5));
		
		SetTriggerPos(0);
	}
	
	@Override
	public boolean pressDown(float x,float y)
	{
		// Above m_zeroY the offset is negative: with a touch height of 325, y = 162.5 gives -0.5.
		float yOff = (y-m_zeroY) / m_rectTouch.height();
		SetTriggerPos(yOff);
		return false;
	}

	@Override
	public boolean releaseUp() {
		SetTriggerPos(0);
		return true;
	}

	@Override
	public boolean move(float x, float y) {
		float yOff = (y-m_zeroY) / m_rectTouch.height();
		SetTriggerPos(yOff);
		return true;
	}

	protected void SetTriggerPos(float yOff)
	{
		// Offsets are clamped to -1..1. m_valY changes only for offsets at or below zero, so -0.5
		// gives 127 and -1 gives 255, while a finger below the line leaves the last value.
		if ( yOff>1.0f)
			yOff = 1.0f;
		else if ( yOff < -1.0f )
			yOff = -1.0f;
		
		m_TriggerY = m_rectTouch.height()*yOff+m_zeroY;
		if ( yOff<=0.0f)
		{
			m_valY = (int) (Math.abs(yOff)*255.0);
		}
		m_rectFill.left = m_rectControl.left;
		m_rectFill.right = m_rectControl.right;
		// The fill spans from the trigger position to the bottom of the touch area; at -0.5 in the
		// example above, that is from 162.5 to 325.
		m_rectFill.top = m_TriggerY;
		m_rectFill.bottom = m_rectTouch.bottom;
	}

	/**
	 * Angle in degrees of the vector from (x2, y2) to (x1, y1), in [0, 360): atan2 gives
	 * -180..180, and adding 360 before the modulo removes negatives, so a vector pointing to (0,
	 * -1) gives 270.
	 */
	public static double getAngle(float x1, float y1, float x2, float y2, float x3, float y3) { 
	    return (Math.atan2(y1 - y2, x1 - x2)*180/Math.PI + 360 ) % 360;
	}
	@Override
	public boolean contains(float x, float y)
	{
		// Only the hatched touch area accepts touches, not the line or the caption band.
		return m_rectTouch.contains(x, y);
	}
	
}
