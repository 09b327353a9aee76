/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.enums;

/**
 * How many entities a relation field holds.
 */
public enum Relation {
    OneToOne, OneToMany
}
