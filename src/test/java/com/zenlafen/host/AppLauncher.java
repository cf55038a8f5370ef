/*
 * Starts the app once with a joined controller and waits for the start-up toast. It prints the
 * link state and the drawer's entries, then opens every drawer position in turn, prints its action
 * bar title and draws the whole window into a PNG. Native graphics mode makes the drawn bitmaps
 * hold real pixels. Unlike the AppRun tests, it asserts nothing and clears the app's statics
 * itself at the end.
 */
package com.zenlafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlafen.bluetooth.BTSPPServer;
import com.zenlafen.main.MainActivity;
import com.zenlafen.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: MainApplication and MainActivity on Robolectric, the app's host here, with the
 * stand-in controller paired and joined to the app's RFCOMM socket. It opens each of the 8
 * pages, prints what the screen shows and writes a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PairedControllerShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		// The controller is joined before the activity is built, so it is already answering when
		// the app opens its link; the limit of 50 commits keeps the reboot notice away.
		Host.joinController(87, 1, 0x23, 50);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The result is not checked: after at most 15 s the run goes on and prints whatever toast
		// was shown last.
		Host.runUntil(() -> "Initialization is complete !".equals(ShadowToast.getTextOfLatestToast()), 15000);
		System.out.println("controller link: " + (BTSPPServer.btflag ? "connected" : "not connected"));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ListView menu = (ListView) activity.findViewById(R.id.main_menu_listview);
		StringBuilder entries = new StringBuilder("menu:");
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			entries.append(" [").append(((TextView) row.findViewById(R.id.main_menu_item_txt)).getText()).append(']');
		}
		System.out.println(entries);
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			activity.fragmentSelected(i);
			// Gives each page 1.5 s of looper time before it is printed and drawn.
			Host.runUntil(() -> false, 1500);
			System.out.println("page " + i + ": title " + activity.getActionBar().getTitle());
			// Position 5 is Settings, whose battery text stays empty until the controller has
			// answered, so the run waits up to a minute for it.
			if (i == 5) {
				Host.runUntil(() -> text(activity, R.id.battery_percentage_txt).length() > 0, 60000);
				System.out.println("  battery " + text(activity, R.id.battery_percentage_txt) + ", firmware "
						+ text(activity, R.id.firmware_version_txt) + ", app " + text(activity, R.id.app_version_txt)
						+ ", sleep timer " + text(activity, R.id.app_sleep_timer_txt));
			}
			View root = activity.getWindow().getDecorView();
			// The decor view has a size because setup() laid out the window, and the bitmap takes
			// that size.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream(new File(dir, "page-" + i + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// Ends the link and timer and clears the statics, which endRun does for the AppRun tests.
		Host.reset();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
