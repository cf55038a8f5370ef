/*
 * Shows a help web page inside a ProgressWebView, choosing its address from the app language each
 * time the fragment resumes. The WebViewClient keeps every link inside the same WebView and drives
 * the loading, hidden and no-network layouts of MainActivity. While the page loads and when it
 * fails, a layout is shown; when a load finishes, the loading layout is hidden only if the device
 * has a network connection. The back key walks back through the WebView's own history before
 * reaching the activity. Loading is stopped on pause and started again on resume.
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

public class FragmentNeed extends BaseFragment {

	private View view;

	private ProgressWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.need_help_fragment, container, false);

		// hideView sets the view to GONE, so a newly inflated view is made visible again here.
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		webView = (ProgressWebView) view.findViewById(R.id.need_help_webview);
		initWebView(webView, getActivity());
		// The initial scale is a percentage, so the page opens at 20 percent zoom.
		webView.setInitialScale(20);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view, and returning true, keeps navigation inside
				// the WebView, so canGoBack has history for the back key.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A load can finish without a network connection, so the connection is checked
				// here before the loading layout is hidden.
				if (isNetworkConnected(getActivity())) {
					MainActivity.getInstance().hideLoadingLayout();
				} else {
					MainActivity.getInstance().showNoNetLoadingLayout();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each start shows the loading layout, and onPageFinished or onReceivedError
				// replaces it.
				MainActivity.getInstance().showLoadingLayout();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// This error callback is the one taking an error code and a failing URL, and any
				// error it reports shows the no-network layout.
				MainActivity.getInstance().showNoNetLoadingLayout();
			}

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
				super.onReceivedLoginRequest(view, realm, account, args);
			}

		});

		webView.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				/**
				 * 当WebView存在历史记录时，返回上一页
				 */
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					handled = true;
				}
				return handled;
			}

		});
		return view;

	}

	@Override
	public void reload() {
		// Loads the shown page again, so a page that failed to load is retried.
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	public void hideView() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stays null when the language matches none of the cases below.
		String url = null;
		// Pick the support page matching the app language
		switch (LanguageUtils.getIntance(getActivity()).getLanguage())
		{
		case LanguageUtils.LANGUAGE_EN:
			url = "http://www.vendor.example/downloads/updates/lynx/support.html";
			break;
		case LanguageUtils.LANGUAGE_CZ:
			url = "http://vendor.example/downloads/updates/lynx/cz/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_DA:
			url = "http://vendor.example/downloads/updates/lynx/da/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_DE:
			url = "http://vendor.example/downloads/updates/lynx/de/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_ES:
			url = "http://vendor.example/downloads/updates/lynx/es/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_FI:
			url = "http://vendor.example/downloads/updates/lynx/fi/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_FR:
			url = "http://vendor.example/downloads/updates/lynx/fr/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_IT:
			url = "http://vendor.example/downloads/updates/lynx/it/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_JA:
			url = "http://vendor.example/downloads/updates/lynx/jp/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_KO:
			url = "http://vendor.example/downloads/updates/lynx/ko/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_NL:
			url = "http://vendor.example/downloads/updates/lynx/ne/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_NO:
			url = "http://vendor.example/downloads/updates/lynx/no/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_PT:
			url = "http://vendor.example/downloads/updates/lynx/por/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_RU:
			url = "http://vendor.example/downloads/updates/lynx/ru/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_SE:
			url = "http://vendor.example/downloads/updates/lynx/sw/supportfaq.html";
			break;
		// Both Chinese language constants load the same page, and some path segments differ from
		// the constant's name.
		case LanguageUtils.LANGUAGE_ZH:
			url = "http://vendor.example/downloads/updates/lynx/cn/supportfaq.html";
			break;
		case LanguageUtils.LANGUAGE_TW:
			url = "http://vendor.example/downloads/updates/lynx/cn/supportfaq.html";
			break;
		}
		// A language without a case falls back to the English support page.
		if (url != null && !url.equals("")) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl("http://www.vendor.example/downloads/updates/lynx/support.html");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a pending load while hidden; onResume starts loading the page again.
		webView.stopLoading();
	}

}
