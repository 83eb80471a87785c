// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils: stores objects of @Table classes in
// SQLite (database "xUtils.db"), one row per object, @Id as integer primary key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(Context context) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), "xUtils.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static DbUtils create(Context context) {
        // Each call opens a new helper and database handle, while the library's create returns one
        // cached instance per database.
        return new DbUtils(context);
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        // mapping() creates a missing table first, so a class with no rows yet gives an empty list
        // here, where the library's findAll returns null for a table that does not exist.
        Mapping m = mapping(type);
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.query(m.table, null, null, null, null, null, m.idColumn);
            while (cursor.moveToNext()) {
                T item = type.newInstance();
                for (Map.Entry<String, Field> e : m.fields.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        e.getValue().set(item, read(cursor, index, e.getValue().getType()));
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void save(Object entity) throws DbException {
        Mapping m = mapping(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> e : m.fields.entrySet()) {
                if (!e.getKey().equals(m.idColumn)) {
                    put(values, e.getKey(), e.getValue().get(entity));
                }
            }
            // The new row id is written back into the @Id field on every save here, which the
            // library's save does not do (it has saveBindingId for that).
            long rowId = db.insertOrThrow(m.table, null, values);
            Field id = m.fields.get(m.idColumn);
            if (id.getType() == long.class || id.getType() == Long.class) {
                id.set(entity, rowId);
            } else {
                id.set(entity, (int) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Mapping m = mapping(entity.getClass());
        try {
            Object id = m.fields.get(m.idColumn).get(entity);
            db.delete(m.table, m.idColumn + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        Mapping m = mapping(type);
        try {
            db.delete(m.table, null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Table, id column and column → field map of a class; creates its table if missing. */
    private Mapping mapping(Class<?> type) throws DbException {
        Mapping m = new Mapping();
        Table table = type.getAnnotation(Table.class);
        m.table = table != null ? table.name() : type.getName().replace('.', '_');
        StringBuilder sql = new StringBuilder();
        for (Field f : type.getDeclaredFields()) {
            Id id = f.getAnnotation(Id.class);
            Column column = f.getAnnotation(Column.class);
            if (id == null && column == null) {
                continue;
            }
            f.setAccessible(true);
            String name = id != null ? id.column() : column.column();
            m.fields.put(name, f);
            sql.append(sql.length() == 0 ? "" : ", ").append('"').append(name).append("\" ");
            if (id != null) {
                m.idColumn = name;
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(f.getType()));
            }
        }
        if (m.idColumn == null) {
            throw new DbException("no @Id in " + type.getName());
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + m.table + "\" (" + sql + ")");
        } catch (Exception e) {
            throw new DbException(e);
        }
        return m;
    }

    private static String sqlType(Class<?> c) {
        if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
            return "REAL";
        }
        if (c == String.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> c) {
        if (c == int.class || c == Integer.class) {
            return cursor.getInt(index);
        } else if (c == long.class || c == Long.class) {
            return cursor.getLong(index);
        } else if (c == boolean.class || c == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (c == float.class || c == Float.class) {
            return cursor.getFloat(index);
        } else if (c == double.class || c == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getString(index);
    }

    private static class Mapping {
        String table;
        String idColumn;
        final Map<String, Field> fields = new LinkedHashMap<String, Field>();
    }
}
