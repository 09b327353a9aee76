/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.assit;

/**
 * A query on a class's table: condition, order and limit.
 */
public class QueryBuilder<T> {

    public final Class<T> tableClass;
    public String where;
    public Object[] whereArgs;
    public String orderBy;
    public String limit;

    public QueryBuilder(Class<T> tableClass) {
        this.tableClass = tableClass;
    }

    public static <T> QueryBuilder<T> create(Class<T> tableClass) {
        return new QueryBuilder<>(tableClass);
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return where(column + " = ?", value);
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder<T> appendOrder(String order) {
        orderBy = orderBy == null ? order : orderBy + ", " + order;
        return this;
    }

    public QueryBuilder<T> limit(int start, int count) {
        return limit(start + "," + count);
    }

    public QueryBuilder<T> limit(String limit) {
        this.limit = limit;
        return this;
    }
}
