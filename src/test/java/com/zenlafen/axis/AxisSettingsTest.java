/*
 * Drives the Axis Settings page through its buttons, seek bars and stick view while a controller
 * answers on the socket's far end, then checks the page, the controller's stored blocks and the
 * database. Most tests join a controller whose axis blocks they can preset and read back, open the
 * page through openAxisPage, and act through click and slide. A block holds four nine-byte preset
 * groups of big-endian values, with the selected preset at index 36.
 */
package com.zenlafen.axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.db.DBManager;
import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;
import com.zenlafen.main.MainApplication;
import com.zenlafen.main.R;
import com.zenlafen.utils.AxisResponseCurve;
import com.zenlafen.view.MySeekBar;
import com.zenlafen.view.StickView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Axis Settings page with the stand-in controller: read on first entry, Apply, storage, Reset. */
public class AxisSettingsTest extends AppRun {

	/**
	 * Matched exactly, double space included.
	 */
	private static final String APPLIED = "Apply  successful !";
	/**
	 * The left stick's inner-zone seek bar, which most tests move.
	 */
	private static final int ZONE = R.id.zones_seekBar1_left;
	/** Looper time allowed for a query's answers, which the link's threads bring in real time. */
	private static final long READ = 60000;

	@Test
	public void readsTheControllerOnFirstEntryAndAppliesTheChangedPreset() throws Exception {
		joinCalibratedController(50);
		// Blocks by axis id: 0x30 and 0x31 are the left stick's X and Y, and 0xC5 and 0xC4 are L2
		// and R2, as the asserts below read them.
		byte[] lx = controller.block(0x30), ly = controller.block(0x31);
		byte[] lt = controller.block(0xC5), rt = controller.block(0xC4);
		// Every group starts plain: outer and axis 1000, inner 0, response 500, all in
		// thousandths.
		for (byte[] block : new byte[][] { lx, ly, lt, rt })
			for (int preset = 0; preset < 4; preset++)
				group(block, preset, 1000, 1000, 0, 500);
		// the controller holds Racing as the left stick's preset: axis 0.75 (Y 0.5), inner 0.25, precision;
		// Arcade as the page's defaults have it: inner 0.05, twitch
		group(lx, 1, 1000, 875, 250, 750);
		// Stick axis values are kept as 0.5 + x / 2, so 875 is read as 0.75 and 750 as 0.5.
		group(ly, 1, 1000, 750, 0, 500);
		group(lx, 2, 1000, 1000, 50, 250);
		// Index 36 at 1 marks Racing as the held preset for X and Y.
		lx[36] = ly[36] = 1;
		// and Racing on the triggers: L2 axis 0.75 with inner 0.15, R2 axis 0.5 with outer 0.2
		group(lt, 1, 1000, 750, 150, 500);
		group(rt, 1, 1000, 500, 200, 500);
		rt[36] = 1;
		openAxisPage();

		// The page reads the controller in the background, so the test waits up to READ for Racing
		// to light before checking anything else.
		assertTrue(Host.runUntil(() -> lit(R.id.racing_btn_left), READ));
		assertTrue(lit(R.id.precision_btn_left));
		assertEquals("75", text(R.id.axis_seekbar_left_txt));
		assertEquals("25", text(R.id.zones_seekBar1_left_txt));
		// Y switches the label to the Y block: 750 is stored and 50 is shown.
		click(R.id.y_btn_left);
		assertEquals("50", text(R.id.axis_seekbar_left_txt));

		click(R.id.arcade_btn_left);
		assertTrue(lit(R.id.twitch_btn_left));
		// Arcade's inner value of 50 thousandths shows as 5 percent.
		assertEquals("5", text(R.id.zones_seekBar1_left_txt));
		slide(ZONE, 30);
		assertEquals("30", text(R.id.zones_seekBar1_left_txt));
		click(R.id.apply_btn_left);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog stays up while the upload runs and is gone once the success toast has shown.
		assertTrue(runUntilToast(APPLIED, 20000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Both stick blocks now record Arcade, 2, as their preset.
		assertEquals(2, lx[36]);
		assertEquals(2, ly[36]);
		// Offset 2 * 9 + 4 is Arcade's inner value, where the 30 percent slide is stored as 300;
		// offset 9 + 4 is Racing's inner value, which keeps its 250.
		assertEquals(300, value(lx, 2 * 9 + 4));
		assertEquals(250, value(lx, 9 + 4));

		// a first entry again (as after a restart of the app's process, link kept) reads it back
		BaseAxis.presetLeftType = -1;
		// Leaving to page 1 and returning to page 4 makes it a first entry again.
		openPage(1);
		openPage(4);
		assertTrue(Host.runUntil(() -> lit(R.id.arcade_btn_left), READ));
		assertEquals("30", text(R.id.zones_seekBar1_left_txt));

		// the triggers decode their own encoding
		click(R.id.axis_linearLayout3);
		assertTrue(Host.runUntil(() -> lit(R.id.racing_btn_triggers), READ));
		assertEquals("75", text(R.id.axis_seekBar1_triggers_txt));
		click(R.id.l2_inner_btn_triggers);
		assertEquals("15", text(R.id.zones_seekBar1_triggers_txt));
		click(R.id.r2_outer_btn_triggers);
		assertEquals("20", text(R.id.zones_seekBar1_triggers_txt));
		click(R.id.r2_btn_triggers);
		assertEquals("50", text(R.id.axis_seekBar1_triggers_txt));
		// Reading the trigger blocks has also stored the L2 and R2 dead zones in the database.
		DeadZoneBean zones = DBManager.getInstance(activity).findDeadZoneBean();
		assertEquals(0.15f, zones.getL2DeadZone(), 0);
		assertEquals(0.2f, zones.getR2DeadZone(), 0);
		List<String> labels = new ArrayList<String>();
		View bars = view(R.id.triggers);
		// The canvas records every drawText call, so the check sees both trigger labels without
		// looking at pixels.
		bars.draw(new Canvas(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String label, float x, float y, Paint paint) {
				labels.add(label);
			}
		});
		assertTrue(labels.contains("L2") && labels.contains("R2"));
	}

	@Test
	public void appliedValuesAreReadFromTheDatabaseAfterARestart() throws Exception {
		joinCalibratedController(50);
		openAxisPage();
		// 20 is applied and stored; 35 below is only moved to and never applied.
		slide(ZONE, 20);
		click(R.id.apply_btn_left);
		assertTrue(runUntilToast(APPLIED, 20000));
		slide(ZONE, 35);
		openPage(1);
		openPage(4);
		// Within one run the page keeps the unapplied 35 when it is shown again.
		assertEquals("35", text(R.id.zones_seekBar1_left_txt));

		Host.reset(); // the app ends: link and statics go, the database file stays
		startApp();
		openPage(4);
		assertTrue(lit(R.id.custom_btn_left));
		// After the restart only the database is left, and it gives the applied 20.
		assertEquals("20", text(R.id.zones_seekBar1_left_txt));
	}

	@Test
	public void applyWithoutALinkSaysSoAndStartsNoUpload() throws Exception {
		joinCalibratedController(50);
		openAxisPage();
		((MainApplication) activity.getApplication()).closeServer();
		click(R.id.apply_btn_left);
		assertTrue(runUntilToast(activity.getString(R.string.toast_btdisconnect), 1000));
		// Without a link, Apply shows only the disconnect toast and never opens its progress
		// dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void applyEndsWithANoticeWhenTheControllerDoesNotAnswer() throws Exception {
		InputStream sent = Host.socket().getOutputStreamSink(); // nothing answers on this end
		openAxisPage();
		int[] tabs = { R.id.axis_linearLayout1, R.id.axis_linearLayout2, R.id.axis_linearLayout3 };
		int[] applies = { R.id.apply_btn_left, R.id.apply_btn_right, R.id.apply_btn_triggers };
		for (int tab = 0; tab < 3; tab++) {
			click(tabs[tab]);
			click(applies[tab]);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// With no answer, the dialog must close by itself within 10 s and the disconnect toast
			// must be the latest one.
			assertTrue(Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
			assertEquals(activity.getString(R.string.toast_btdisconnect), ShadowToast.getTextOfLatestToast());
			// Drains this round's bytes so the next tab starts from an empty sink.
			sent.skip(sent.available());
		}
		click(R.id.apply_btn_triggers);
		// After three timeouts a fourth Apply still opens the dialog, so a timed-out upload leaves
		// the page able to apply again.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aDragOfTheInnerRingPastTheOuterOneKeepsTheLastAcceptedValue() throws Exception {
		joinCalibratedController(50);
		openAxisPage();
		click(R.id.outer_btn_left);
		// With the outer zone selected at 50 percent, the outer ring limits how far the inner ring
		// can be dragged.
		slide(ZONE, 50);
		StickView stick = view(R.id.stickView);
		float x = stick.getWidth() / 2f, centre = stick.getHeight() / 2f;
		// The ring radius in pixels is half the height less 60 units times the view's private
		// scale.
		float radius = centre - 60 * (Float) Host.read(StickView.class, stick, "scale");
		stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, centre, 0));
		// Sixteen moves of radius / 20 each take the touch to 0.8 of the radius, well past the
		// outer ring at 0.5; each move follows a draw, as on screen.
		for (int step = 1; step <= 16; step++) {
			stick.draw(new Canvas(Bitmap.createBitmap(stick.getWidth(), stick.getHeight(), Bitmap.Config.ARGB_8888)));
			stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, centre - radius * step / 20, 0));
		}
		// The inner scale stops above 0.4 and at most 0.5, the last value accepted before it would
		// cross the outer ring.
		assertTrue(stick.getInnerScale() > 0.4f && stick.getInnerScale() <= 0.5f);
		assertEquals(stick.getInnerScale(), BaseAxis.leftCus.getDead_in(), 0);
		// The label shows the same value cut to whole percent.
		assertEquals((int) (stick.getInnerScale() * 100) + "", text(R.id.zones_seekBar1_left_txt));
	}

	@Test
	public void responseCurvesKeepToTheAskedRange() {
		// Inputs 0 to 255 map into outputs 100 to 200; the middle input 128 gives 150.
		int[] s = new AxisResponseCurve(0.5, AxisResponseCurve.CurveType.SCurve, 0.9, 0.6, 0.1).GetResponseCurve(0, 255, 100, 200);
		assertEquals(150, s[128]);
		int[] j = new AxisResponseCurve(0.5, AxisResponseCurve.CurveType.JCurve, 1.0, 1.0, 0.0).GetResponseCurve(0, 255, 100, 200);
		// The J-curve's ends meet the asked range exactly.
		assertEquals(100, j[0]);
		assertEquals(200, j[255]);
		for (int[] curve : new int[][] { s, j })
			for (int y : curve)
				assertTrue(y >= 100 && y <= 200);
	}

	@Test
	public void resetRestoresTheSelectedPresetsDefaults() throws Exception {
		joinCalibratedController(50);
		openAxisPage();
		click(R.id.arcade_btn_left);
		// Arcade is set to 60, Racing moves from its default 10 to 40, and Precision becomes the
		// response.
		slide(ZONE, 60);
		click(R.id.racing_btn_left);
		assertEquals("10", text(R.id.zones_seekBar1_left_txt));
		slide(ZONE, 40);
		click(R.id.precision_btn_left);

		click(R.id.reset_btn_left);
		// Reset restores only the selected preset: Racing is back to 10 with Normal lit, and
		// Arcade keeps its 60.
		assertEquals("10", text(R.id.zones_seekBar1_left_txt));
		assertTrue(lit(R.id.normal_btn_left));
		click(R.id.arcade_btn_left);
		assertEquals("60", text(R.id.zones_seekBar1_left_txt));
	}

	@Test
	public void saveStoresTheChangedValuesAndSendsNothing() throws Exception {
		joinCalibratedController(50);
		openAxisPage();
		slide(ZONE, 45);
		click(R.id.save_btn_left);
		// The condition never holds, so this only lets 2 s of queued work run.
		Host.runUntil(() -> false, 2000);
		assertEquals(0.45f, DBManager.getInstance(activity).findPresetsBean(0, 3).getDead_in(), 0);
		assertNull(ShadowDialog.getLatestDialog());
		// The row for stick 0 and type 3 holds 0.45, no dialog opened, and the X block's preset
		// byte is still 0, so nothing was uploaded.
		assertEquals(0, controller.block(0x30)[36]);
	}

	@Test
	public void platformKeepsTheValuesItShowedWhenItsTabIsShownAgain() throws Exception {
		joinCalibratedController(50);
		openAxisPage();
		int[] tabs = { R.id.axis_linearLayout1, R.id.axis_linearLayout2, R.id.axis_linearLayout3 };
		int[] platforms = { R.id.platform_btn_left, R.id.platform_btn_right, R.id.platform_btn_triggers };
		int[] bars = { R.id.axis_seekbar_left, R.id.axis_seekbar_right, R.id.axis_seekBar1_triggers };
		int[] labels = { R.id.axis_seekbar_left_txt, R.id.axis_seekbar_right_txt, R.id.axis_seekBar1_triggers_txt };
		int[] saves = { R.id.save_btn_left, R.id.save_btn_right, R.id.save_btn_triggers };
		for (int tab = 0; tab < 3; tab++) {
			// On each tab the axis is set to 40 and saved, and then Platform is chosen.
			click(tabs[tab]);
			slide(bars[tab], 40);
			click(saves[tab]);
			click(platforms[tab]);
		}
		for (int tab = 0; tab < 3; tab++) {
			// Switching to the next tab and back must keep Platform lit and the 40 shown before it
			// was chosen.
			click(tabs[(tab + 1) % 3]);
			click(tabs[tab]);
			assertTrue(lit(platforms[tab]));
			assertEquals("40", text(labels[tab]));
		}
		// Leaving and re-entering the whole page keeps the triggers' Platform selection.
		openPage(1);
		openPage(4);
		assertTrue(lit(R.id.platform_btn_triggers));
	}

	private void openAxisPage() {
		// Waits for the link first, so the app finds it up when it starts.
		assertTrue(Host.runUntil(() -> BTSPPServer.btflag, 5000));
		startApp();
		Host.runUntil(() -> false, 1000); // the Home page's query is answered before the Axis page asks
		openPage(4);
	}

	/** Writes one preset group as the controller keeps it: outer, axis, inner and response. */
	private static void group(byte[] block, int preset, int outer, int axis, int inner, int response) {
		// Each preset starts at preset * 9 and fills eight of its nine bytes; for example 750 is
		// written as 0x02, 0xEE.
		int at = preset * 9;
		int[] values = { outer, axis, inner, response };
		for (int i = 0; i < 4; i++) {
			block[at + 2 * i] = (byte) (values[i] >> 8);
			block[at + 2 * i + 1] = (byte) values[i];
		}
	}

	private static int value(byte[] block, int at) {
		// Masking with 0xFF undoes byte sign extension, so 0x02, 0xEE gives 750.
		return (block[at] & 0xFF) << 8 | block[at + 1] & 0xFF;
	}

	private void click(int id) {
		View button = view(id);
		button.performClick();
		// Lets 100 ms of looper work run so that whatever the click posted has taken effect before
		// the next step.
		Host.runUntil(() -> false, 100);
	}

	/** Draws the seek bar as the screen would, then touches it at the given percentage. */
	private void slide(int id, int percent) {
		MySeekBar bar = view(id);
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		// The touch lands at percent + 0.5 of the width, inside that percent's step rather than on
		// its edge.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				bar.getWidth() * (percent + 0.5f) / 100, bar.getHeight() / 2f, 0));
	}

	private boolean lit(int id) {
		View button = view(id);
		// A button counts as selected when its background was built from the red axis drawable.
		return shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.axis_settings_button_red;
	}

	private String text(int id) {
		TextView label = view(id);
		return label.getText().toString();
	}
}
