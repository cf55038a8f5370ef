/*
 * A WebView that holds a horizontal progress bar as a child and updates it from its own
 * WebChromeClient.
 */
package com.zenlafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The web view of the web pages, with a thin bar along its top that shows the load progress.
 */
public class ProgressWebView extends WebView {

	private final ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar spans the full width and is 8 pixels tall at the top.
		addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
		// Setting another WebChromeClient on this view would replace this one and stop the bar's
		// updates.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// Hidden at 100 and shown below that, so the next load brings the bar back.
				progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
			}
		});
	}
}
