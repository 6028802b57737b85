package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the back-end stand-in (see Backend): one request as the app sent it, read back: the path, the
 * service id and method (X-Service-Id / X-Service-Method), the headers, the JSON body (decrypted when
 * X-Service-Encrypt said it was encrypted), the form or query fields and the uploaded files.
 */
public final class Call {

    /** One uploaded file of a multipart request. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String httpMethod;
    /** The path without leading slashes, e.g. "*.jsonRequest", "logon/login", "file/upload". */
    public final String path;
    public final String service;
    public final String method;
    public final Map<String, String> headers;
    /** The JSON body: usually a JSONArray of the method's arguments, or a JSONObject; null when there is none. */
    public final Object body;
    public final Map<String, String> form;
    public final List<Upload> files;
    /** Whether the body came encrypted (and so the answer's body goes back encrypted). */
    public final boolean encrypted;

    Store.Account user;
    /** Whether the stand-in has sent its answer. */
    public volatile boolean answered;

    Call(String httpMethod, String path, Map<String, String> headers, Object body, Map<String, String> form,
         List<Upload> files, boolean encrypted) {
        this.httpMethod = httpMethod;
        this.path = path;
        TreeMap<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = Collections.unmodifiableMap(h);
        this.service = h.get("X-Service-Id") == null ? null : h.get("X-Service-Id").trim();
        this.method = h.get("X-Service-Method") == null ? null : h.get("X-Service-Method").trim();
        this.body = body;
        this.form = form;
        this.files = files == null ? new ArrayList<Upload>() : files;
        this.encrypted = encrypted;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public String token() {
        String t = headers.get("X-Access-Token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The key of the handler table: "service.method" for *.jsonRequest, else the path. */
    public String key() {
        return path.endsWith(".jsonRequest") ? service + "." + method : path;
    }

    /** The arguments: the body as a list (a JSON object body is a list of one). */
    public JSONArray args() {
        if (body instanceof JSONArray) {
            return (JSONArray) body;
        }
        JSONArray a = new JSONArray();
        if (body != null) {
            a.add(body);
        }
        return a;
    }

    /** The body as an object: a JSON object body, or the first argument, or the form fields. */
    public JSONObject object() {
        if (body instanceof JSONObject) {
            return (JSONObject) body;
        }
        if (body instanceof JSONArray && !((JSONArray) body).isEmpty() && ((JSONArray) body).get(0) instanceof JSONObject) {
            return ((JSONArray) body).getJSONObject(0);
        }
        JSONObject o = new JSONObject();
        if (form != null) {
            o.putAll(form);
        }
        return o;
    }

    public String str(int i) {
        JSONArray a = args();
        if (i >= a.size() || a.get(i) == null) {
            return null;
        }
        Object v = a.get(i);
        return v instanceof String ? (String) v : v.toString();
    }

    /** Argument i, which must be present and not blank. */
    public String need(int i, String what) throws Fail {
        String s = str(i);
        if (s == null || s.trim().isEmpty()) {
            throw Fail.bad(what + "不能为空");
        }
        return s.trim();
    }

    public JSONObject obj(int i) {
        JSONArray a = args();
        return i < a.size() && a.get(i) instanceof JSONObject ? a.getJSONObject(i) : null;
    }

    public boolean bool(int i, boolean def) {
        String s = str(i);
        return s == null ? def : Boolean.parseBoolean(s.trim());
    }

    public int integer(int i, int def) {
        String s = str(i);
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in user; a call without a valid session is refused with 409. */
    public Store.Account user() throws Fail {
        if (user == null) {
            throw Fail.session();
        }
        return user;
    }

    @Override
    public String toString() {
        return httpMethod + " " + key() + " " + (body != null ? body : form);
    }
}
