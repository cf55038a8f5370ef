/*
 * Hosts a GamePadView and passes it the touch points, key presses and stick moves that the
 * activity sends here. A background RedrawThread repaints the view about every 50 ms while
 * redrawing is true. startThread and stopThread drive that thread, and onPause and onStop clear
 * the flag so the loop ends. Before y values reach the view, the view's top position on screen is
 * subtracted from them.
 */
package com.zenlafen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlafen.main.R;
import com.zenlafen.view.GamePadView;

public class FragmentGamepad extends BaseFragment {
	public static final int MESSAGE_REFRESH = 9000;

	private View view;
	private GamePadView mainView = null;

	/**
	 * Reused buffer that getLocationOnScreen fills with the view's x and y on screen.
	 */
	private int[] location = new int[2];

	private boolean redrawing = false;

	private RedrawThread redrawThread = null;

	/**
	 * Redraws mainView about every 50 ms while redrawing is true. postInvalidate is used because this
	 * loop runs off the UI thread.
	 */
	class RedrawThread extends Thread {

		@Override
		public void run() {
			while (redrawing) {
				try {
					sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mainView != null) {
					mainView.postInvalidate();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gamepad_fragment, container, false);
		if (view != null)
			view.setVisibility(View.VISIBLE);
		// The other methods check mainView for null because onDestroy clears it.
		mainView = (GamePadView) view.findViewById(R.id.controlview);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Pair with stopThread. A second call while redrawThread is still set starts the same Thread
	 * again, which throws IllegalThreadStateException.
	 */
	public void startThread() {
		redrawing = true;
		if (redrawThread == null) {
			redrawThread = new RedrawThread();
		}
		redrawThread.start();
	}

	/**
	 * Clearing redrawing ends the loop, and interrupt cuts the current sleep short.
	 */
	public void stopThread() {
		redrawing = false;
		if (redrawThread != null) {
			redrawThread.interrupt();
			redrawThread = null;
		}
		System.gc();
	}

	private void refreshUi() {
		if (mHandler != null)
			mHandler.sendEmptyMessage(MESSAGE_REFRESH);
	}

	@Override
	public void reload() {

	}

	@Override
	public void onPause() {
		super.onPause();
		redrawing = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		redrawing = false;
	}

	@Override
	public void onDestroy() {
		// Clearing mHandler makes refreshUi do nothing once the fragment is destroyed.
		if (mHandler != null)
			mHandler = null;
		stopThread();
		if (mainView != null)
			mainView = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * Always reports the event as consumed. When any pointer goes down, pressDown is called again
	 * for every pointer currently on screen, keyed by pointer id.
	 */
	@SuppressLint("NewApi")
	public boolean onTouch(MotionEvent event) {
		int action = event.getActionMasked();
		 switch (action) {
		 // 当屏幕上已经有触点（手指）,再有一个手指压下屏幕
         case  MotionEvent.ACTION_POINTER_DOWN:
        	 case  MotionEvent.ACTION_DOWN:
            for(int i = 0; i < event.getPointerCount(); i++) {
            	mainView.getLocationOnScreen(location);
                // For example, if the view's top sits at screen y 80, a touch at y 200 reaches
                // pressDown as y 120.
                mainView.pressDown(event.getPointerId(i), event.getX(i), event.getY(i) - location[1]);  
            }      
             break;  
         // 当触点离开屏,但是屏幕上还有触点(手指)  
         case  MotionEvent. ACTION_POINTER_UP:    
        	 case  MotionEvent.ACTION_UP:
        		 {
        	          // Only the pointer that lifted is released, and it is found through the
        	          // action index.
        	          int index = event.getActionIndex();  
        	          int pointerId = event.getPointerId(index);  
        	          mainView.releaseUp(pointerId);
			}

             break;  
         case  MotionEvent.ACTION_MOVE:
           // Move events carry every active pointer, so each one is forwarded with its own id.
           for(int i = 0; i < event.getPointerCount(); i++) {
        	   mainView.getLocationOnScreen(location);
        	   mainView.move(event.getPointerId(i), event.getX(i), event.getY(i) - location[1]);    
           }
             break;
             default:
            	 break;
             }

		return true;
	}

	public void onMyKeyDown(int type) {
		if (mainView != null)
			mainView.onMyKeyDown(type);
	}

	public void onMyKeyUP(int type) {
		if (mainView != null)
			mainView.onMyKeyUP(type);
	}

	public void onMyMove(int type, float x, float y) {
		if (mainView != null)
			mainView.onMyMove(type, x, y);
	}
	
	/**
	 * The handler is bound to the looper of the thread that creates the fragment, and refreshUi
	 * posts to it so that invalidate runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_REFRESH:
				if (mainView != null)
					mainView.invalidate();
				break;
			}
		}
	};

	@Override
	public void hideView() {
		if (view != null)
			view.setVisibility(View.GONE);
	}
}
