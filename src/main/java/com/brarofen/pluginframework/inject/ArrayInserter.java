/*
 * Returns a new array one longer than the input, with the new element at index and every later
 * element shifted one place right.
 */
package com.brarofen.pluginframework.inject;

import java.lang.reflect.Array;

public class ArrayInserter {
    @SuppressWarnings("unchecked")
    public static <T> T[] insertElement(T[] array, int index, T newElement) {
        // Example: [a, b, c] with index 1 gives [a, x, b, c]. The index must be 0 to array.length,
        // since any other value reads outside the input and throws ArrayIndexOutOfBoundsException.
        T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), array.length + 1);
        for (int i = 0; i < result.length; i++) {
            if (i < index) {
                result[i] = array[i];
            } else if (i == index) {
                result[i] = newElement;
            } else {
                result[i] = array[i - 1];
            }
        }
        return result;
    }
}
