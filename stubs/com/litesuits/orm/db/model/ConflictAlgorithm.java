/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * What an update does on a constraint conflict.
 */
public enum ConflictAlgorithm {
    Abort(SQLiteDatabase.CONFLICT_ABORT), Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int sqlite;

    ConflictAlgorithm(int sqlite) {
        this.sqlite = sqlite;
    }
}
