/*
 * Reuses all of FragmentFeatured's web page behaviour and passes the GameSmart layout, web view id
 * and address to its constructor.
 */
package com.zenlafen.fragment;

import com.zenlafen.main.R;
import com.zenlafen.utils.ContantsUtils;

/**
 * The GameSmart page: a web page like Featured Games, on its own layout and address.
 */
public class FragmentGamesmart extends FragmentFeatured {

	public FragmentGamesmart() {
		super(R.layout.gamesmart_fragment, R.id.gamesmart_webview, ContantsUtils.URL_GAMESMART);
	}
}
