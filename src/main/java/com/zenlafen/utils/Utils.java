/*
 * Decides from the screen's size class whether the device gets the tablet layouts.
 */
package com.zenlafen.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {

	/**
	 * A large or extra-large screen counts as a tablet, which gets the pad_* layouts.
	 */
	public static boolean isPad(Context context) {
		// The mask keeps only the size bits; the extra-large constant is above large, so >=
		// accepts both.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
