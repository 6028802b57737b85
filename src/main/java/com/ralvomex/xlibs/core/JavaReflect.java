/*
 * Builds an instance of the given class through its public constructor taking one Context. Any
 * reflection failure, such as a class with no such constructor, is thrown to the caller.
 */
package com.ralvomex.xlibs.core;

import android.content.Context;

/**
 * Creates objects by class through their (Context) constructor.
 */
public class JavaReflect {

    public static <T> T getObject(Class<T> clazz, Context context) throws Exception {
        return clazz.getConstructor(Context.class).newInstance(context);
    }
}
