/*
 * Generic emptiness check: null counts as empty; character sequences, maps, collections and arrays
 * count as empty when they have no elements; any other object counts as non-empty.
 */
package com.fenrobex.pro.common.pub;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class CheckUtil {

	@SuppressWarnings("unchecked")
	public static <T> boolean isEmpty(T object) {
		if (isNull(object)) {
			return true;
		}

		boolean result = false;
		Class<?> objType = object.getClass();
		if (object instanceof CharSequence) {
			result = ((CharSequence) object).length() == 0;
		} else if (object instanceof Map) {
			result = ((Map<Object, Object>) object).isEmpty();
		} else if (object instanceof Collection) {
			result = ((Collection<Object>) object).isEmpty();
		} else if (objType.isArray()) {
			Class<?> elementType = object.getClass().getComponentType();
			// A primitive array cannot be cast to Object[], so each primitive element type is cast
			// to its own array type to read its length.
			if (elementType.isPrimitive()) {
				if (elementType == int.class) {
					result = ((int[]) object).length == 0;
				} else if (elementType == float.class) {
					result = ((float[]) object).length == 0;
				} else if (elementType == long.class) {
					result = ((long[]) object).length == 0;
				} else if (elementType == double.class) {
					result = ((double[]) object).length == 0;
				} else if (elementType == byte.class) {
					result = ((byte[]) object).length == 0;
				} else if (elementType == short.class) {
					result = ((short[]) object).length == 0;
				} else if (elementType == char.class) {
					result = ((char[]) object).length == 0;
				} else if (elementType == boolean.class) {
					result = ((boolean[]) object).length == 0;
				}
			} else {
				// Cast to Object[] so asList views the elements rather than wrapping the
				// array as one element.
				result = Arrays.asList((Object[]) object).isEmpty();
			}
		}
		// Example: an empty StringBuilder and a zero-length int[] give true, while an Integer 0
		// gives false because it matches none of the branches.
		return result;
	}

	public static <T> boolean isNull(T T) {
		return T == null;
	}
}
