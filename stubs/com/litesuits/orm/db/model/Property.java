/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.model;

import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.lang.reflect.Field;

/**
 * A stored field: its column, or the relation it holds.
 */
public class Property {

    public final String column;
    public final Field field;
    /**
     * for the key only
     */
    public final AssignType assign;
    /**
     * for relation fields only
     */
    public final Relation relation;
    /**
     * for relation fields only: the related entity's class
     */
    public final Class<?> relatedClass;

    public Property(String column, Field field, AssignType assign, Relation relation, Class<?> relatedClass) {
        this.column = column;
        this.field = field;
        this.assign = assign;
        this.relation = relation;
        this.relatedClass = relatedClass;
        field.setAccessible(true);
    }
}
