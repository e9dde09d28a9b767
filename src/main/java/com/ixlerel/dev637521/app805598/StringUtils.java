/*
 * Treats a null string and a zero-length string alike as empty.
 */
package com.ixlerel.dev637521.app805598;

public final class StringUtils {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
