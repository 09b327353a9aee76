/*
 * Wraps an org.json object, turns org.json failures into IllegalArgumentException, and maps JSON
 * onto plain Java objects by reflection. createObject builds the target through its no-argument
 * constructor and passes each field to fill, which picks the key and calls value to convert it.
 * value recurses into createObject for nested objects, and JSONArray.createObjects reuses value
 * for list elements. The package-private constructor keeps the org.json object it is given rather
 * than a copy.
 */
package com.alnelin.jsonparser.model;

import com.alnelin.jsonparser.annotations.JSON;
import com.alnelin.jsonparser.source.JSONSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * A JSON object, read over the platform's org.json. Every failure is an unchecked
 * {@link IllegalArgumentException}.
 */
public class JSONObject {

    private final org.json.JSONObject mObject;

    JSONObject(org.json.JSONObject object) {
        mObject = object;
    }

    public JSONObject(String text) {
        try {
            mObject = new org.json.JSONObject(text);
        } catch (org.json.JSONException | NullPointerException e) {
            throw new IllegalArgumentException("not a JSON object: " + text, e);
        }
    }

    public JSONObject(JSONSource source) {
        // Reads the source's whole text once and parses it as the String constructor does.
        this(source.getText());
    }

    /**
     * @param map values may be maps, collections, strings, numbers, booleans or null
     */
    public JSONObject(Map<?, ?> map) {
        mObject = new org.json.JSONObject(map);
    }

    public JSONObject getJSONObject(String key) {
        try {
            return new JSONObject(mObject.getJSONObject(key));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONArray getJSONArray(String key) {
        try {
            return new JSONArray(mObject.getJSONArray(key));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getInt(String key) {
        try {
            // org.json coerces where it can, so a string such as "12" under the key yields 12; a
            // missing key or an unconvertible value throws.
            return mObject.getInt(key);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public double getDouble(String key) {
        try {
            return mObject.getDouble(key);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean getBoolean(String key) {
        try {
            return mObject.getBoolean(key);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getString(String key) {
        try {
            return mObject.getString(key);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A new object of the class (by its no-argument constructor) with each declared field, its
     * superclasses' too, filled from the key of its name or the key that {@link JSON} or
     * {@link com.alnelin.jsonparser.annotations.JSONArray} names. List fields are filled only
     * through the latter; missing keys and nulls leave the field as it is.
     */
    public <T> T createObject(Class<T> clazz) {
        try {
            // setAccessible lets a private no-argument constructor be used; a class without one
            // fails with NoSuchMethodException, reported as IllegalArgumentException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            // Walks from the class up to, but not including, Object, so subclass fields are filled
            // before inherited ones; a superclass field sharing a subclass field's name is filled
            // from its own key as well.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    fill(object, field);
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("can't create " + clazz.getName(), e);
        }
    }

    private void fill(Object object, Field field) throws ReflectiveOperationException, org.json.JSONException {
        int modifiers = field.getModifiers();
        // Statics, transients and compiler-made fields such as an inner class's outer reference
        // are never filled.
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return;
        }
        com.alnelin.jsonparser.annotations.JSONArray array =
                field.getAnnotation(com.alnelin.jsonparser.annotations.JSONArray.class);
        JSON json = field.getAnnotation(JSON.class);
        // @JSONArray's key wins over @JSON's, which wins over the field name; @JSON("user_name")
        // String name, for example, reads user_name.
        String key = array != null ? array.value() : json != null ? json.value() : field.getName();
        // A missing key or a JSON null returns before any write, so the field keeps its
        // constructor or initializer value.
        if (!mObject.has(key) || mObject.isNull(key)) {
            return;
        }
        field.setAccessible(true);
        if (array != null) {
            Class<?> itemClass = array.object();
            if (itemClass == Object.class) {
                Type type = field.getGenericType();
                // With object() left at Object, the first type argument of the declared type is
                // used, such as Item for List<Item>; a raw List falls back to Object.
                itemClass = type instanceof ParameterizedType
                        ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            }
            field.set(object, getJSONArray(key).createObjects(itemClass));
        } else if (!List.class.isAssignableFrom(field.getType())) {
            field.set(object, value(mObject, key, field.getType()));
        }
    }

    /**
     * The value under the key converted to the type: primitives and their boxes, String, enums by
     * name, other classes as objects.
     */
    static Object value(org.json.JSONObject from, String key, Class<?> type) throws org.json.JSONException {
        if (type == int.class || type == Integer.class) {
            return from.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return from.getLong(key);
        } else if (type == float.class || type == Float.class) {
            return (float) from.getDouble(key);
        } else if (type == double.class || type == Double.class) {
            return from.getDouble(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return from.getBoolean(key);
        } else if (type == String.class) {
            return from.getString(key);
        } else if (type.isEnum()) {
            // Enum constants are looked up by exact name, so {"level":"HIGH"} gives the constant
            // HIGH, and an unknown name throws IllegalArgumentException.
            return enumValue(type, from.getString(key));
        }
        // Any other type, including short, byte and char, must be a JSON object here and is built
        // recursively by createObject.
        return new JSONObject(from.getJSONObject(key)).createObject(type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    @Override
    public String toString() {
        return mObject.toString();
    }
}
