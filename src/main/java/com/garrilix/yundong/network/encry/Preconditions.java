/*
 * Rejects null and empty arguments with an IllegalArgumentException naming the parameter. Empty
 * means blank strings, zero-length arrays of any element type, and empty collections or maps.
 */
package com.garrilix.yundong.network.encry;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Preconditions {
    public static void requireNonEmpty(Object param, String paramName) {
        if (param == null) {
            throw new IllegalArgumentException(paramName + " must be specified");
        } else {
            // trim() makes whitespace-only strings count as empty.
            if (param instanceof String && param.toString().trim().length() == 0) {
                throw new IllegalArgumentException(paramName + " must be specified");
            } else if (param.getClass().isArray() && Array.getLength(param) == 0) {
                throw new IllegalArgumentException(paramName + " must be specified");
            } else if (param instanceof Collection && ((Collection) param).isEmpty()) {
                throw new IllegalArgumentException(paramName + " must be specified");
            } else if (param instanceof Map && ((Map) param).isEmpty()) {
                throw new IllegalArgumentException(paramName + " must be specified");
            }
        }
    }
}
