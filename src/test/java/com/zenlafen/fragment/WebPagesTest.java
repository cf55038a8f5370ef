/*
 * Checks each web page of the drawer through Robolectric's WebView shadow. It covers which address
 * each page loads, and how the WebViewClient callbacks switch the loading and no-network layouts.
 * It also covers how the back key walks the page history, and how a language link on Home restarts
 * the app in that language. The client is taken from the shadow and called directly, so no page is
 * really fetched.
 */
package com.zenlafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.R;
import com.zenlafen.utils.ContantsUtils;
import com.zenlafen.utils.LanguageUtils;

import org.junit.Test;

public class WebPagesTest extends AppRun {

	private static final String LYNX = "vendor.example/downloads/updates/lynx/";

	@Test
	public void eachWebPageLoadsItsAddress() {
		startApp();
		assertEquals("https://www." + LYNX, loaded(R.id.home_webview));
		// Each row pairs a drawer position with the address its page must load, and views holds
		// the matching WebView id at the same index.
		String[][] pages = { { "1", "http://www." + LYNX + "started.html" }, { "2", ContantsUtils.URL_FEATURED },
				{ "6", ContantsUtils.URL_GAMESMART }, { "7", "http://www." + LYNX + "support.html" } };
		int[] views = { R.id.getting_webview, R.id.featured_webview, R.id.gamesmart_webview, R.id.need_help_webview };
		for (int i = 0; i < pages.length; i++) {
			openPage(Integer.parseInt(pages[i][0]));
			assertEquals(pages[i][1], loaded(views[i]));
		}
	}

	@Test
	public void pageEventsDriveTheLoadingAndNoNetworkLayouts() {
		startApp();
		openPage(2);
		WebView web = view(R.id.featured_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		View loading = view(R.id.Loading_layout);
		View noNet = view(R.id.Loading_layout_Not_Net);
		// The loading layout shows from page start until the page finishes.
		client.onPageStarted(web, ContantsUtils.URL_FEATURED, null);
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onPageFinished(web, ContantsUtils.URL_FEATURED);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.GONE, noNet.getVisibility());
		// A load error shows the no-network layout.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", ContantsUtils.URL_FEATURED);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		client.onPageStarted(web, ContantsUtils.URL_FEATURED, null);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, onPageFinished leaves the no-network layout shown, whereas with
		// the default network it hid it above.
		shadowOf(manager).setActiveNetworkInfo(null);
		client.onPageFinished(web, ContantsUtils.URL_FEATURED);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());
	}

	@Test
	public void backStepsBackThroughThePageHistory() {
		startApp();
		openPage(7);
		WebView web = view(R.id.need_help_webview);
		String first = loaded(R.id.need_help_webview);
		// A link followed inside the view is loaded into that same view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www." + LYNX + "faq2.html");
		assertEquals("http://www." + LYNX + "faq2.html", loaded(R.id.need_help_webview));
		// The history is set by hand to the first page and then the followed one, so one back step
		// has somewhere to go.
		shadowOf(web).pushEntryToHistory(first);
		shadowOf(web).pushEntryToHistory("http://www." + LYNX + "faq2.html");
		// WebView has no size on Robolectric, so it can't take the focus that key events need.
		Object listeners = Host.read(View.class, web, "mListenerInfo");
		View.OnKeyListener onKey = (View.OnKeyListener) Host.read(listeners.getClass(), listeners, "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The back key must be consumed and must step back to the first page.
		assertTrue(onKey.onKey(web, KeyEvent.KEYCODE_BACK, back));
		assertEquals(first, web.getUrl());
	}

	@Test
	public void aLanguageLinkOnHomeRestartsTheAppInThatLanguage() {
		startApp();
		WebView web = view(R.id.home_webview);
		// A link to the German home page must switch the stored language, finish this activity and
		// start MainActivity again.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://" + LYNX + "de/home.html");
		assertEquals(LanguageUtils.LANGUAGE_DE, LanguageUtils.getIntance(activity).getLanguage());
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// The restart runs as a second screen, which AppRun also tears down after the test.
		startApp(restart);
		assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
		openPage(1);
		// After the restart the other pages load their German addresses, and the Need Help page
		// has its own name there.
		assertEquals("http://" + LYNX + "de/started.html", loaded(R.id.getting_webview));
		openPage(7);
		assertEquals("http://" + LYNX + "de/supportfaq.html", loaded(R.id.need_help_webview));
	}

	private String loaded(int webViewId) {
		return shadowOf((WebView) view(webViewId)).getLastLoadedUrl();
	}
}
