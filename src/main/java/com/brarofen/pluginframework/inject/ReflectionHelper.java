/*
 * Reaches fields and methods by name through reflection. The search starts at the target's runtime
 * class and climbs each superclass, taking the first declared match. Private members of a parent
 * class are therefore found, and a subclass member hides a parent member of the same name. Access
 * checks are switched off on the member found. Every failure surfaces as an unchecked
 * IllegalStateException: no match anywhere, an access error, or any exception the invoked method
 * throws.
 */
package com.brarofen.pluginframework.inject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes a (possibly private) field, or calls a method, looking through the target's
 * class chain.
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

    public static Object invoke(Object target, String name, Class<?>[] parameterTypes, Object... args) {
        // getDeclaredMethod needs the exact declared parameter types, such as int.class rather
        // than Integer.class; invoke then boxes or unboxes the args. Only the superclass chain is
        // walked, not interfaces.
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // ignore and search next
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("Method " + name + " not found in " + target.getClass());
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
