package com.brarofen.pluginframework.inject;

import java.lang.reflect.Field;

/**
 * Reads and writes a (possibly private) field, looking through the target's class chain.
 */
public class ReflectionHelper {

    public static Object getField(Object target, String name) {
        try {
            return findField(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setField(Object target, String name, Object value) {
        try {
            findField(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Object target, String name) {
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // ignore and search next
            }
        }
        throw new IllegalStateException("Field " + name + " not found in " + target.getClass());
    }
}
