/*
 * Checked exception for JSONOpUtils mapping failures; the two-argument form keeps the reflection
 * or parse error as its cause.
 */
package com.ralvomex.xlibs.utils;

/**
 * Thrown by JSONOpUtils when a JSON value cannot be put into a field of the target class.
 */
public class UnsupportedTypeException extends Exception {

    public UnsupportedTypeException(String message) {
        super(message);
    }

    public UnsupportedTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
