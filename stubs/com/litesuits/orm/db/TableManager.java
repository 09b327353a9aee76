/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.model.EntityTable;
import com.litesuits.orm.db.model.Property;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads how classes are stored and creates their tables. Storage: a table per class (its
 * {@link Table} name, else the class name with '_' for '.'), a column per field (its
 * {@link Column} name, else the field name); numbers as INTEGER or REAL, strings as TEXT, booleans
 * as TEXT "true"/"false", other values (enums ...) as Java-serialised BLOBs. A relation lives in a
 * mapping table named after both tables in alphabetical order, whose two columns are named after
 * them and hold the keys.
 */
public class TableManager {

    private static final Map<Class<?>, EntityTable> sTables = new HashMap<>();

    private final Set<String> mCreated = new HashSet<>();

    public static synchronized EntityTable getTable(Class<?> claxx) {
        EntityTable table = sTables.get(claxx);
        if (table == null) {
            table = new EntityTable();
            table.claxx = claxx;
            Table t = claxx.getAnnotation(Table.class);
            table.name = t != null ? t.value() : claxx.getName().replace('.', '_').replace('$', '_');
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                            || field.getAnnotation(Ignore.class) != null) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String name = column != null ? column.value() : field.getName();
                    PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                    Mapping mapping = field.getAnnotation(Mapping.class);
                    if (key != null) {
                        table.key = new Property(name, field, key.value(), null, null);
                    } else if (mapping != null) {
                        Class<?> related = field.getType();
                        if (field.getGenericType() instanceof ParameterizedType) {
                            related = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                        }
                        table.mappingList.add(new Property(name, field, null, mapping.value(), related));
                    } else {
                        table.pmap.put(name, new Property(name, field, null, null, null));
                    }
                }
            }
            sTables.put(claxx, table);
        }
        return table;
    }

    public static String getMapTableName(EntityTable table1, EntityTable table2) {
        return table1.name.compareTo(table2.name) < 0
                ? table1.name + "_" + table2.name : table2.name + "_" + table1.name;
    }

    public synchronized void checkOrCreateTable(SQLiteDatabase db, Class<?> claxx) {
        EntityTable table = getTable(claxx);
        if (mCreated.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
        boolean first = true;
        if (table.key != null) {
            sql.append(table.key.column).append(' ').append(sqlType(table.key.field.getType())).append(" PRIMARY KEY");
            if (table.key.assign == com.litesuits.orm.db.enums.AssignType.AUTO_INCREMENT) {
                sql.append(" AUTOINCREMENT");
            }
            first = false;
        }
        for (Property p : table.pmap.values()) {
            sql.append(first ? "" : ", ").append(p.column).append(' ').append(sqlType(p.field.getType()));
            first = false;
        }
        db.execSQL(sql.append(')').toString());
        mCreated.add(table.name);
    }

    public synchronized void checkOrCreateMappingTable(SQLiteDatabase db, String tableName, String column1, String column2) {
        if (mCreated.add(tableName)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + column1 + " INTEGER, " + column2 + " INTEGER)");
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
            return "INTEGER";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type == String.class || type == boolean.class || type == Boolean.class || type == char.class) {
            return "TEXT";
        } else if (type == byte[].class || Serializable.class.isAssignableFrom(type)) {
            return "BLOB";
        }
        return "TEXT";
    }
}
