/*
 * Provides null-safe equality and a field merge done through reflection. mergeObject first
 * collects source's instance fields by name up its class chain. It then walks target's class chain
 * and copies each matching non-null value. wrap lets primitive and boxed types match each other.
 */
package com.dallavan.baselib.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象工具
 */
public class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * Null-safe equals.
     */
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Copies into target each non-null field of source that target also has (same name, a type
     * target's field can hold). Static and final fields are left alone.
     */
    public static void mergeObject(Object target, Object source) {
        if (target == null || source == null) {
            return;
        }
        Map<String, Field> sourceFields = new HashMap<>();
        // The walk starts at the concrete class and keeps the first field found for each name, so
        // a subclass field hides a superclass field of the same name.
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !sourceFields.containsKey(f.getName())) {
                    sourceFields.put(f.getName(), f);
                }
            }
        }
        // Target's side has no such filter, so every target field with a matching name is set, in
        // the subclass and in the superclass alike.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                Field sf = sourceFields.get(f.getName());
                // Types are compared in boxed form, so an int field accepts Integer or int, and an
                // Object field accepts int. A long field does not accept an int, because Long is
                // not assignable from Integer.
                if (sf == null || !wrap(f.getType()).isAssignableFrom(wrap(sf.getType()))) {
                    continue;
                }
                // setAccessible allows private fields to be read and written. An access failure
                // skips only that field.
                try {
                    sf.setAccessible(true);
                    Object value = sf.get(source);
                    // A null value is skipped, so source can't clear a field. Primitive source
                    // fields are never null, so they always copy, even when they hold 0 or false.
                    if (value != null) {
                        f.setAccessible(true);
                        f.set(target, value);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * Maps each primitive type to its box. void, the only other primitive, passes through
     * unchanged.
     */
    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return c;
    }
}
