/*
 * Writes one object with Java serialization to a named file at the root of the external storage,
 * replacing any file of that name. The app needs write access there; the method returns false and
 * logs when the write fails.
 */
package com.selverio.android.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Saves objects to files at the root of the external storage.
 */
public class FeaturesUtils {

    /** Writes the object (serialized) to the file of that name; false when it fails. */
    public static boolean saveSerializable(String name, Serializable object) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            // A class in the object graph that is not Serializable also ends here, because
            // NotSerializableException is an IOException.
            LogCat.e("FeaturesUtils", "saveSerializable " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
