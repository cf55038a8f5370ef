/*
 * Draws a background bitmap from resources, stretched into the inherited layout rect. The pressed
 * image is used only while the press flag is set and a pressed image has been loaded; otherwise
 * the normal image is drawn, and nothing is drawn if neither exists.
 */
package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * 背景
 *
 */
public class BackImageControl extends ControlStandard {
    private Bitmap bg = null;
    private Bitmap bg_pres = null;
    private boolean isPress = false;
    public Resources res;
    public static  final int RESS_DEFAULT =-1;
    BackImageControl(Context context)
    {
        super( context );
        res = ((Activity) context).getResources();
    }

    public void SetImage(int image_id,int pressed_image) {
        bg = BitmapFactory.decodeResource(res, image_id);
        // Passing RESS_DEFAULT skips decoding, so a pressed bitmap loaded by an earlier call stays
        // in place.
        if (pressed_image != RESS_DEFAULT)
            bg_pres = BitmapFactory.decodeResource(res, pressed_image);
    }
    public void OnDraw( Canvas canvas )
    {
        if (isPress && bg_pres != null)
            canvas.drawBitmap(bg_pres , null , m_rectControl , null );
        else if (bg != null)
            canvas.drawBitmap(bg , null , m_rectControl , null );
    }
    public void setPress(boolean pressed){
        isPress=pressed;
    }
}
