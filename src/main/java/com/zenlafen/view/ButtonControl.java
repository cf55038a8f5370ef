package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 按键
 *
 */
public class ButtonControl extends ControlStandard {
    public RectF m_rectTouch ;
    public Bitmap m_bitmap = null ;
    public Bitmap m_bitmapDown = null ;
    protected boolean m_bPressed = false ;
    public Resources res ;

    ButtonControl(Context context)
    {
        super( context );
        res = ((Activity) context).getResources();
        m_rectTouch = new RectF();
    }

    /**
     * Hit area m_rectTouch is the drawn rect grown by 30 on every side, scaled against a 1920-wide
     * screen. For 1280 wide, scale is about 0.667, so the margin is 20 px. The base layout must run
     * first so m_rectControl is current.
     */
    public void RecalculateLayout( float screenWidth , float screenHeight )
    {
        super.RecalculateLayout(screenWidth , screenHeight) ;
        float scale = (float) (1.0 * screenWidth / 1920.0);
        m_rectTouch.left = m_rectControl.left - 30 * scale;
        m_rectTouch.top = m_rectControl.top - 30 * scale;
        m_rectTouch.right = m_rectControl.right + 30 * scale;
        m_rectTouch.bottom = m_rectControl.bottom + 30 * scale;
    }

    /**
     * Both images must decode, since OnDraw draws either one without a null check.
     */
    public void SetImage(int image_id , int image_downid )
    {
        m_bitmap = BitmapFactory.decodeResource(res , image_id) ;
        m_bitmapDown = BitmapFactory.decodeResource(res , image_downid) ;
    }
    public void OnDraw( Canvas canvas )
    {
        if( m_bPressed )
            canvas.drawBitmap(m_bitmapDown , null , m_rectControl , null );
        else
            canvas.drawBitmap(m_bitmap , null , m_rectControl , null ) ;
    }
    
    /**
     * Touch tests use the enlarged m_rectTouch, not the drawn rect.
     */
    public boolean contains( float x , float y )
    {
        return m_rectTouch.contains( x ,y ) ;
    }
    
    public boolean pressDown( float x , float y )
    {
        m_bPressed = true ;
        return true ;
    }
    
    public boolean pressDown( )
    {
        m_bPressed = true ;
        return m_bPressed ;
    }
    
    
    public boolean releaseUp( )
    {
        m_bPressed = false ;
        return true ;
    }
    
    /**
     * Any move keeps the button pressed, wherever the pointer goes.
     */
    public boolean move( float x , float y )
    {
        m_bPressed = true ;
        return true ;
    }
}
