package com.alnelin.jsonparser.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a {@link java.util.List} field from the JSON array under {@link #value()}. The element class
 * is {@link #object()}, or, left at its default, the field's generic parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONArray {
    String value();

    Class<?> object() default Object.class;
}
