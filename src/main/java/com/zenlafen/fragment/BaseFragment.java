/*
 * Base for the drawer pages: it declares reload and hideView for the activity to call, gives web
 * pages shared WebView settings and a network check, and supplies empty setting-reply listeners so
 * that only pages that use the replies override them.
 */
package com.zenlafen.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlafen.command.CommendSettingPageDao;

/**
 * The page that every drawer entry shows. The controller's setting replies reach a page through
 * CommendSettingPageDao; a page that wants them overrides these empty methods.
 */
public abstract class BaseFragment extends Fragment implements CommendSettingPageDao {

	/** The action bar's refresh item. */
	public abstract void reload();

	public abstract void hideView();

	/** Sets up a web page's view: scripts and storage on, pages fitted to the screen width. */
	public void initWebView(WebView webView, Activity activity) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A wide viewport with overview mode lays the page out at its own width and then zooms out
		// to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		// Pinch zoom works through the built-in controls while their on-screen buttons stay
		// hidden.
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * A reply that reaches a page without an override is ignored.
	 */
	@Override
	public void batteryLevelListenning(byte batteryLevel) {
	}

	@Override
	public void firmwareRevisionListenning(String firmwareRevision) {
	}

	@Override
	public void adjustableSleepTimerListenning(int time) {
	}

	@Override
	public void saveSleepTimerListenning(boolean isSuccess) {
	}
}
