/*
 * Draws a dead-zone preview without touch handling: the same three-circle ring, two arrow handles,
 * and a cursor that moves along one axis only, horizontally for x_Scale when isX_RZ is true and
 * vertically for y_Scale otherwise. The outer ring is a fraction of half the view height, and the
 * inner ring is a fraction of the outer ring. The setters store values unchecked and invalidate,
 * and onMeasure makes the view square using its measured height.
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
import android.view.View;

import com.zenlafen.main.R;

public class StickView_old extends View {
	private Bitmap in_Bm, out_Bm, cursor_Bm;
	private float screenHeight, screenWidth;
	private float DEF_SCREENWIDTH = 1920;
	private float innerScale = 0, outterScale = 1, x_Scale = 0.5f,
			y_Scale = 0.5f;
	private Paint cPaint;
	private Context context;
	private float scale;
	/**
	 * Selects the cursor's axis; setX_RZ does not invalidate, so a change shows at the next draw.
	 */
	private boolean isX_RZ=true;

	public StickView_old(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public StickView_old(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public StickView_old(Context context) {
		super(context);
		initView(context);
	}
	
	public void setX_RZ(boolean isX_RZ) {
		this.isX_RZ = isX_RZ;
	}

	/*
	 * 初始化
	 */
	public void initView() {
		// Resets both dead zones to full range; this is separate from the private
		// initView(Context) that the constructors call.
		innerScale = 0;
		outterScale = 1;
		invalidate();
	}

	/*
	 * 处理OnDraw事件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int center_x = getWidth() / 2;
		int center_y = getHeight() / 2;
		int outterCircle = (int) (center_y * outterScale);
		// Here innerScale is relative to the outer ring: with height 600 and outterScale 0.8 the
		// outer radius is 240, and innerScale 0.5 then gives 120.
		int innerCircle = (int) (outterCircle * innerScale);
		// 底部圆
		cPaint.setColor(0xFFFFFFFF);
		cPaint.setStrokeWidth(2.0f);
		canvas.drawCircle(center_x, center_y, innerCircle, cPaint);
		cPaint.setColor(0xFF333333);
		cPaint.setStrokeWidth((outterCircle - innerCircle));
		canvas.drawCircle(center_x, center_y, innerCircle + 1
				+ (outterCircle - innerCircle) / 2, cPaint);
		cPaint.setColor(0xFFFFFFFF);
		cPaint.setStrokeWidth(2.0f);
		canvas.drawCircle(center_x, center_y, outterCircle - 1, cPaint);
		// 内外死区箭头
		canvas.drawBitmap(
				out_Bm,
				null,
				new Rect(center_x - out_Bm.getWidth() / 2,
						(int) (getHeight() - center_y * (1.0 - outterScale)
								- out_Bm.getHeight()), center_x
								+ out_Bm.getWidth() / 2, (int) (getHeight() - center_y
								* (1.0 - outterScale))), null);
		// The outer arrow above ends at center_y plus the outer radius, the ring's lowest point;
		// this inner arrow ends at the top of the inner ring.
		canvas.drawBitmap(
				in_Bm,
				null,
				new Rect(center_x - in_Bm.getWidth() / 2, getHeight() / 2
						- innerCircle - in_Bm.getHeight(), center_x
						+ in_Bm.getWidth() / 2, getHeight() / 2 - innerCircle),
				null);
		// 中心控制杆部分
		if (isX_RZ) {
			// x_Scale 0 puts the cursor on the outer ring's left edge, 1 on its right edge and 0.5
			// at center; the vertical branch does the same with y_Scale, from top to bottom.
			canvas.drawBitmap(
					cursor_Bm,
					null,
					new Rect((int) (center_x - outterCircle + outterCircle * 2
							* x_Scale - cursor_Bm.getWidth() / 2), center_y
							- cursor_Bm.getHeight() / 2, (int) (center_x
							- outterCircle + outterCircle * 2 * x_Scale
							+ cursor_Bm.getWidth() / 2), cursor_Bm.getHeight()
							/ 2 + center_y), null);
		}else {
			canvas.drawBitmap(cursor_Bm, null, 
					new Rect(center_x-cursor_Bm.getWidth()/2, (int) (center_y-outterCircle+outterCircle*2*y_Scale-cursor_Bm.getHeight()/2), center_x+ cursor_Bm.getWidth()/2, (int) (center_y-outterCircle+outterCircle*2*y_Scale+cursor_Bm.getHeight()/2))
					, null);
		}
		super.onDraw(canvas);
	}

	public float getX_Scale() {
		return x_Scale;
	}

	public void setX_Scale(float x_Scale) {
		this.x_Scale = x_Scale;
		invalidate();
	}

	public float getY_Scale() {
		return y_Scale;
	}

	public void setY_Scale(float y_Scale) {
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

	public void setOutterScale(float scale) {
		outterScale = scale;
		invalidate();
	}

	/**
	 * Stored without checks; because onDraw multiplies it by the outer radius, the inner ring
	 * keeps its proportion when outterScale changes.
	 */
	public void setInnerScale(float scale) {
		innerScale = scale;
		invalidate();
	}

	private void initView(Context context) {
		// 获取分辨率
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
		cPaint = new Paint();
		cPaint.setStyle(Paint.Style.STROKE);
		cPaint.setAntiAlias(true);
		scale = (float) (screenWidth * 1.0 / (DEF_SCREENWIDTH * 1.0));
		this.context = context;
		out_Bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gamepad_stick_outer_deadzone_arrow);
		in_Bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gamepad_stick_inner_deadzone_arrow);
		cursor_Bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cursor_normal);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This first pass records the default size for both specs, so getMeasuredHeight holds the
		// height the parent offers.
		this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		getMeasuredWidth();
		// 以测得的高度作为宽高，保持正方形
		heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight(), MeasureSpec.EXACTLY);
		// Measuring again with that height as an exact size for both dimensions makes the view
		// square: offered 800 by 600, it measures 600 by 600.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
