package com.alnelin.common.utils;

import java.lang.reflect.Field;

/**
 * JavaBean 的字段帮助类
 */

public class PoJoCopier {
    /**
     * Decides which source field feeds which target field; the first target field it accepts wins.
     */
    public interface FieldComparator {
        boolean isEqual(Field field, Field anotherField);
    }

    /**
     * Matches by name only. Types are not compared, so a same-named field of another type makes
     * set throw and ends the copy.
     */
    public static final FieldComparator DEFAULT_COMPARATOR = new FieldComparator() {
        @Override
        public boolean isEqual(Field field, Field anotherField) {

            return field != null && anotherField != null && field.getName().equals(anotherField.getName());
        }
    };

    /**
     * 将原Bean中字段的值，复制到另一个Bean中
     *
     * @param original   原始Bean
     * @param another    另一个Bean
     * @param comparator 字段比较器
     * @param <T>        泛型
     * @return 返回另一个Bean
     */
    public static <T> T copy(Object original, T another, FieldComparator comparator) {
        // A field whose value cannot be set (of another type) is left as it is; the other fields
        // are still copied.
        try {
            // getDeclaredFields returns only fields declared on each class itself; inherited
            // fields are never copied.
            Field[] fields = original.getClass().getDeclaredFields();
            Field[] anotherFields = another.getClass().getDeclaredFields();

            for (Field field : fields) {
                field.setAccessible(true);
                if (!CommonUtils.fieldIsValid(field)) continue;
                for (Field aField : anotherFields) {
                    aField.setAccessible(true);
                    if (!CommonUtils.fieldIsValid(aField)) continue;
                    if (comparator.isEqual(field, aField)) {
                        try {
                            aField.set(another, field.get(original));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break;//跳出循环，提升效率
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return another;
    }

    /**
     * 将原Bean中字段的值，复制到另一个Bean中
     *
     * @param original 原始Bean
     * @param another  另一个Bean
     * @param <T>      泛型
     * @return 返回另一个Bean
     */
    public static <T> T copy(Object original, T another) {
        return copy(original, another, DEFAULT_COMPARATOR);
    }

    /**
     * 将原Bean中字段的值，复制到另一个Bean中
     *
     * @param <T>      泛型
     * @param original 原始Bean
     * @param another  另一个Bean的类型,通过其无参构造器创建实例
     * @return 返回另一个Bean,创建或复制失败时为 null
     */
    public static <T> T copy(Object original, Class<T> another) {
        // Returns null only when newInstance throws. Copy errors are caught inside the
        // three-argument copy, which still returns the instance.
        T t = null;
        try {
            t = copy(original, another.newInstance(), DEFAULT_COMPARATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
