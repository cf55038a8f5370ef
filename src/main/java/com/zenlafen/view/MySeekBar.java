/*
 * Horizontal slider view that draws a track bitmap and a knob bitmap, and keeps its position as a
 * fraction of max. A touch down or move inside an enlarged area sets the progress from the
 * finger's x over the view width. It then redraws and passes the new value to the listener, if one
 * is set. The touch area is rebuilt on each draw, so touches before the first draw are ignored.
 */
package com.zenlafen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlafen.main.R;

/**
 * 滑条
 */
@SuppressLint("DrawAllocation")
public class MySeekBar extends View {
    /**
     * Progress range is 0..max. max must be non-zero, since setProgress divides by it.
     */
    private int max = 100;
    private Bitmap bg, knob;
    private Rect touchRect, knobRect;
    /**
     * Fraction 0..1 of the track; getProgress multiplies it back by max.
     */
    private float scale = 0.0f;
    private Context context;
    private OnMySeekBarChangeListener mySeekBarChangeListener;

    public MySeekBar(Context context) {
        super(context);
        initUI(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public void setMySeekBarChangeListener(
            OnMySeekBarChangeListener mySeekBarChangeListener) {
        this.mySeekBarChangeListener = mySeekBarChangeListener;
    }

    private void initUI(Context context) {
        this.context = context;
        bg = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.axis_settings_slider_bar);
        knob = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.axis_settings_slider_button_tab);
    }

    public void setMax(int max) {
        this.max = max;
    }
/**
 * 设置滑条位置
 * */
    public void setProgress(int progress) {
        // scale is 0..1 for progress in 0..max. For example, 30 of 100 gives 0.3.
        scale = (float) (progress * 1.0 / (max * 1.0));
       
        invalidate();
    }

    public int getProgress() {
        return (int) (max * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reaches two knob heights above and below the view and one knob width past its right
        // edge, so touches just off the bar still count.
        touchRect = new Rect(0, -knob.getHeight() * 2, getWidth() + knob.getWidth(),
                getHeight() + knob.getHeight() * 2);
        // The knob's left edge runs from 0 to width minus knob width; for width 500, knob 40 and
        // scale 0.5 the left is 230.
        knobRect = new Rect((int) ((getWidth() - knob.getWidth()) * scale), 0,
                (int) ((getWidth() - knob.getWidth()) * scale + knob.getWidth()),
                getHeight());
        // The track is inset by half a knob width so its ends line up with the knob centre at 0
        // and max.
        canvas.drawBitmap(bg, null, new Rect(knob.getWidth() / 2, 2,
                getWidth() - knob.getWidth() / 2, getHeight() - 2), null);
        canvas.drawBitmap(knob, null, knobRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (outContains(event.getX(), event.getY())) {
                // Maps x over the full view width, e.g. x 250 in a 500-wide view with max 100
                // gives 50; x past the width, which the enlarged area allows, is clamped to max.
                int progress = (int) ((event.getX() / (getWidth() * 1.0)) * max);
                if (progress > max)
                    progress = max;
                setProgress(progress);
                // The listener gets max * scale truncated, the same value getProgress returns.
                if (mySeekBarChangeListener != null)
                    mySeekBarChangeListener.onProgressChanged(this,
                            (int) (max * scale));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (outContains(event.getX(), event.getY())) {
                int progress = (int) ((event.getX() / (getWidth() * 1.0)) * max);
                if (progress > max)
                    progress = max;
                setProgress(progress);
                if (mySeekBarChangeListener != null)
                    mySeekBarChangeListener.onProgressChanged(this,
                            (int) (max * scale));
            }
        } else {
            // Other actions go to View's default handling; down and move return true so the
            // gesture keeps arriving here.
            return super.onTouchEvent(event);
        }
        return true;
    }

    public boolean outContains(float x, float y) {
        // False until onDraw has created touchRect.
        return touchRect != null ? touchRect.contains((int) x, (int) y) : false;
    }

    public interface OnMySeekBarChangeListener {
        public void onProgressChanged(MySeekBar mySeekBar, int progrss);
    }

}
