/*
 * On-screen analog stick that turns a touch into a knob position and two axis values in 0..255,
 * centred at 128. pressDown and move scale the touch to -1..1 per axis and hand it to SetBallPos.
 * That step shrinks the travel by the outer dead zone read from the database at construction, then
 * derives the values and keeps the knob within a circle. RecalculateLayout must run before drawing
 * or touch so the centre, knob size and optional square exist. OnDraw paints background, ring,
 * labels, values and the knob image for the current press state.
 */
package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.db.DBManager;
import com.zenlafen.main.R;

/**
 * 摇杆操作区域
 *
 */
public class StickControl extends ControlStandard {
    public Bitmap m_ball_u = null;
    public Bitmap m_ball_d = null;
    public Bitmap m_ball_m = null;
    public Bitmap bg_def = null;
    public Bitmap bg_bg = null;
    public float m_ballW = 0;
    public float m_ballH = 0;
    public RectF m_rectBall = null;
    public RectF m_rectD = null;
    /**
     * Half the stored outer zone; travel is scaled by 1 minus this, so a stored 0.2 leaves 90% of
     * the half-size. Stays 0 when no record is found.
     */
    private float leftOutDeadScale = 0;
    private float rightOutDeadScal = 0;
    public float m_centerX = 0;
    public float m_centerY = 0;
    public float m_ballX = 0;
    public float m_ballY = 0;
    /**
     * Start at 128, the centre value SetBallPos gives for a knob at rest.
     */
    public int m_valX = 128;
    public int m_valY = 128;
    public static final int TYPE_UP = 0;
    public static final int TYPE_DOWN = 1;
    public static final int TYPE_MOVE = 2;
    /**
     * Chooses the knob bitmap in OnDraw: up, down or move.
     */
    private int type = TYPE_UP;
    private float screenWidth;
    private float screenHeight;
    private int baseWidth;
    private int baseHight;
    private Paint cPaint;
    public Resources res;
    public static final int TYPE_STICKCONTROL_LEFT = 0;
    public static final int TYPE_STICKCONTROL_RIGHT = 1;
    /**
     * Selects which dead zone scale applies and whether labels read X and Y or RZ and Z.
     */
    private int stickControl_Type = TYPE_STICKCONTROL_LEFT;

    public void setStickControl_Type(int stickControl_Type) {
        this.stickControl_Type = stickControl_Type;
    }

    StickControl(Context context) {
        super(context);
        // Dead zones are read only here, so a changed setting applies to new instances.
        DeadZoneBean bean = DBManager.getInstance(context).findDeadZoneBean();
        if (bean != null) {
            leftOutDeadScale = (float) (bean.getLeftOutZone() / 2.0);
            rightOutDeadScal = (float) (bean.getRightOutZone() / 2.0);
        }

        res = ((Activity) context).getResources();
        cPaint = new Paint();
        cPaint.setAntiAlias(true);
        m_rectBall = new RectF();
        // Must run before RecalculateLayout, which reads the knob size from m_ball_u.
        loadBitmaps();

    }

    void loadBitmaps() {
        bg_bg = BitmapFactory.decodeResource(res,
                R.drawable.gamepad_background_stick_deadzone_hatching);

        m_ball_u = BitmapFactory.decodeResource(res, R.drawable.cursor_normal);
        m_ball_d = BitmapFactory.decodeResource(res, R.drawable.cursor_precision);
        m_ball_m = BitmapFactory.decodeResource(res, R.drawable.cursor_twitch);
        bg_def = BitmapFactory.decodeResource(res, R.drawable.gamepad_stick_deadzone_large_white_circle);
    }

    public void OnDraw(Canvas canvas) {

        {
            // m_rectD exists only for a control taller than wide; background and ring then use
            // that centred square.
            if (m_rectD != null) {
                canvas.drawBitmap(bg_bg, null, m_rectD, null); //绘制底图背景
                draw(canvas, m_rectD);
            } else {
                canvas.drawBitmap(bg_bg, null, m_rectControl, null); //绘制底图背景
                draw(canvas, m_rectControl);
            }
        }
        // 摇杆
        switch (type) {
            case TYPE_UP:
                canvas.drawBitmap(m_ball_u, null, m_rectBall, null);
                break;
            case TYPE_DOWN:
                canvas.drawBitmap(m_ball_d, null, m_rectBall, null);
                break;
            case TYPE_MOVE:
                canvas.drawBitmap(m_ball_m, null, m_rectBall, null);
                break;
            default:
                break;
        }

    }

    int marganTop = 0;

    private void draw(Canvas canvas, RectF rectBase) {
        //控制区域数字
        cPaint.setColor(Color.WHITE);
        cPaint.setStrokeWidth(2);
        // The vertical space left after the base height, three margins and the ring height is
        // split into thirds; one third offsets the values below the ring, and the text size is 75%
        // of it.
        marganTop = (int) ((screenHeight - baseHight - GamePadView.MAGEN * 3 - rectBase.height()) / 3);
        cPaint.setTextSize((float) (marganTop * 0.75));
        // Paint keeps its default fill style, so this white disc, one pixel larger than the grey
        // one drawn next, shows as a thin rim.
        canvas.drawCircle(m_centerX,
                m_centerY, rectBase.width() / 2 + 1, cPaint);

        cPaint.setColor(0xff333333);
        cPaint.setStrokeWidth(bg_def.getWidth() / 2);
        canvas.drawCircle(m_centerX,
                m_centerY, rectBase.width() / 2, cPaint);
        // For the right stick the Y value sits beside the RZ label and the X value beside Z.
        if (stickControl_Type == TYPE_STICKCONTROL_RIGHT) {
            //x,y 用r,z代替
            cPaint.setColor(Color.WHITE);
            canvas.drawText("RZ", rectBase.left + GamePadView.MAGEN * 3,
                    rectBase.top + rectBase.height() + marganTop, cPaint);
            canvas.drawText("Z", rectBase.left + baseWidth + GamePadView.MAGEN * 3,
                    rectBase.top + rectBase.height() + marganTop, cPaint);
            cPaint.setColor(0xff929293);
            canvas.drawText(m_valY + "", rectBase.left + GamePadView.MAGEN * 6,
                    rectBase.top + rectBase.height() + marganTop, cPaint);
            canvas.drawText(m_valX + "", (float) (rectBase.left + baseWidth + GamePadView.MAGEN * 4.5),
                    rectBase.top + rectBase.height() + marganTop, cPaint);
        } else {
            cPaint.setColor(Color.WHITE);
            canvas.drawText("X", rectBase.left + GamePadView.MAGEN * 3,
                    rectBase.top + rectBase.height() + marganTop, cPaint);
            canvas.drawText("Y", rectBase.left + baseWidth + GamePadView.MAGEN * 3,
                    rectBase.top + rectBase.height() + marganTop, cPaint);
            cPaint.setColor(0xff929293);
            canvas.drawText(m_valX + "", (float) (rectBase.left + GamePadView.MAGEN * 4.5),
                    rectBase.top + rectBase.height() + marganTop, cPaint);
            canvas.drawText(m_valY + "", (float) (rectBase.left + baseWidth + GamePadView.MAGEN * 4.5),
                    rectBase.top + rectBase.height() + marganTop, cPaint);
        }
    }

    public void RecalculateLayout(float screenWidth, float screenHeight) {
        super.RecalculateLayout(screenWidth, screenHeight);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The centre comes from the full rect; m_rectD shares it, being centred vertically within
        // that rect.
        m_centerX = (m_rectControl.left + m_rectControl.width() / 2);
        m_centerY = (m_rectControl.top + m_rectControl.height() / 2);
        m_ballW = m_ball_u.getWidth();
        m_ballH = m_ball_u.getHeight();
        // Example: 200 wide by 300 tall gives a 200 by 200 square starting 50 below the top.
        if (m_rectControl.width() < m_rectControl.height()) {
            m_rectD = new RectF();
            m_rectD.top = m_rectControl.top + (m_rectControl.height() - m_rectControl.width()) / 2;
            m_rectD.left = m_rectControl.left;
            m_rectD.right = m_rectControl.right;
            m_rectD.bottom = m_rectD.top + m_rectControl.width();

        }
        // baseWidth is 15% of screen width and spaces the two labels apart; baseHight, one twelfth
        // of screen height, feeds the text margin.
        baseWidth = (int) ((screenWidth / 5 * 1.5 / 2));
        baseHight = (int) (screenHeight / 12);

        // Puts the knob at rest in the centre, which also sets both values to 128.
        SetBallPos(0, 0);
    }

    public boolean pressDown(float x, float y) {
        type = TYPE_DOWN;
        // -1 at the left or top edge, 1 at the right or bottom edge of the touch area, which is
        // m_rectD when it is set.
        float rx = 2.0f * (x - m_centerX) / m_rectControl.width();
        float ry = 2.0f * (y - m_centerY) / (m_rectD != null ? m_rectD.height() : m_rectControl.height());

        SetBallPos(rx, ry);
        return false;
    }

    /**
     * Changes only the knob image, not its position, and a moving stick keeps its move image.
     */
    public void pressDown() {
        if (type != TYPE_MOVE)
            type = TYPE_DOWN;
    }

    public boolean releaseUp() {
        type = TYPE_UP;
        // Release always snaps the knob and both values back to the centre.
        SetBallPos(0, 0);
        return true;
    }

    public boolean move(float x, float y) {
        type = TYPE_MOVE;
        float rx = 2.0f * (x - m_centerX) / m_rectControl.width();
        float ry = 2.0f * (y - m_centerY) / m_rectControl.height();
        SetBallPos(rx, ry);
        return true;
    }

    /**
     * Inputs are clamped to -1..1. Travel is the half-size of the area times 1 minus the dead zone
     * scale, and value = 256 * offset from the travel's start / travel length. X runs from 0 at
     * the left to 255 at the right. Y is inverted, so the top gives 255 and the bottom 0.
     */
    protected void SetBallPos(float rx, float ry) {
        if (rx > 1)
            rx = 1;
        else if (rx < -1)
            rx = -1;

        if (ry > 1)
            ry = 1;
        else if (ry < -1)
            ry = -1;

        // Vertical travel uses the square's height when it exists; horizontal travel always uses
        // the full control width.
        if (m_rectD != null) {
            if (stickControl_Type == TYPE_STICKCONTROL_LEFT) {
                // Example: square height 200, scale 0.1, ry -0.5 put the knob 45 above centre;
                // travel starts 90 above, so value = 256 - (int)(256 * 45 / 180) = 192.
                m_ballY = (float) (ry * m_rectD.height() / 2.0f * (1.0 - leftOutDeadScale) + m_centerY);
                m_valY = 256 - (int) (256.0
                        * (m_ballY - (m_centerY - m_rectD.height() / 2.0f * (1.0 - leftOutDeadScale)))
                        / (m_rectD.height() * (1.0 - leftOutDeadScale)));
            } else {
                m_ballY = (float) (ry * m_rectD.height() / 2.0f * (1.0 - rightOutDeadScal) + m_centerY);
                m_valY = 256 - (int) (256.0
                        * (m_ballY - (m_centerY - m_rectD.height() / 2.0f * (1.0 - rightOutDeadScal)))
                        / (m_rectD.height() * (1.0 - rightOutDeadScal)));
            }
        } else {
            if (stickControl_Type == TYPE_STICKCONTROL_LEFT) {

                m_ballY = (float) (ry * m_rectControl.height() / 2.0f * (1.0 - leftOutDeadScale) + m_centerY);
                m_valY = 256 - (int) (256.0
                        * (m_ballY - (m_centerY - m_rectControl.height() / 2.0f * (1.0 - leftOutDeadScale)))
                        / (m_rectControl.height() * (1.0 - leftOutDeadScale)));
            } else {
                m_ballY = (float) (ry * m_rectControl.height() / 2.0f * (1.0 - rightOutDeadScal) + m_centerY);
                m_valY = 256 - (int) (256.0
                        * (m_ballY - (m_centerY - m_rectControl.height() / 2.0f * (1.0 - rightOutDeadScal)))
                        / (m_rectControl.height() * (1.0 - rightOutDeadScal)));
            }
        }
        // At the very top the formula gives 256, which is folded into 255 to stay in one byte.
        if (m_valY == 256) {
            m_valY = 255;
        }
        if (stickControl_Type == TYPE_STICKCONTROL_LEFT) {
            m_ballX = (float) (rx * m_rectControl.width() / 2.0f * (1.0 - leftOutDeadScale) + m_centerX);
            // Adding 0.5 rounds X to nearest, while Y truncates; rx 0 gives 128.5, stored as 128.
            m_valX = (int) (256.0
                    * (m_ballX - (m_centerX - m_rectControl.width() / 2.0 * (1.0 - leftOutDeadScale)))
                    / (m_rectControl.width() * (1.0 - leftOutDeadScale)) + 0.5);
        } else {
            m_ballX = (float) (rx * m_rectControl.width() / 2.0f * (1.0 - rightOutDeadScal) + m_centerX);
            m_valX = (int) (256.0
                    * (m_ballX - (m_centerX - m_rectControl.width() / 2.0 * (1.0 - rightOutDeadScal)))
                    / (m_rectControl.width() * (1.0 - rightOutDeadScal)) + 0.5);
        }
        if (m_valX == 256) {
            m_valX = 255;
        }
        // When the values lie outside a radius of 128 around centre, as at a corner, the knob's
        // pixel offset is shrunk by 128 over that distance; both at 255 give about 179.6 and a
        // factor of about 0.71. The values themselves are not recomputed.
        if (Math.sqrt(Math.abs(m_valX - 128) * Math.abs(m_valX - 128)
                + Math.abs(m_valY - 128) * Math.abs(m_valY - 128)) > 128) {
            m_ballX = (float) (128 * 1.0 / Math.sqrt(Math.abs(m_valX - 128) * Math.abs(m_valX - 128)
                    + Math.abs(m_valY - 128) * Math.abs(m_valY - 128)) * (m_ballX - m_centerX)) + m_centerX;
            m_ballY = (float) (128 * 1.0 / Math.sqrt(Math.abs(m_valX - 128) * Math.abs(m_valX - 128)
                    + Math.abs(m_valY - 128) * Math.abs(m_valY - 128)) * (m_ballY - m_centerY)) + m_centerY;
        }

        // The knob keeps its bitmap's native size, centred on the computed point, so it does not
        // scale with the layout.
        m_rectBall.left = m_ballX - m_ballW / 2.0f;
        m_rectBall.right = m_ballX + m_ballW / 2.0f;
        m_rectBall.top = m_ballY - m_ballH / 2.0f;
        m_rectBall.bottom = m_ballY + m_ballH / 2.0f;
    }

    //获取角度值
    public static double getAngle(float touchX, float touchY, float cx, float cy, float ox, float oy) {
        // atan2 gives -180..180 degrees from the positive x axis; adding 360 and taking the
        // remainder maps it to 0..360. Screen y grows downward, so 90 means straight below the
        // centre.
        return (Math.atan2(touchY - cy, touchX - cx) * 180 / Math.PI + 360) % 360;
    }

    //判断点是否在按钮内
    public boolean contains(float x, float y) {

        // Tests the square when it exists, matching the drawn area.
        if (m_rectD != null) {
            return m_rectD.contains(x, y);
        }
        return m_rectControl.contains(x, y);
    }

}
