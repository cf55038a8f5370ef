/*
 * Base of the app tests: it starts MainActivity through Robolectric and records every screen it
 * starts, so all of them are ended after the test. It also offers the page, view and toast helpers
 * the tests share. A test that needs the controller must join it before startApp.
 */
package com.zenlafen.host;

import android.content.Intent;
import android.view.View;

import com.zenlafen.main.MainActivity;
import com.zenlafen.stub.ControllerStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A run of the app as its users start it: MainApplication from the manifest with the stand-in
 * controller paired, then MainActivity. Each test joins the controller (or not) and starts the
 * screen itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PairedControllerShadow.class)
public abstract class AppRun {

	protected ControllerStandIn controller;

	protected MainActivity activity;

	/** Joins a controller whose axis blocks say it was calibrated already. */
	protected ControllerStandIn joinCalibratedController(int commitsBeforeReboot) throws Exception {
		// block() creates each block zeroed on first use, and the byte at index 37 of each of
		// these six axes is set before the app can query them.
		controller = Host.joinController(87, 1, 0x23, commitsBeforeReboot);
		for (int axis : new int[] { 0x30, 0x31, 0x32, 0x35, 0xC5, 0xC4 })
			controller.block(axis)[37] = 1;
		return controller;
	}

	/**
	 * Holds every screen started, including ones started again from an intent, so that endRun can
	 * end them all.
	 */
	protected final List<ActivityController<MainActivity>> screens = new ArrayList<ActivityController<MainActivity>>();

	protected MainActivity startApp() {
		return startApp(null);
	}

	protected MainActivity startApp(Intent intent) {
		// setup() takes the activity through create, start, resume and visible in one go.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
		screens.add(screen);
		activity = screen.get();
		return activity;
	}

	protected void openPage(int position) {
		activity.fragmentSelected(position);
		// Lets the fragment change and the page's posted work run for 100 ms of looper time.
		Host.runUntil(() -> false, 100);
	}

	protected boolean runUntilToast(String text, long millis) {
		return Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), millis);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) activity.findViewById(id);
	}

	@After
	public void endRun() throws Exception {
		// the pages' timers stop when their screen goes, as they do when the user leaves the app
		for (ActivityController<MainActivity> screen : screens)
			screen.pause().stop().destroy();
		// Statics are cleared only after every screen is gone.
		Host.reset();
	}
}
