/*
 * Base for on-screen controls that maps a rectangle given in a virtual design screen onto the real
 * screen, scaling horizontally and vertically on their own. SetDesignScreen and SetDesignControl
 * must both run before RecalculateLayout. Subclasses draw into and hit-test against the resulting
 * m_rectControl. All touch methods here return false, so subclasses override only what they
 * handle.
 */
package com.zenlafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 父类
 *
 */
public class ControlStandard {
    public RectF m_rectControl ;

    ControlStandard( Context context )
    {
        m_rectControl = new RectF() ;
        m_rectControlDesign = new RectF();
        m_rectScreenDesign = new RectF();
    }
    public int m_nPointerId = -1;//此按钮触摸id

    // 设计所参照的屏幕尺寸 虚拟单位
    public void SetDesignScreen( float designWidth , float designHeight )
    {
        m_rectScreenDesign.left = 0 ;
        m_rectScreenDesign.right = designWidth ;
        m_rectScreenDesign.top = 0 ;
        m_rectScreenDesign.bottom = designHeight ;
    }

    public void SetDesignControl( float left , float top , float width , float height )
    {
        m_rectControlDesign.left = left ;
        m_rectControlDesign.right = left + width ;
        m_rectControlDesign.top = top ;
        m_rectControlDesign.bottom = top + height ;
    }

    public void OnDraw( Canvas canvas )
    {

    }

    /**
     * 矩形适配屏幕大小
     * */
    public void RecalculateLayout( float screenWidth , float screenHeight )
    {
        float designWidth = m_rectScreenDesign.width() ;
        float designHeight = m_rectScreenDesign.height() ;

        // Example: design width 1920, screen width 1280 and design left 300 give 300 * 1280 / 1920
        // = 200. A zero design size yields infinite or NaN floats, not an exception.
        m_rectControl.left = m_rectControlDesign.left * screenWidth / designWidth ;
        m_rectControl.right = m_rectControlDesign.right * screenWidth / designWidth ;
        m_rectControl.top = m_rectControlDesign.top * screenHeight / designHeight ;
        m_rectControl.bottom = m_rectControlDesign.bottom * screenHeight / designHeight ;
    }

    public boolean pressDown( float x , float y )
    {
        return false ;
    }

    public boolean releaseUp( )
    {
        return false ;
    }

    public boolean move( float x , float y )
    {
        return false ;
    }

    public boolean contains( float x , float y )
    {
        return false ;
    }
    
    public int getStickControlType(){
        return -1;
    }
    /**
     * These are the design-space inputs to RecalculateLayout: the control's rect and the virtual
     * screen it is measured in.
     */
    protected RectF m_rectControlDesign;
    protected RectF m_rectScreenDesign ;
}
