/*
 * Wraps one FinalDb handle on a single database file, shared through a lazily built singleton, and
 * stores a dead-zone record and preset records keyed by stick type and preset type. Each save
 * first looks for a stored match and updates it when one is found, otherwise it inserts. While db
 * is unset, every call does nothing or returns null.
 */
package com.zenlafen.db;

import android.content.Context;

import com.zenlafen.bean.DeadZoneBean;
import com.zenlafen.bean.PresetsBean;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DBManager {
	
	private static FinalDb db = null;

	private static DBManager sManager = null;

	/**
	 * Both statics are set lazily on the first call; once db exists, the context passed to later
	 * calls is not used.
	 */
	public static DBManager getInstance(Context context) {
		if (sManager == null) {
			sManager = new DBManager();
		}

		if (db == null) {
			db = FinalDb.create(context,"mcz_lynx9.db");
		}

		return sManager;
	}

	public void saveDeadZoneBean(DeadZoneBean bean) {
		if (db != null) {
			DeadZoneBean stored = findDeadZoneBean();
			if (stored != null)
				updataDeadZoneBean(bean);
			else
			db.save(bean);
		}

	}

	public void updataDeadZoneBean(DeadZoneBean bean) {
		if (db != null) {
			db.update(bean);
		}
	}

	/**
	 * Returns the first row the table holds, or null when the table is empty.
	 */
	public DeadZoneBean findDeadZoneBean() {
		if (db != null) {
			List<DeadZoneBean> data = db.findAll(DeadZoneBean.class);
			if (data != null && data.size() > 0)
				return data.get(0);
		}
		return null;
	}
	
	public void savePresetsBean(PresetsBean bean){
		if (db != null) {
			PresetsBean stored = findPresetsBean(bean.getStickType(),bean.getPresetType());
			if (stored != null)
				upDatePresetsBean(bean);
			else
				db.save(bean);
		}
	}
	
	public void upDatePresetsBean(PresetsBean bean){
		if (db != null) {
			db.update(bean, " stickType = " + bean.getStickType() + " and presetType = " + bean.getPresetType());
		}
	}
	
	public PresetsBean findPresetsBean(int stickType,int presetsType){
		if (db != null) {
			List<PresetsBean> data = db.findAllByWhere(PresetsBean.class, " stickType = " + stickType + "  and presetType = " + presetsType);
			if (data != null && data.size() > 0)
				return data.get(0);
		}
		return null;
	}

}
