/*
 * Shows one fixed web address in a ProgressWebView and switches the activity's loading and
 * no-network layouts as the page loads. The no-argument constructor picks the Featured layout,
 * view id and address; subclasses pass their own to the package constructor and reuse all of the
 * behaviour. onCreateView builds and wires the view, onResume loads the address each time the page
 * returns, and onPause stops any load in progress.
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
import com.zenlafen.utils.ContantsUtils;
import com.zenlafen.view.ProgressWebView;

/**
 * The Featured Games page: one web page, whatever the language. FragmentGamesmart is the same
 * page on its own layout and address.
 */
public class FragmentFeatured extends BaseFragment {

	/**
	 * Set once by the constructor, so a subclass chooses only the resources and the address.
	 */
	private final int layoutId;
	private final int webViewId;
	private final String url;

	private View view;
	private ProgressWebView webView;

	public FragmentFeatured() {
		this(R.layout.featured_fragment, R.id.featured_webview, ContantsUtils.URL_FEATURED);
	}

	/**
	 * Package-private, so only pages in this package can supply their own layout, view id and
	 * address.
	 */
	FragmentFeatured(int layoutId, int webViewId, String url) {
		this.layoutId = layoutId;
		this.webViewId = webViewId;
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(layoutId, container, false);
		view.setVisibility(View.VISIBLE);
		webView = (ProgressWebView) view.findViewById(webViewId);
		initWebView(webView, getActivity());
		// Links open inside this web view, and the page events drive MainActivity's loading and
		// no-network layouts as on the other web pages.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this web view
				// instead of passing it to another app.
				webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Even when a load finishes, no network shows the no-network layout in place of
				// the loading layout.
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
				MainActivity.getInstance().showNoNetLoadingLayout();
			}
		});
		// Back steps through the web history first; at the first page the activity gets it.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down is handled, so one press steps back one page, not two.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					return true;
				}
				return false;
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
		if (view != null)
			view.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume shows the start address again, not the page last browsed to.
		webView.loadUrl(url);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a load that is still running when the page is no longer shown.
		webView.stopLoading();
	}
}
