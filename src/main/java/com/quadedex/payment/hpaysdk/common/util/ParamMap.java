package com.quadedex.payment.hpaysdk.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Wraps a String-to-String HashMap of parameters and adds null-safe emptiness, entry lookup,
 * order-insensitive equality and a quoted text form. The map passed to the second constructor is
 * used directly rather than copied, so changes made through either side are seen by both.
 */
public class ParamMap {
    private HashMap<String, String> map;

    public ParamMap() {
        map = new HashMap<String, String>();
    }

    public ParamMap(HashMap<String, String> map) {
        this.map = map;

    }

    public void remove(String key) {
        if (map.containsKey(key)) {
            map.remove(key);
        }
    }

    public void put(String key, String value) {
        map.put(key, value);
    }

    public boolean isEmpty() {
        // A null map counts as empty.
        return map == null || map.size() <= 0;
    }

    public String get(String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return null;
        }
    }

    public Set<String> keys() {
        return map.keySet();
    }

    /**
     * True only when the key exists and its stored value equals the given one.
     */
    public boolean containsEntry(String key, String value) {
        return (map.containsKey(key) && map.get(key).equals(value));
    }

    @Override
    public boolean equals(Object obj) {
        boolean b = false;

        if (obj == null) {
            return b;
        }

        if (!(obj instanceof ParamMap)) {
            return b;
        } else {
            ParamMap other = (ParamMap) obj;

            // Two empty instances are equal, including when one or both wrap a null map.
            if (this.isEmpty() && other.isEmpty()) {
                return true;
            }

            // When the sizes match, every entry of other must be found in this map with the same
            // value; one empty and one non-empty instance fall through to false.
            if (!this.isEmpty() && !other.isEmpty()) {
                if (this.keys().size() != other.keys().size()) {
                    return false;
                }
                Iterator<String> itr = other.keys().iterator();

                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = other.get(key);
                    if (!this.containsEntry(key, value)) {
                        return false;
                    }
                }

                return true;
            }
        }

        return b;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        Set<String> keys = this.keys();
        Iterator<String> itr = keys.iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            String value = this.get(key);
            // A separator goes before every pair except the first, which is detected by the buffer
            // still holding only the opening brace; for a=1 and b=2 this gives {'a':'1', 'b':'2'},
            // in HashMap iteration order.
            if (sb.length() > 1) {
                sb.append(", ");
            }

            sb.append("'" + key + "'");
            sb.append(":");
            sb.append("'" + value + "'");
        }
        sb.append("}");

        return sb.toString();
    }
}
