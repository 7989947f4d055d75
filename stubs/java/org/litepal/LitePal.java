/** Stand-in for the LitePal ORM: one table per model class (simple name, lower case) in "litepal.db", with
 * columns for the class's String / integer / boolean / floating-point fields. Call initialize() first. */
package org.litepal;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.*;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.*;
import java.util.*;

/**
 * Keeps one SQLite file, litepal.db at version 1, whose tables are made on first use of each model
 * class and only ever gain columns; the library instead reads the database name, version and
 * mapped classes from litepal.xml and upgrades tables when the version rises. Only String,
 * integer, boolean and floating-point fields map to columns, so other field types and associations
 * are not stored, and booleans are kept as 0 or 1. saveModel() updates the row whose id is in
 * baseObjId when there is one, else inserts and writes the new row id back; queries order by id,
 * and findFirst limits the result to one row.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(app, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each model class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** conditions[0]: optional where-clause with '?' placeholders; the rest: its arguments. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = openTable(modelClass);
        int n = conditions == null ? 0 : conditions.length;
        String[] args = n > 1 ? Arrays.copyOfRange(conditions, 1, n) : null;
        return db.delete(tableName(modelClass), n > 0 ? conditions[0] : null, args);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    /** Backs LitePalSupport.save(); not meant to be called by the app. */
    public static boolean saveModel(LitePalSupport model) {
        Class<?> cls = model.getClass();
        SQLiteDatabase db = openTable(cls);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(cls)) {
                String key = f.getName();
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof String) {
                    values.put(key, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, ((Number) v).longValue());
                }
            }
            long id = idField().getLong(model);
            if (id > 0 && db.update(tableName(cls), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(tableName(cls), null, values);
            if (id != -1) {
                idField().setLong(model, id);
            }
            return id != -1;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field idField() throws NoSuchFieldException {
        Field f = LitePalSupport.class.getDeclaredField("baseObjId");
        f.setAccessible(true);
        return f;
    }

    private static <T> List<T> query(Class<T> cls, String limit) {
        SQLiteDatabase db = openTable(cls);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(tableName(cls), null, null, null, null, null, "id ASC", limit)) {
            List<Field> fields = columns(cls);
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                for (Field f : fields) {
                    readField(c, obj, f);
                }
                if (obj instanceof LitePalSupport) {
                    idField().setLong(obj, c.getLong(c.getColumnIndexOrThrow("id")));
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static void readField(Cursor c, Object obj, Field f) throws IllegalAccessException {
        int i = c.getColumnIndex(f.getName());
        Class<?> t = f.getType();
        if (i < 0 || c.isNull(i)) {
            if (i >= 0 && !t.isPrimitive()) {
                f.set(obj, null);
            }
        } else if (t == String.class) {
            f.set(obj, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(obj, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(obj, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(obj, c.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(obj, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(obj, c.getFloat(i));
        } else {
            f.set(obj, c.getDouble(i));
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** Non-static, non-transient fields of a supported type, up to (not including) LitePalSupport. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> result = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && sqlType(f.getType()) != null && !f.getName().equalsIgnoreCase("id")) {
                    f.setAccessible(true);
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static synchronized SQLiteDatabase openTable(Class<?> cls) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = "\"" + tableName(cls) + "\"";
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        for (Field f : columns(cls)) {
            if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
        return db;
    }
}
