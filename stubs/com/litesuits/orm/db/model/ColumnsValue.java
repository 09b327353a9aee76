/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.model;

/**
 * Columns and the values to set them to.
 */
public class ColumnsValue {

    public final String[] columns;
    public final Object[] values;

    public ColumnsValue(String[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }
}
