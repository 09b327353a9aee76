/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.litesuits.orm.db.model.EntityTable;
import com.litesuits.orm.db.model.Property;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores objects in a database file of the app by their fields (see {@link TableManager} for the
 * storage form). A cascade instance also writes, reads and deletes the entities that relation
 * fields hold; a single instance leaves relations alone. Instances on one file share one
 * connection, which the last {@link #close()} closes.
 */
public class LiteOrm {

    private static final Map<String, Database> sDatabases = new HashMap<>();

    private final Database mDatabase;
    private final boolean isCascade;
    private boolean isClosed;

    /**
     * One open database file, its tables and how many instances use it.
     */
    private static class Database {
        final String path;
        final SQLiteDatabase db;
        final TableManager tableManager = new TableManager();
        int users;

        Database(String path) {
            this.path = path;
            this.db = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
    }

    private LiteOrm(Context context, String name, boolean cascade) {
        String path = context.getDatabasePath(name).getAbsolutePath();
        context.getDatabasePath(name).getParentFile().mkdirs();
        synchronized (sDatabases) {
            Database database = sDatabases.get(path);
            if (database == null || !database.db.isOpen()) {
                database = new Database(path);
                sDatabases.put(path, database);
            }
            database.users++;
            mDatabase = database;
        }
        isCascade = cascade;
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context, name, false);
    }

    public static LiteOrm newCascadeInstance(Context context, String name) {
        return new LiteOrm(context, name, true);
    }

    public SQLiteDatabase openOrCreateDatabase() {
        return mDatabase.db;
    }

    public SQLiteDatabase getWritableDatabase() {
        return mDatabase.db;
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDatabase.db;
    }

    public TableManager getTableManager() {
        return mDatabase.tableManager;
    }

    /**
     * @return the new row's id, or -1
     */
    public long insert(Object entity) {
        synchronized (mDatabase) {
            return insert(entity, SQLiteDatabase.CONFLICT_NONE);
        }
    }

    /**
     * Inserts the entity, or replaces the row of its key.
     *
     * @return the row's id, or -1
     */
    public long save(Object entity) {
        synchronized (mDatabase) {
            return insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * @return the number of rows updated (the entity's, by its key)
     */
    public int update(Object entity) {
        synchronized (mDatabase) {
            EntityTable table = table(entity.getClass());
            Object key = get(table.key, entity);
            int rows = mDatabase.db.update(table.name, values(table, entity, false), table.key.column + " = ?",
                    new String[]{String.valueOf(key)});
            if (rows > 0 && isCascade) {
                deleteMappings(table, toLong(key), false);
                saveRelations(table, entity);
            }
            return rows;
        }
    }

    /**
     * Sets the columns of the rows that match.
     *
     * @return the number of rows updated
     */
    public int update(WhereBuilder where, ColumnsValue columnsValue, ConflictAlgorithm conflict) {
        synchronized (mDatabase) {
            EntityTable table = table(where.tableClass);
            ContentValues values = new ContentValues();
            for (int i = 0; i < columnsValue.columns.length; i++) {
                put(values, columnsValue.columns[i], columnsValue.values[i]);
            }
            return mDatabase.db.updateWithOnConflict(table.name, values, where.where, args(where.whereArgs),
                    conflict == null ? SQLiteDatabase.CONFLICT_NONE : conflict.sqlite);
        }
    }

    /**
     * @return the number of rows deleted (the entity's, by its key)
     */
    public int delete(Object entity) {
        synchronized (mDatabase) {
            EntityTable table = table(entity.getClass());
            return deleteById(table, toLong(get(table.key, entity)));
        }
    }

    /**
     * @return the number of rows deleted
     */
    public int delete(WhereBuilder where) {
        synchronized (mDatabase) {
            EntityTable table = table(where.tableClass);
            int rows = 0;
            for (long id : ids(table, where.where, where.whereArgs)) {
                rows += deleteById(table, id);
            }
            return rows;
        }
    }

    public int delete(Class<?> claxx, WhereBuilder where) {
        return delete(where);
    }

    public int deleteAll(Class<?> claxx) {
        return delete(WhereBuilder.create(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> query) {
        synchronized (mDatabase) {
            EntityTable table = table(query.tableClass);
            Cursor cursor = mDatabase.db.query(table.name, null, query.where, args(query.whereArgs), null, null,
                    query.orderBy, query.limit);
            try {
                ArrayList<T> result = new ArrayList<>();
                while (cursor.moveToNext()) {
                    result.add(query.tableClass.cast(read(table, cursor)));
                }
                return result;
            } finally {
                cursor.close();
            }
        }
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(QueryBuilder.create(claxx));
    }

    /**
     * @return the entity of the key, or null
     */
    public <T> T queryById(long id, Class<T> claxx) {
        EntityTable table = table(claxx);
        ArrayList<T> result = query(QueryBuilder.create(claxx).where(table.key.column + " = ?", id));
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Closes the database file once no other instance uses it.
     */
    public void close() {
        synchronized (sDatabases) {
            if (isClosed) {
                return;
            }
            isClosed = true;
            if (--mDatabase.users == 0) {
                mDatabase.db.close();
                sDatabases.remove(mDatabase.path);
            }
        }
    }

    private EntityTable table(Class<?> claxx) {
        mDatabase.tableManager.checkOrCreateTable(mDatabase.db, claxx);
        return TableManager.getTable(claxx);
    }

    private long insert(Object entity, int conflict) {
        EntityTable table = table(entity.getClass());
        boolean autoKey = table.key != null && table.key.assign == AssignType.AUTO_INCREMENT
                && toLong(get(table.key, entity)) <= 0;
        long id = mDatabase.db.insertWithOnConflict(table.name, null, values(table, entity, !autoKey), conflict);
        if (id == -1) {
            return -1;
        }
        if (autoKey) {
            set(table.key, entity, id);
        } else if (table.key != null) {
            id = toLong(get(table.key, entity));
        }
        if (isCascade) {
            deleteMappings(table, id, false);
            saveRelations(table, entity);
        }
        return id;
    }

    /**
     * Saves each related entity and links it to the entity in the mapping table.
     */
    private void saveRelations(EntityTable table, Object entity) {
        long id = toLong(get(table.key, entity));
        for (Property relation : table.mappingList) {
            Object value = get(relation, entity);
            if (value == null) {
                continue;
            }
            EntityTable related = table(relation.relatedClass);
            String mapTable = mapTable(table, related);
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : java.util.Collections.singleton(value);
            for (Object item : items) {
                long relatedId = insert(item, SQLiteDatabase.CONFLICT_REPLACE);
                ContentValues values = new ContentValues();
                values.put(table.name, id);
                values.put(related.name, relatedId);
                mDatabase.db.insert(mapTable, null, values);
            }
        }
    }

    /**
     * Removes the entity's links, and with deleteRelated the linked entities too.
     */
    private void deleteMappings(EntityTable table, long id, boolean deleteRelated) {
        for (Property relation : table.mappingList) {
            EntityTable related = table(relation.relatedClass);
            String mapTable = mapTable(table, related);
            if (deleteRelated) {
                for (long relatedId : relatedIds(mapTable, table, related, id)) {
                    deleteById(related, relatedId);
                }
            }
            mDatabase.db.delete(mapTable, table.name + " = ?", new String[]{String.valueOf(id)});
        }
    }

    private int deleteById(EntityTable table, long id) {
        if (isCascade) {
            deleteMappings(table, id, true);
        }
        return mDatabase.db.delete(table.name, table.key.column + " = ?", new String[]{String.valueOf(id)});
    }

    private String mapTable(EntityTable table, EntityTable related) {
        String name = TableManager.getMapTableName(table, related);
        mDatabase.tableManager.checkOrCreateMappingTable(mDatabase.db, name, table.name, related.name);
        return name;
    }

    private List<Long> relatedIds(String mapTable, EntityTable table, EntityTable related, long id) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = mDatabase.db.query(mapTable, new String[]{related.name}, table.name + " = ?",
                new String[]{String.valueOf(id)}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    private List<Long> ids(EntityTable table, String where, Object[] whereArgs) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = mDatabase.db.query(table.name, new String[]{table.key.column}, where, args(whereArgs),
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    private Object read(EntityTable table, Cursor cursor) {
        try {
            Object entity = newInstance(table.claxx);
            if (table.key != null) {
                readColumn(table.key, entity, cursor);
            }
            for (Property p : table.pmap.values()) {
                readColumn(p, entity, cursor);
            }
            if (isCascade) {
                long id = toLong(get(table.key, entity));
                for (Property relation : table.mappingList) {
                    EntityTable related = table(relation.relatedClass);
                    List<Object> items = new ArrayList<>();
                    for (long relatedId : relatedIds(mapTable(table, related), table, related, id)) {
                        Object item = queryById(relatedId, relation.relatedClass);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    if (relation.relation == Relation.OneToOne) {
                        relation.field.set(entity, items.isEmpty() ? null : items.get(0));
                    } else {
                        MapCollection mc = relation.field.getAnnotation(MapCollection.class);
                        @SuppressWarnings("unchecked")
                        Collection<Object> collection = (Collection<Object>) (mc != null
                                ? mc.value().getDeclaredConstructor().newInstance() : new ArrayList<>());
                        collection.addAll(items);
                        relation.field.set(entity, collection);
                    }
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't read " + table.claxx.getName(), e);
        }
    }

    /**
     * @return a new object by its no-argument constructor, or else by its first constructor with
     * zeros, false and nulls; the stored columns are set after
     */
    private static Object newInstance(Class<?> claxx) throws ReflectiveOperationException {
        Constructor<?> constructor = claxx.getDeclaredConstructors()[0];
        for (Constructor<?> c : claxx.getDeclaredConstructors()) {
            if (c.getParameterTypes().length == 0) {
                constructor = c;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == char.class) {
                args[i] = (char) 0;
            } else if (types[i].isPrimitive()) {
                args[i] = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0);
            }
        }
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    private static void readColumn(Property p, Object entity, Cursor cursor) throws IllegalAccessException {
        int index = cursor.getColumnIndex(p.column);
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = p.field.getType();
        Object value;
        if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = Boolean.parseBoolean(cursor.getString(index));
        } else if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else {
            value = deserialize(cursor.getBlob(index));
        }
        p.field.set(entity, value);
    }

    private static ContentValues values(EntityTable table, Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        if (withKey && table.key != null) {
            put(values, table.key.column, get(table.key, entity));
        }
        for (Property p : table.pmap.values()) {
            put(values, p.column, get(p, entity));
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean || value instanceof String || value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, serialize(value));
        }
    }

    /**
     * @return the values as text to bind: booleans as "true"/"false", the rest by toString
     */
    private static String[] args(Object[] whereArgs) {
        if (whereArgs == null) {
            return null;
        }
        String[] args = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            args[i] = String.valueOf(whereArgs[i]);
        }
        return args;
    }

    private static Object get(Property p, Object entity) {
        try {
            return p.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Property p, Object entity, long id) {
        try {
            Class<?> type = p.field.getType();
            p.field.set(entity, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long toLong(Object key) {
        return key instanceof Number ? ((Number) key).longValue() : key == null ? -1 : Long.parseLong(key.toString());
    }

    private static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("can't store " + value, e);
        }
    }

    private static Object deserialize(byte[] bytes) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("can't read a stored value", e);
        }
    }
}
