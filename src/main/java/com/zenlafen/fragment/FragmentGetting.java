/*
 * Shows a getting-started web page in a ProgressWebView and picks the page address from the app's
 * language on every resume. Its WebViewClient keeps link navigation inside the view and drives the
 * activity's loading overlay. The overlay is shown when a page starts and hidden when the page
 * finishes with a network connection. It is swapped for the no-network overlay when loading fails
 * or when the page finishes without a connection. The back key walks back through the web history
 * before falling through to the default handling, and onPause stops any load in progress.
 */
package com.zenlafen.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlafen.main.MainActivity;
import com.zenlafen.main.R;
import com.zenlafen.utils.LanguageUtils;
import com.zenlafen.view.ProgressWebView;

public class FragmentGetting extends BaseFragment {

	private View view;
	private ProgressWebView webView;

	@Override
	public View onCreateView(LayoutInflater ilfater, ViewGroup container,
			Bundle savedInstanceState) {
		view = ilfater.inflate(R.layout.getting_fragment, container,
				false);
		if (view != null)
			view.setVisibility(View.VISIBLE);
		webView = (ProgressWebView) view.findViewById(R.id.getting_webview);
		initWebView(webView, getActivity());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the link is handled, and loadUrl loads it in
				// this same view.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The overlay choice depends on the connection state when the page finishes, not
				// on whether the page itself loaded.
				if (isNetworkConnected(getActivity())) {
					MainActivity.getInstance().hideLoadingLayout();
				} else {
					MainActivity.getInstance().showNoNetLoadingLayout();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MainActivity.getInstance().showLoadingLayout();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any reported load error shows the no-network overlay, whatever the error code.
				MainActivity.getInstance().showNoNetLoadingLayout();
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns false for every other key and for key-up events, so those go on to the
				// default handler; back with no history is not consumed either.
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& webView.canGoBack()) {
						webView.goBack();
						result = true;
					}
				}
				return result;
			}
		});
		return view;
	}

	@Override
	public void reload() {
		// Loads the shown page again, so a page that failed to load is retried.
		if (webView != null) {
			webView.reload();
			return;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void hideView() {
		if (view != null)
			view.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String url = null;
		// The language is read on each resume, so a change made elsewhere takes effect the next
		// time this fragment comes back.
		switch (LanguageUtils.getIntance(getActivity()).getLanguage()) {
		case LanguageUtils.LANGUAGE_EN: // 英语
			url = "http://www.vendor.example/downloads/updates/lynx/started.html";
			break;
		case LanguageUtils.LANGUAGE_CZ: // 捷克语
			url = "http://vendor.example/downloads/updates/lynx/cz/started.html";
			break;
		case LanguageUtils.LANGUAGE_DA: // 丹麦语
			url = "http://vendor.example/downloads/updates/lynx/da/started.html";
			break;
		case LanguageUtils.LANGUAGE_DE: // 德语
			url = "http://vendor.example/downloads/updates/lynx/de/started.html";
			break;
		case LanguageUtils.LANGUAGE_ES: // 西班牙－拉丁文
			url = "http://vendor.example/downloads/updates/lynx/es/started.html ";
			break;
		case LanguageUtils.LANGUAGE_FI: // 芬兰语
			url = "http://vendor.example/downloads/updates/lynx/fi/started.html";
			break;
		case LanguageUtils.LANGUAGE_FR: // 法语
			url = "http://vendor.example/downloads/updates/lynx/fr/started.html";
			break;
		case LanguageUtils.LANGUAGE_IT: // 意大利语
			url = "http://vendor.example/downloads/updates/lynx/it/started.html";
			break;
		case LanguageUtils.LANGUAGE_JA: // 日文
			url = "http://vendor.example/downloads/updates/lynx/jp/started.html";
			break;
		case LanguageUtils.LANGUAGE_KO: // 韩文
			url = "http://vendor.example/downloads/updates/lynx/ko/started.html";
			break;
		case LanguageUtils.LANGUAGE_NL: // 荷兰文
			url = "http://vendor.example/downloads/updates/lynx/ne/started.html";
			break;
		case LanguageUtils.LANGUAGE_NO: // 挪威文
			url = "http://vendor.example/downloads/updates/lynx/no/started.html";
			break;
		case LanguageUtils.LANGUAGE_PT: // 葡萄牙文
			url = "http://vendor.example/downloads/updates/lynx/por/started.html";
			break;
		case LanguageUtils.LANGUAGE_RU: // 俄语
			url = "http://vendor.example/downloads/updates/lynx/ru/started.html";
			break;
		case LanguageUtils.LANGUAGE_SE: // 瑞典语
			url = "http://vendor.example/downloads/updates/lynx/sw/started.html";
			break;
		case LanguageUtils.LANGUAGE_ZH: // 中文
			url = "http://vendor.example/downloads/updates/lynx/cn/started.html";
			break;
		// LANGUAGE_TW uses the same page as LANGUAGE_ZH.
		case LanguageUtils.LANGUAGE_TW: // 中文
			url = "http://vendor.example/downloads/updates/lynx/cn/started.html";
			break;
		default:
			break;
		}
		// This is the fallback for any language the switch does not list, and it uses the same
		// page as LANGUAGE_EN.
		if (url == null || url.equals("")) {
			url = "http://www.vendor.example/downloads/updates/lynx/started.html";
		}
		// Because the page loads in onResume rather than onCreateView, it reloads each time the
		// fragment returns to the foreground, and any navigation done in the view is lost.
		webView.loadUrl(url);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any load still in progress while the fragment is paused; onResume starts a new
		// one.
		webView.stopLoading();
	}

}
