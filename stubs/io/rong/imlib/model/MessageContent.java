// Stand-in for RongCloud's message body base class (io.rong.imlib.model.MessageContent), part of the
// RongCloud IM SDK that no registry serves: a body encodes itself to bytes for the wire, and each
// registered body class has a constructor taking those bytes back.
package io.rong.imlib.model;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();

    /** The JSON object in a body's UTF-8 bytes; an empty one when they hold no JSON object. */
    protected static JSONObject decodeJson(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A string field of the body, null when it is absent. */
    protected static String optString(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    /** The UTF-8 JSON of the key and value pairs (a null value leaves its key out). */
    protected static byte[] encodeJson(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
