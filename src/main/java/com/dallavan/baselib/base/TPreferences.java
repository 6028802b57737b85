package com.dallavan.baselib.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dallavan.baselib.util.DesUtil;

import java.nio.charset.Charset;

/**
 * 偏好设置: key/value strings and booleans kept in one SharedPreferences file. A value written with
 * the encrypt flag is stored DES-encrypted (Base64), and must be read back with the same flag.
 */
public class TPreferences {

    public static final String FILE_NAME = "dallavan_preferences";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static TPreferences instance;

    private final Context context;
    private final SharedPreferences sp;
    private final byte[] secret;

    public TPreferences(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = app;
        sp = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        secret = (app.getPackageName() + "#" + FILE_NAME).getBytes(UTF8);
        synchronized (TPreferences.class) {
            instance = this;
        }
    }

    /**
     * The last instance made (the application makes one at start), or one on AppContext's context
     * when there is none yet or it was made on another application.
     */
    public static synchronized TPreferences getInstance() {
        Context current = AppContext.getContext();
        if (instance == null || (current != null && current != instance.context)) {
            if (current == null) {
                throw new IllegalStateException("AppContext is not initialized");
            }
            instance = new TPreferences(current);
        }
        return instance;
    }

    public String getStringData(String key) {
        return getStringData(key, "");
    }

    public String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getStringData(String key, String defValue, boolean encrypt) {
        if (!encrypt) {
            return getStringData(key, defValue);
        }
        String stored = sp.getString(key, null);
        if (stored == null) {
            return defValue;
        }
        try {
            byte[] plain = DesUtil.decode(Base64.decode(stored, Base64.NO_WRAP), secret);
            return plain == null ? defValue : new String(plain, UTF8);
        } catch (IllegalArgumentException e) {
            return defValue;
        }
    }

    /**
     * A null value removes the key.
     */
    public void setStringData(String key, String value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public void setStringData(String key, String value, boolean encrypt) {
        if (!encrypt || value == null) {
            setStringData(key, value);
            return;
        }
        byte[] cipher = DesUtil.encode(value.getBytes(UTF8), secret);
        setStringData(key, Base64.encodeToString(cipher, Base64.NO_WRAP));
    }

    public boolean getBooleanData(String key) {
        return getBooleanData(key, false);
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return !TextUtils.isEmpty(key) && sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
