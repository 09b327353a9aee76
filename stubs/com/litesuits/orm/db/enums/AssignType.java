/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.enums;

/**
 * How a key gets its value: from the database on insert, or from the object itself.
 */
public enum AssignType {
    AUTO_INCREMENT, BY_MYSELF
}
