/*
 * Stand-in for the afinal library's FinalDb, which no registry serves: written from this app's
 * callers, with only the members they call. It keeps beans in an SQLite database through Android's
 * own classes: one table per bean class (its @Table name), one column per field (the field's
 * name), and "id" the integer key the database assigns.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

	private static final String ID = "id";

	private final SQLiteDatabase db;

	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) {
		db.insert(table(entity.getClass()), null, values(entity));
	}

	/** Updates the row whose id is the bean's id. */
	public void update(Object entity) {
		try {
			update(entity, ID + " = ?", new String[] { String.valueOf(field(entity.getClass(), ID).get(entity)) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Updates every row that the where clause selects. */
	public void update(Object entity, String strWhere) {
		update(entity, strWhere, null);
	}

	private void update(Object entity, String where, String[] args) {
		db.update(table(entity.getClass()), values(entity), where, args);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		List<T> list = new ArrayList<T>();
		// Rows come back sorted by id in this stub, while afinal's findAllByWhere adds no ordering
		// to its query.
		Cursor cursor = db.query(table(clazz), null, strWhere, null, null, null, ID);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field f : fields(clazz)) {
					int i = cursor.getColumnIndexOrThrow(f.getName());
					Class<?> type = f.getType();
					if (type == int.class) {
						f.setInt(entity, cursor.getInt(i));
					} else if (type == long.class) {
						f.setLong(entity, cursor.getLong(i));
					} else if (type == float.class) {
						f.setFloat(entity, cursor.getFloat(i));
					} else if (type == double.class) {
						f.setDouble(entity, cursor.getDouble(i));
					} else if (type == boolean.class) {
						f.setBoolean(entity, cursor.getInt(i) != 0);
					} else {
						f.set(entity, cursor.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The bean's table name, creating the table on first use. */
	private String table(Class<?> clazz) {
		// A bean class without @Table throws a NullPointerException in this stub, unlike afinal,
		// which then names the table after the class's full name with dots turned to underscores.
		String name = clazz.getAnnotation(Table.class).name();
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
					.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : fields(clazz)) {
				if (!f.getName().equals(ID)) {
					Class<?> type = f.getType();
					sql.append(", ").append(f.getName()).append(type == float.class || type == double.class ? " REAL"
							: type == String.class ? " TEXT" : " INTEGER");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
		return name;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass())) {
				if (f.getName().equals(ID))
					continue;
				Object value = f.get(entity);
				if (value instanceof Boolean) {
					values.put(f.getName(), (Boolean) value ? 1 : 0);
				} else {
					values.put(f.getName(), value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field field(Class<?> clazz, String name) {
		for (Field f : fields(clazz)) {
			if (f.getName().equals(name))
				return f;
		}
		throw new IllegalArgumentException(clazz + " has no field " + name);
	}
}
