/*
 * Reads and writes org.json values without throwing, and fills plain objects from JSON by
 * reflection. Text is parsed by getJSONObject or a JSONArray constructor. jsonToBean then creates
 * the object with newInstance and walks every key: callSetter is tried first for nested objects
 * and arrays, and when it declines, findField and convert put the value into a field. jsonToList
 * does the same for each array element and converts plain elements with convert. Read failures are
 * logged through LogCat, while mapping failures surface as UnsupportedTypeException.
 */
package com.selverio.android.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * org.json helpers: safe reads and writes, and JSON to bean mapping.
 * <p>
 * A bean is filled key by key: a public setter {@code setKey(JSONArray|JSONObject|String)} taking
 * the value's kind is called when the bean has one (that is how beans take nested lists);
 * otherwise the field of the key's name is set, converting texts and numbers to the field's type.
 */
public class JSONOpUtils {

    private static final String TAG = "JSONOpUtils";

    /** Puts a value unless it is null; a failure is logged. */
    public static void addObjToJSONObject(JSONObject json, String key, Object value) {
        // Any null argument makes the call a no-op, so a missing value leaves no key rather than a
        // JSON null.
        if (json == null || key == null || value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogCat.e(TAG, "addObjToJSONObject " + key, e);
        }
    }

    public static void putObjectTOJsonArray(JSONArray array, Object value) {
        // A null value is skipped, so later elements take lower indices rather than leaving a JSON
        // null in its place.
        if (array != null && value != null) {
            array.put(value);
        }
    }

    /** Parses a JSON object text; null when it is not one. */
    public static JSONObject getJSONObject(String text) {
        if (text == null) {
            return null;
        }
        // Malformed text, or text holding an array rather than an object, is logged and yields
        // null instead of an exception.
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            LogCat.e(TAG, "getJSONObject", e);
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The int under a key; -1 when the object or the key is missing or not a number. */
    public static int getIntData(JSONObject json, String key) {
        // has is checked first, so a missing key gives -1. A text like "12" is coerced by optInt
        // to 12, and a non-numeric one falls back to -1, so a stored -1 reads the same as a
        // missing key.
        if (json == null || !json.has(key)) {
            return -1;
        }
        return json.optInt(key, -1);
    }

    /** The text under a key; "" when missing. */
    public static String getString(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, so both give "". Other values,
        // numbers included, come back as their text: 5 gives "5".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static <T> T jsonToBean(String text, Class<T> clazz) throws UnsupportedTypeException {
        // Unparsable text yields null here rather than an exception, unlike jsonToList(String).
        JSONObject json = getJSONObject(text);
        if (json == null) {
            return null;
        }
        return jsonToBean(json, clazz);
    }

    /** A bean of the class filled from the object (see the class comment). */
    public static <T> T jsonToBean(JSONObject json, Class<T> clazz) throws UnsupportedTypeException {
        if (json == null) {
            return null;
        }
        // The bean is created before any key is read, so an empty object still gives a new,
        // unfilled instance.
        T bean = newInstance(clazz);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Absent and JSON null values are skipped, leaving the field at whatever the
            // constructor set.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            // A setter that accepted the value, or that threw while taking it, ends the key's
            // handling; only a missing setter falls through to the field.
            if (callSetter(bean, key, value)) {
                continue;
            }
            Field field = findField(clazz, key);
            // Keys without a matching field, or whose field is static or final, are ignored
            // without an error.
            if (field == null) {
                continue;
            }
            try {
                // A value that does not convert, such as "abc" for an int field, gives null and
                // leaves the field untouched instead of failing the whole bean.
                Object converted = convert(value, field.getType());
                if (converted != null) {
                    // setAccessible lets private fields be written.
                    field.setAccessible(true);
                    field.set(bean, converted);
                }
            } catch (IllegalAccessException e) {
                throw new UnsupportedTypeException(clazz.getName() + "." + key, e);
            }
        }
        return bean;
    }

    /** Each object of the array as a bean of the class; null for a null array. */
    public static <T> ArrayList<T> jsonToList(JSONArray array, Class<T> clazz) throws UnsupportedTypeException {
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Elements that are JSON null are skipped, so the list can be shorter than the array.
            Object item = array.opt(i);
            if (item instanceof JSONObject) {
                list.add(jsonToBean((JSONObject) item, clazz));
            } else if (item != null && item != JSONObject.NULL) {
                // Plain elements go through convert: "7" with Integer.class gives 7, and with
                // String.class any element becomes its text.
                Object converted = convert(item, clazz);
                if (converted == null) {
                    throw new UnsupportedTypeException("cannot read " + item + " as " + clazz.getName());
                }
                list.add(clazz.cast(converted));
            }
        }
        return list;
    }

    public static <T> ArrayList<T> jsonToList(String text, Class<T> clazz) throws UnsupportedTypeException {
        if (text == null) {
            return null;
        }
        try {
            // Unparsable text becomes an UnsupportedTypeException here, unlike jsonToBean(String),
            // which returns null.
            return jsonToList(new JSONArray(text), clazz);
        } catch (JSONException e) {
            throw new UnsupportedTypeException("not a JSON array", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> clazz) throws UnsupportedTypeException {
        // Types that cannot be instantiated are refused before any reflection is tried.
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers()) || clazz.isPrimitive()) {
            throw new UnsupportedTypeException("cannot create " + clazz.getName());
        }
        try {
            // getDeclaredConstructor together with setAccessible reaches private no-argument
            // constructors too.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // Beans that only have constructors with arguments are made without running one.
            try {
                // The allocator builds the object without running any constructor, so field
                // initialisers do not run and every field starts at zero, false or null.
                return com.google.gson.internal.UnsafeAllocator.create().newInstance(clazz);
            } catch (Exception e2) {
                throw new UnsupportedTypeException("cannot create " + clazz.getName(), e2);
            }
        } catch (Exception e) {
            throw new UnsupportedTypeException("cannot create " + clazz.getName(), e);
        }
    }

    private static boolean callSetter(Object bean, String key, Object value) {
        // Only arrays and objects look for a setter; texts, numbers and booleans always go to
        // fields.
        if (!(value instanceof JSONArray || value instanceof JSONObject)) {
            return false;
        }
        // Key "items" gives setItems. The method must be public (possibly inherited), and its
        // parameter must be exactly the value's own class, JSONArray or JSONObject.
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        try {
            Method method = bean.getClass().getMethod(name, value.getClass());
            method.invoke(bean, value);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Exception e) {
            // A setter that exists but fails is logged and still reported as handled, so the field
            // path is not tried afterwards.
            LogCat.e(TAG, name, e);
            return true;
        }
    }

    private static Field findField(Class<?> clazz, String name) {
        // Walks from the class up through its superclasses, stopping before Object, so inherited
        // fields are found.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // The nearest declaration decides: a static or final field of that name gives null
                // without looking further up.
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    return f;
                }
                return null;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** The value as the type, or null when it does not convert. */
    private static Object convert(Object value, Class<?> type) {
        try {
            // String fields take any value's text, so a nested object becomes its JSON text.
            if (type == String.class) {
                return value.toString();
            }
            // A value already of the type, such as a JSONObject for a JSONObject field or a
            // Boolean for a Boolean field, is kept as it is.
            if (type.isInstance(value)) {
                return value;
            }
            String text = value.toString().trim();
            if (type == int.class || type == Integer.class) {
                // Numbers are narrowed, and texts are parsed as double and then cast, so 3.9 and
                // "3.9" both give 3. A text beyond the int range saturates: "1e20" gives
                // Integer.MAX_VALUE.
                return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(text);
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
            }
            if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
            }
            if (type == boolean.class || type == Boolean.class) {
                // Only "true" in any case and "1" give true; any other text, "yes" included, gives
                // false rather than null.
                return value instanceof Boolean ? value : ("true".equalsIgnoreCase(text) || "1".equals(text));
            }
            if (type == short.class || type == Short.class) {
                // Texts use parseShort, so "70000" or "1.5" fail and give null, while a Number is
                // narrowed with wrap-around.
                return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(text);
            }
        } catch (NumberFormatException e) {
            LogCat.e(TAG, "convert " + value + " to " + type.getSimpleName());
        }
        // Unlisted types, such as enums, and failed parses both end here with null.
        return null;
    }
}
