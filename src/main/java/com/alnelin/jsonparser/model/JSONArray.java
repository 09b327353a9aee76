package com.alnelin.jsonparser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array, read over the platform's org.json. Every failure is an unchecked
 * {@link IllegalArgumentException}.
 */
public class JSONArray {

    private final org.json.JSONArray mArray;

    JSONArray(org.json.JSONArray array) {
        mArray = array;
    }

    public int length() {
        return mArray.length();
    }

    public JSONObject getJSONObject(int index) {
        try {
            return new JSONObject(mArray.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return a new mutable list of the elements as the item class (see
     * {@link JSONObject#createObject(Class)})
     */
    public <T> List<T> createObjects(Class<T> itemClass) {
        return createObjects(ArrayList.class, itemClass);
    }

    /**
     * @param listClass the list to fill, made by its no-argument constructor
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <L extends List> L createObjects(Class<L> listClass, Class<?> itemClass) {
        try {
            L list = listClass.getDeclaredConstructor().newInstance();
            for (int i = 0, size = mArray.length(); i < size; i++) {
                // each element is read as the only value of a one-key object
                org.json.JSONObject holder = new org.json.JSONObject().put("item", mArray.get(i));
                list.add(JSONObject.value(holder, "item", itemClass));
            }
            return list;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("can't create a list of " + itemClass.getName(), e);
        }
    }
}
