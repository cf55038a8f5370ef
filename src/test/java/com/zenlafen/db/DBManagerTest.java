/*
 * Exercises DBManager on the app's own database file: presets are found by stick and preset type,
 * and saving the same key or the dead-zone row again updates a row instead of adding one. Row
 * counts are read through FinalDb directly on the same file name.
 */
package com.zenlafen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bean.PresetsBean;
import com.zenlafen.host.AppRun;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The storage rules that the axis pages rest on: one row per stick and preset type. */
public class DBManagerTest extends AppRun {

	private Context context;
	private DBManager db;

	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		// Each test uses the shared DBManager of the application context.
		db = DBManager.getInstance(context);
	}

	@Test
	public void findsThePresetOfTheGivenStickAndPresetType() {
		db.savePresetsBean(preset(0, 1, 0.1f));
		db.savePresetsBean(preset(1, 1, 0.2f));
		db.savePresetsBean(preset(0, 2, 0.3f));
		assertEquals(0.1f, db.findPresetsBean(0, 1).getDead_in(), 0);
		assertEquals(0.2f, db.findPresetsBean(1, 1).getDead_in(), 0);
		// Rows differ only by stick or type; a stick with no row gives null.
		assertNull(db.findPresetsBean(2, 1));
	}

	@Test
	public void savingAPresetAgainUpdatesItsRow() {
		db.savePresetsBean(preset(0, 1, 0.1f));
		db.savePresetsBean(preset(0, 1, 0.3f));
		assertEquals(0.3f, db.findPresetsBean(0, 1).getDead_in(), 0);
		// Two saves under stick 0 and type 1 leave one row.
		assertEquals(1, FinalDb.create(context, "mcz_lynx9.db").findAll(PresetsBean.class).size());
	}

	@Test
	public void savingTheDeadZonesAgainKeepsOneRow() {
		DeadZoneBean zones = new DeadZoneBean();
		db.saveDeadZoneBean(zones);
		// Changes the row as read back from the database, then saves it again.
		zones = db.findDeadZoneBean();
		zones.setLeftOutZone(0.4f);
		db.saveDeadZoneBean(zones);
		assertEquals(0.4f, db.findDeadZoneBean().getLeftOutZone(), 0);
		assertEquals(1, FinalDb.create(context, "mcz_lynx9.db").findAll(DeadZoneBean.class).size());
	}

	private static PresetsBean preset(int stick, int type, float inner) {
		// Only stick, type and inner vary; the other arguments are fixed.
		return new PresetsBean(0, 1, 1, inner, 0, true, stick, type, true);
	}
}
