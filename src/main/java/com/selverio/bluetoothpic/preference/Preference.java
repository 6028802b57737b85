/*
 * Wraps one private SharedPreferences file, jkjc_bluetooth, as a string store keyed by the
 * NamingRule constants. Writes use apply, so they reach disk in the background but reads in the
 * same process see them at once.
 */
package com.selverio.bluetoothpic.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device lists (see {@link com.selverio.bluetoothpic.utils.NamingRule}) as JSON texts.
 */
public class Preference {

    private static final String NAME = "jkjc_bluetooth";
    private final SharedPreferences sp;

    public Preference(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The text under the key; "" when there is none. */
    public String getBluetoothInformation(String key) {
        return sp.getString(key, "");
    }

    public void setBluetoothInformation(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
