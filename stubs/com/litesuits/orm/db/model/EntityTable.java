/*
 * Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
 * Android's SQLite with the members this app calls.
 */
package com.litesuits.orm.db.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * How a class is stored: its table, its key, its other columns (by column name) and its relations.
 */
public class EntityTable {

    public Class<?> claxx;
    public String name;
    public Property key;
    public final LinkedHashMap<String, Property> pmap = new LinkedHashMap<>();
    public final List<Property> mappingList = new ArrayList<>();
}
