/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.assit;

/**
 * A condition on a class's table: SQL with "?" and the values bound to them.
 */
public class WhereBuilder {

    public final Class<?> tableClass;
    public String where;
    public Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public WhereBuilder equals(String column, Object value) {
        return where(column + " = ?", value);
    }
}
