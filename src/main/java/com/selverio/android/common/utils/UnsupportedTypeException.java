/*
 * A checked exception, so callers of the mapping methods must catch or declare it; the
 * two-argument form keeps the underlying reflection or parse error as its cause.
 */
package com.selverio.android.common.utils;

/**
 * Thrown by {@link JSONOpUtils} when a JSON value cannot be turned into the asked type.
 */
public class UnsupportedTypeException extends Exception {

    public UnsupportedTypeException(String message) {
        super(message);
    }

    public UnsupportedTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
