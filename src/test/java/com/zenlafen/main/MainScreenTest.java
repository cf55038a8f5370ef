/*
 * Checks MainActivity's frame around the pages: the action bar, the drawer of eight entries and
 * the page each opens, and the refresh item. It also checks the wake lock that follows the
 * screen's lifecycle, and leaving the app by pressing back twice. A page is recognised by the
 * fragment class in content_frame. Drawer rows are rebuilt from the adapter each time they are
 * read, so they show its current selection.
 */
package com.zenlafen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.fragment.FragmentAxis;
import com.zenlafen.fragment.FragmentFeatured;
import com.zenlafen.fragment.FragmentGamepad;
import com.zenlafen.fragment.FragmentGamesmart;
import com.zenlafen.fragment.FragmentGetting;
import com.zenlafen.fragment.FragmentHome;
import com.zenlafen.fragment.FragmentNeed;
import com.zenlafen.fragment.FragmentSettings;
import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppRun {

	/**
	 * PAGES, RED_ICONS and NAMES are all indexed by drawer position, from 0 for Home to 7 for Need
	 * Help.
	 */
	private static final Class<?>[] PAGES = { FragmentHome.class, FragmentGetting.class, FragmentFeatured.class,
			FragmentGamepad.class, FragmentAxis.class, FragmentSettings.class, FragmentGamesmart.class,
			FragmentNeed.class };

	private static final int[] RED_ICONS = { R.drawable.menu_home_icon_red, R.drawable.menu_getting_started_icon_red,
			R.drawable.menu_featured_games_icon_red, R.drawable.menu_gamepad_icon_red,
			R.drawable.menu_axis_settings_icon_red, R.drawable.menu_settings_icon_red,
			R.drawable.menu_gamesmart_icon_red, R.drawable.menu_need_help_icon_red };

	private static final String[] NAMES = { "Home", "Getting Started", "Featured Games", "Gamepad", "Axis Settings",
			"Settings", "GameSmart", "Need Help" };

	@Test
	public void startShowsHomeUnderTheActionBarWithTheDrawerOfEightPages() throws Exception {
		joinCalibratedController(50);
		startApp();
		assertTrue(activity.getActionBar().isShowing());
		// The title is the shown page's name in capitals.
		assertEquals("HOME", activity.getActionBar().getTitle());
		assertSame(FragmentHome.class, page().getClass());
		ListView menu = view(R.id.main_menu_listview);
		assertEquals(8, menu.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(NAMES[i], rowText(menu, i).getText());
		}
		// Only the selected row shows its red icon; the others show their black one.
		assertEquals(R.drawable.menu_home_icon_red, rowIcon(menu, 0));
		assertEquals(R.drawable.menu_getting_started_icon_black, rowIcon(menu, 1));
	}

	@Test
	public void eachDrawerEntryOpensItsPageAndTurnsRed() throws Exception {
		joinCalibratedController(50);
		startApp();
		ListView menu = view(R.id.main_menu_listview);
		// Going from 7 down to 0 makes every click change the selection, ending back on Home.
		for (int i = 7; i >= 0; i--) {
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
			Host.runUntil(() -> false, 400);
			assertSame(PAGES[i], page().getClass());
			assertEquals(NAMES[i].toUpperCase(), activity.getActionBar().getTitle());
			assertEquals(RED_ICONS[i], rowIcon(menu, i));
			assertEquals(Color.RED, rowText(menu, i).getCurrentTextColor());
			// The next row round must be black. For 7 that is row 0, which was red when the app
			// started, so this also shows that the old selection is cleared.
			assertEquals(Color.BLACK, rowText(menu, (i + 1) % 8).getCurrentTextColor());
		}
	}

	@Test
	public void refreshLoadsTheShownWebPageAgain() throws Exception {
		startApp();
		openPage(7);
		WebView web = view(R.id.need_help_webview);
		String second = "http://www.vendor.example/downloads/updates/lynx/page2.html";
		// The history is set by hand, so the view's current address is the second page.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(second);
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh)));
		assertEquals(second, web.getUrl());
		// Refresh must reload the current page once rather than load another address.
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void theScreenIsKeptOnOnlyWhileTheAppIsShown() throws Exception {
		startApp();
		// The latest wake lock is the one the app took on start; pause must release it and resume
		// must take it again.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		screens.get(0).pause();
		assertFalse(lock.isHeld());
		screens.get(0).resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesTheLinkAndEndsTheApp() throws Exception {
		joinCalibratedController(50);
		startApp();
		// Waits for the link to come up, so the exit below can be shown to close it.
		Host.runUntil(() -> BTSPPServer.btflag, 2000);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		// The first back only shows the hint.
		assertEquals("Press again to exit !", ShadowToast.getTextOfLatestToast());
		// Real time, not looper time, must pass here: after more than two seconds the next back
		// counts as a first press again, so it must neither exit nor finish.
		Thread.sleep(2100);
		assertNull(Host.exitStatusOf(() -> activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)));
		assertFalse(activity.isFinishing());
		// A second back right after the first exits with status 0, finishes the activity and
		// clears btflag.
		assertEquals(Integer.valueOf(0), Host.exitStatusOf(() -> activity.onKeyUp(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(activity.isFinishing());
		assertFalse(BTSPPServer.btflag);
	}

	private android.support.v4.app.Fragment page() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static TextView rowText(ListView menu, int i) {
		return (TextView) row(menu, i).findViewById(R.id.main_menu_item_txt);
	}

	private static int rowIcon(ListView menu, int i) {
		ImageView icon = (ImageView) row(menu, i).findViewById(R.id.main_menu_item_img);
		// The resource id the drawable was created from identifies the icon.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static View row(ListView menu, int i) {
		// Builds the row afresh, with no view to reuse.
		return menu.getAdapter().getView(i, null, menu);
	}
}
