/*
 * Opens the Gamepad page and draws GamePadView once. It then feeds the pad controller keys,
 * joystick motion events, touches and a pause and resume, all through MainActivity as the system
 * would. The results are read back by reflection from the view's private controlStandard array.
 * Each control is addressed by its index in that array. A button's pressed flag lives on a
 * ButtonControl, and the picture overlay it lights is a BackImageControl at another index, so the
 * checks look at both.
 */
package com.zenlafen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenlafen.host.AppRun;
import com.zenlafen.host.Host;
import com.zenlafen.main.R;
import com.zenlafen.view.BackImageControl;
import com.zenlafen.view.ButtonControl;
import com.zenlafen.view.ControlStandard;
import com.zenlafen.view.GamePadView;
import com.zenlafen.view.StickControl;
import com.zenlafen.view.TriggerControl;

import org.junit.Before;
import org.junit.Test;

/** The drawn gamepad, as GamePadView keeps it: its controls and their overlays on the pad picture. */
public class GamepadPageTest extends AppRun {

	private GamePadView pad;

	@Before
	public void openTheGamepadPage() {
		startApp();
		// Drawer position 3 is the Gamepad page, and openPage runs the main looper for 100 ms so
		// the page's view exists before it is looked up.
		openPage(3);
		pad = view(R.id.controlview);
		// The pad is drawn once into an off-screen bitmap of its own size, so the controls have
		// been drawn at that size before any test reads their rectangles or state.
		pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void controllerKeysLightTheirButtonAndOverlay() throws Exception {
		// Each row holds a key code, the index of its button control and the index of the overlay
		// it lights; BUTTON_A, for example, must press control 17 and light overlay 33.
		int[][] keys = { { KeyEvent.KEYCODE_BUTTON_A, 17, 33 }, { KeyEvent.KEYCODE_BUTTON_B, 18, 31 },
				{ KeyEvent.KEYCODE_BUTTON_X, 19, 30 }, { KeyEvent.KEYCODE_BUTTON_Y, 20, 32 },
				{ KeyEvent.KEYCODE_BUTTON_L1, 9, 23 }, { KeyEvent.KEYCODE_BUTTON_R1, 15, 25 },
				{ KeyEvent.KEYCODE_BUTTON_THUMBL, 10, 28 }, { KeyEvent.KEYCODE_BUTTON_THUMBR, 16, 35 } };
		for (int[] key : keys) {
			Thread.sleep(60);
			// onKeyDown must report the key as consumed, and the press must show on both the
			// button and its overlay until the matching key up clears both.
			assertTrue(activity.onKeyDown(key[0], new KeyEvent(KeyEvent.ACTION_DOWN, key[0])));
			assertTrue(pressed(key[1]) && lit(key[2]));
			activity.onKeyUp(key[0], new KeyEvent(KeyEvent.ACTION_UP, key[0]));
			assertFalse(pressed(key[1]) || lit(key[2]));
		}
		// After the thumb keys went down and up, both sticks at 21 and 22 must be back at TYPE_UP.
		assertEquals(StickControl.TYPE_UP, Host.read(StickControl.class, control(21), "type"));
		assertEquals(StickControl.TYPE_UP, Host.read(StickControl.class, control(22), "type"));
	}

	@Test
	public void keysNoLongerReachThePadOnceAnotherPageIsShown() throws Exception {
		// Position 5 is Settings; once it replaces the Gamepad page, the same key must leave
		// button 17 and overlay 33 untouched.
		openPage(5);
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertFalse(pressed(17) || lit(33));
	}

	@Test
	public void hatSticksAndTriggersMoveTheirControls() throws Exception {
		// One joystick event sets five axes at once: the hat to -1 and 1, X to 1, RZ to -1 and the
		// gas trigger to 1.
		motion(MotionEvent.AXIS_HAT_X, -1, MotionEvent.AXIS_HAT_Y, 1, MotionEvent.AXIS_X, 1, MotionEvent.AXIS_RZ, -1,
				MotionEvent.AXIS_GAS, 1);
		assertTrue(pressed(12) && lit(36) && pressed(13) && lit(39));
		// X at 1 gives 255 on stick 21, and RZ at -1 gives 255 on stick 22's Y, the same value a
		// touch at a stick's top edge gives below.
		assertEquals(255, ((StickControl) control(21)).m_valX);
		assertEquals(255, ((StickControl) control(22)).m_valY);
		// With gas full, overlay 26 is lit and 24 is not; the brake-only event below turns that
		// round.
		assertTrue(lit(27) && lit(34) && lit(26) && !lit(24));
		assertTrue(((TriggerControl) control(41)).m_valY > 200);
		// Axes not set in an event read 0, so this brake-only event also releases the hat, centres
		// the sticks and drops the gas; stick 21's X returns to 128, the middle of 0 to 255.
		motion(MotionEvent.AXIS_BRAKE, 1);
		assertFalse(pressed(12) || lit(36) || pressed(13) || lit(39) || lit(27) || lit(34) || lit(26));
		assertEquals(128, ((StickControl) control(21)).m_valX);
		assertTrue(lit(24));
	}

	@Test
	public void aTouchOnTheDrawnPadPressesTheButtonUntilTheFingerLifts() throws Exception {
		RectF a = control(17).m_rectControl;
		int[] location = new int[2];
		pad.getLocationOnScreen(location);
		// Control rectangles are in the view's own coordinates, while dispatchTouchEvent takes
		// screen coordinates, so the view's on-screen offset is added.
		float x = location[0] + a.centerX();
		float y = location[1] + a.centerY();
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(pressed(17) && lit(33));
		// The up event keeps the same down time and lands 100 ms later at the same point.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(pressed(17) || lit(33));
		// the top edge of a stick's square touch area is the stick's full travel
		StickControl stick = (StickControl) control(21);
		x = location[0] + stick.m_rectD.centerX();
		y = location[1] + stick.m_rectD.top;
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals(255, stick.m_valY);
	}

	@Test
	public void thePadIsRedrawnAgainAfterTheAppLeavesTheScreenAndComesBack() throws Exception {
		// Takes the first screen through the lifecycle of leaving the app and coming back.
		screens.get(0).pause().stop().restart().start().resume();
		Thread.sleep(100); // the redraw loop of before the pause has ended
		Host.runUntil(() -> false, 100);
		// Invalidation is cleared only after the old loop has ended, so any invalidation seen
		// below comes from drawing started after resume.
		shadowOf(pad).clearWasInvalidated();
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		// A key press must lead to a redraw within a second of looper time, which shows the redraw
		// loop runs again after resume.
		assertTrue(pressed(17) && Host.runUntil(() -> shadowOf(pad).wasInvalidated(), 1000));
	}

	/**
	 * Takes pairs of axis id and value, so the argument count must be even. It builds one
	 * joystick-sourced ACTION_MOVE whose single pointer carries those values, and
	 * dispatchGenericMotionEvent must report it handled.
	 */
	private void motion(float... axes) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		for (int i = 0; i < axes.length; i += 2)
			coords.setAxisValue((int) axes[i], axes[i + 1]);
		long now = SystemClock.uptimeMillis();
		assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords }, 0,
				0, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0)));
	}

	private ControlStandard control(int index) {
		return ((ControlStandard[]) Host.read(GamePadView.class, pad, "controlStandard"))[index];
	}

	private boolean pressed(int button) {
		// The field is read as declared on ButtonControl, so the index must be that of a
		// ButtonControl, just as lit needs a BackImageControl.
		return (Boolean) Host.read(ButtonControl.class, control(button), "m_bPressed");
	}

	private boolean lit(int overlay) {
		return (Boolean) Host.read(BackImageControl.class, control(overlay), "isPress");
	}
}
