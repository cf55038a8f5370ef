/*
 * An ImageView that spins itself with a view animation between startRotate and stopRotate.
 */
package com.zenlafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The spinning loading image: startRotate turns it about its centre until stopRotate.
 */
public class RotateImageView extends ImageView {

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startRotate() {
		// The pivot is 0.5 of the view's own size on each axis, so the image turns about its
		// centre whatever its size.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// One turn per second without end, at constant speed because of the linear interpolator.
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		startAnimation(rotate);
	}

	public void stopRotate() {
		// Clearing the animation stops the spin and draws the image unrotated again.
		clearAnimation();
	}
}
