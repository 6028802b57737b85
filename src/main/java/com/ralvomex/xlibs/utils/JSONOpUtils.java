/*
 * Maps org.json trees to plain objects by reflection. jsonToBean creates the target with its
 * no-argument constructor, private ones included. For each non-null key it tries a public
 * one-argument setter, else a declared field found up the class chain. Nested objects recurse into
 * jsonToBean, arrays into jsonToList, and scalars pass through convert. Any failure to create,
 * call, set or convert surfaces as UnsupportedTypeException, while the small put and get helpers
 * swallow errors or missing data instead.
 */
package com.ralvomex.xlibs.utils;

import android.databinding.ObservableField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON helpers. jsonToBean fills a new object from a JSON object: for each key it calls the
 * setter set&lt;Key&gt; when one takes the value (a JSONArray or JSONObject setter gets the raw
 * value), else it sets the field of that name (plain values, ObservableField, lists and nested
 * objects). Keys with no setter or field are skipped.
 */
public class JSONOpUtils {

    public static void addObjToJSONObject(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // A JSONException, such as one for a non-finite number, is printed and dropped, and
            // the object stays unchanged.
            e.printStackTrace();
        }
    }

    public static void putObjectTOJsonArray(JSONArray jsonArray, Object value) {
        jsonArray.put(value);
    }

    /** Null when the text is not a JSON object. */
    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** 0 when the object or the key is missing. */
    public static int getIntData(JSONObject jsonObject, String key) {
        // optInt also coerces numeric strings such as "12" and truncates doubles; anything else
        // gives 0.
        return jsonObject == null ? 0 : jsonObject.optInt(key);
    }

    /** "" when the object or the key is missing. */
    public static String getString(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for JSON null, so neither comes back as the
        // text "null".
        return jsonObject == null || jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    /**
     * Builds the list in array order and skips null and JSON null elements, so the list can be
     * shorter than the array; a null array gives an empty list.
     */
    public static <T> List<T> jsonToList(JSONArray array, Class<T> cls) throws UnsupportedTypeException {
        List<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item == null || item == JSONObject.NULL) {
                continue;
            }
            // JSONObject elements become beans only for a non-plain element type; with
            // Object.class they are kept as is, since isPlain counts Object as plain.
            if (item instanceof JSONObject && !isPlain(cls)) {
                list.add(jsonToBean((JSONObject) item, cls));
            } else {
                // Scalars go through convert; a nested array with a bean element type reaches
                // convert and raises UnsupportedTypeException.
                list.add(cls.cast(convert(item, cls)));
            }
        }
        return list;
    }

    public static <T> T jsonToBean(JSONObject json, Class<T> cls) throws UnsupportedTypeException {
        T bean = newInstance(cls);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Null and JSON null values are skipped, so that property keeps the default the bean
            // gave it.
            if (value == null || value == JSONObject.NULL) {
                continue;
            }
            // A setter takes precedence; the field is written only when no usable setter was
            // found.
            if (!callSetter(bean, key, value)) {
                setField(bean, key, value);
            }
        }
        return bean;
    }

    private static <T> T newInstance(Class<T> cls) throws UnsupportedTypeException {
        try {
            // Needs a no-argument constructor, and setAccessible admits private ones. Interfaces,
            // abstract classes and non-static inner classes fail here.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new UnsupportedTypeException("cannot create " + cls.getName(), e);
        }
    }

    private static boolean callSetter(Object bean, String key, Object value) throws UnsupportedTypeException {
        if (key.isEmpty()) {
            return false;
        }
        // Key "price" looks for setPrice. Only the first letter is upper-cased, so "user_name"
        // looks for setUser_name.
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        Method fallback = null;
        // getMethods lists public methods, inherited ones included, so every overload with that
        // name is considered.
        for (Method method : bean.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            // An overload whose parameter already accepts the value wins at once, e.g.
            // setItems(JSONArray) for an array value.
            if (type.isInstance(value)) {
                invoke(method, bean, value);
                return true;
            }
            // Primitive parameters never pass isInstance, so setX(int) is reached through here and
            // called after convert. Among several plain overloads the last one listed is kept.
            if (isPlain(type) && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                fallback = method;
            }
        }
        if (fallback != null) {
            invoke(fallback, bean, convert(value, fallback.getParameterTypes()[0]));
            return true;
        }
        return false;
    }

    private static void invoke(Method method, Object bean, Object value) throws UnsupportedTypeException {
        try {
            method.invoke(bean, value);
        } catch (Exception e) {
            throw new UnsupportedTypeException("cannot call " + method.getName(), e);
        }
    }

    private static Field findField(Class<?> cls, String name) {
        // Walks up the superclasses, stopping before Object, so inherited private fields are
        // found; when names repeat, the nearest declaration wins.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void setField(Object bean, String key, Object value) throws UnsupportedTypeException {
        Field field = findField(bean.getClass(), key);
        // Keys with no matching field, and static fields, are ignored without error.
        if (field == null || Modifier.isStatic(field.getModifiers())) {
            return;
        }
        field.setAccessible(true);
        Class<?> type = field.getType();
        try {
            // An ObservableField is filled in place and created only when the field is null, so
            // bindings that already hold the instance see the change. Its type argument drives the
            // conversion when it is a plain class; a wildcard or nested generic argument stores
            // the value unconverted.
            if (ObservableField.class.isAssignableFrom(type)) {
                ObservableField<Object> holder = (ObservableField<Object>) field.get(bean);
                if (holder == null) {
                    holder = new ObservableField<Object>();
                    field.set(bean, holder);
                }
                Class<?> arg = typeArgument(field.getGenericType());
                holder.set(arg == null ? value : convert(value, arg));
            } else if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
                Class<?> arg = typeArgument(field.getGenericType());
                field.set(bean, jsonToList((JSONArray) value, (Class<Object>) (arg == null ? Object.class : arg)));
            } else if (value instanceof JSONObject && !isPlain(type) && type != JSONObject.class) {
                field.set(bean, jsonToBean((JSONObject) value, type));
            } else if (type.isInstance(value)) {
                field.set(bean, value);
            } else if (isPlain(type)) {
                field.set(bean, convert(value, type));
            }
        } catch (IllegalAccessException e) {
            throw new UnsupportedTypeException("cannot set " + key, e);
        }
    }

    /**
     * Returns the first type argument only when it is a plain Class: List<User> gives User, while
     * a raw List, List<?> or List<List<String>> give null.
     */
    private static Class<?> typeArgument(Type type) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    /**
     * Object counts as plain, so a field or element typed Object takes any value unchanged through
     * convert.
     */
    private static boolean isPlain(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type == Object.class;
    }

    /**
     * Numbers are narrowed directly and strings are parsed: 3.7 or "3.7" to int gives 3. For
     * boolean, "true" in any case or "1" is true, and a number is true when its int value is
     * non-zero, so 0.5 is false. For char, the first character is taken, or '\0' for empty text.
     */
    private static Object convert(Object value, Class<?> type) throws UnsupportedTypeException {
        if (type == Object.class || type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        try {
            if (type == String.class) {
                return text;
            } else if (type == int.class || type == Integer.class) {
                // Text for int and long goes through Double.parseDouble, so "12.0" and "1e3" are
                // accepted and the cast truncates toward zero; short and byte parse strictly.
                return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
            } else if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(text);
            } else if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
            } else if (type == float.class || type == Float.class) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
            } else if (type == short.class || type == Short.class) {
                return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(text);
            } else if (type == byte.class || type == Byte.class) {
                return value instanceof Number ? ((Number) value).byteValue() : Byte.parseByte(text);
            } else if (type == boolean.class || type == Boolean.class) {
                return value instanceof Number ? ((Number) value).intValue() != 0
                        : "true".equalsIgnoreCase(text) || "1".equals(text);
            } else if (type == char.class || type == Character.class) {
                return text.isEmpty() ? '\0' : text.charAt(0);
            }
        } catch (NumberFormatException e) {
            throw new UnsupportedTypeException("cannot read \"" + text + "\" as " + type.getName(), e);
        }
        // Reached for any other target, such as a bean class given a scalar.
        throw new UnsupportedTypeException("unsupported type " + type.getName());
    }
}
