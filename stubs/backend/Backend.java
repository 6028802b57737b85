package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's back end, which is not in this repository: the server behind Constants.HttpApiUrl
 * (and the other URLs that NetEnvironmentUtil sets), reached through NetClient / RetrofitClient
 * ("*.jsonRequest" with X-Service-Id and X-Service-Method naming the service and method, "logon/...",
 * "file/..."), through the NetworkTask clients (video "video/meeting/getInitSDKInfo", "cloudVideo/...") and
 * through the user action recorder ("*.jsonRequest"). A plain local server on loopback (JDK
 * com.sun.net.httpserver) that lets the app's code run: it reads each request as the app builds it (headers,
 * a JSON body encrypted as X-Service-Encrypt says, form or multipart fields and files) and answers in the
 * envelope that the app parses: {"code":200,"msg":...,"body":...} for NetClient's Parser (the body encrypted
 * back when the request said so), {"code":200,"data":...} for the NetworkTask clients. Failures carry the
 * codes that the app handles (603 phone already registered, 501 wrong password, 409 session not valid, sent
 * with HTTP status 409 so that the app asks to sign in again, ...).
 * <p>
 * Handlers are a table from "serviceId.method" (or the path) to code; what the app writes is kept in memory
 * per server instance (Store), what no page writes comes from data.json beside this file.
 * <p>
 * Start: {@code Backend.start(0)} (0: any free port) then {@link #url()}; or run {@link #main} with a port.
 */
public class Backend {

    /** Computes the answer's body (or data) of one call; throws Fail to refuse it. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer whose fields go at the envelope's top level, beside "code" (e.g. discolour's "color"). */
    static final class Top {
        final JSONObject fields;

        Top(JSONObject fields) {
            this.fields = fields;
        }
    }

    /** The app's key handling (com.bs.cloud.util.AESUtils / net.http.Parser): the key's UTF-8 bytes, 16 of them. */
    static final String AES_KEY = "YOUR_AES_KEY";
    static final String AES = "AES/ECB/PKCS5Padding";

    private final Map<String, Handler> routes = new HashMap<>();
    /** Routes whose answer is {"code":..,"data":..} (the NetworkTask clients) rather than {"code":..,"body":..}. */
    private final Set<String> dataEnvelope = new HashSet<>();
    private final List<Call> received = new ArrayList<>();
    final Store store = new Store();
    /** The parts that keep state of their own (Signing, FindDoctor, Mine, HealthTools), by class, for the others to reach. */
    private final Map<Class<?>, Object> parts = new HashMap<>();
    /** The read-only data (data.json). */
    final JSONObject data;
    private HttpServer server;
    private ExecutorService executor;
    private boolean verbose;

    public Backend() {
        data = loadData();
        Accounts.register(this);
        Home.register(this);
        Family.register(this);
        Uploads.register(this);
        Appoint.register(this);
        Devices.register(this);
        Signing.register(this);
        FamilyServices.register(this);
        HealthTools.register(this);
        FindDoctor.register(this);
        Records.register(this);
        Mine.register(this);
        MineMore.register(this);
        Messages.register(this);
        Mall.register(this);
        Articles.register(this);
        Detect.register(this);
        Common.register(this);
        Services.register(this);
    }

    /** Keeps a part's state for this server. */
    <T> T keep(T part) {
        synchronized (parts) {
            parts.put(part.getClass(), part);
        }
        return part;
    }

    /** The state that a part kept for this server, or null. */
    <T> T part(Class<T> type) {
        synchronized (parts) {
            return type.cast(parts.get(type));
        }
    }

    /** Starts a new stand-in on loopback; port 0 takes any free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.listen(port);
        return b;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. "http://127.0.0.1:41234/", for the app's URL setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code issued to this phone (what the user would read on the phone), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Every request received so far, oldest first. */
    public List<Call> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last request for "serviceId.method" (or a path), or null. */
    public Call last(String key) {
        List<Call> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (key.equals(all.get(i).key())) {
                return all.get(i);
            }
        }
        return null;
    }

    void log(String line) {
        if (verbose) {
            System.out.println("backend: " + line);
        }
    }

    void on(String key, Handler h) {
        routes.put(key, h);
    }

    void onData(String key, Handler h) {
        routes.put(key, h);
        dataEnvelope.add(key);
    }

    /** Writes the answers of a module whose client reads another envelope (Mall, Articles, Detect). */
    interface Envelope {
        /** The answer's text: the handler's result (failure null), or the refusal. */
        String write(Object result, Fail failure);
    }

    /** Envelopes and catch-all handlers by key prefix (paths that hold ids: "v1/usr/9/sms"). */
    private final Map<String, Envelope> envelopes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    void envelope(String keyPrefix, Envelope e) {
        envelopes.put(keyPrefix, e);
    }

    void onPrefix(String keyPrefix, Handler h) {
        prefixRoutes.put(keyPrefix, h);
    }

    private static <T> T byPrefix(Map<String, T> map, String key) {
        for (Map.Entry<String, T> e : map.entrySet()) {
            if (key != null && key.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            // A path starting "//" (HttpApiUrl + "/appeal/save") is read by URI as an authority: keep it in the path.
            java.net.URI uri = ex.getRequestURI();
            String path = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            path = path == null ? "" : path.replaceAll("/+", "/").replaceFirst("^/", "");
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            byte[] raw = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("upload/")) {
                sendFile(ex, path.substring("upload/".length()));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            List<Call.Upload> files = new ArrayList<>();
            String type = header(headers, "Content-Type");
            boolean encrypted = "true".equalsIgnoreCase(header(headers, "X-Service-Encrypt"));
            Object body = null;
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(raw, type, form, files);
            } else if (type != null && type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseQuery(new String(raw, StandardCharsets.UTF_8), form);
            } else if (raw.length > 0) {
                body = readJson(new String(raw, StandardCharsets.UTF_8), encrypted);
            }
            Call call = new Call(ex.getRequestMethod(), path, headers, body, form, files, encrypted);
            synchronized (received) {
                received.add(call);
            }
            if (verbose) {
                System.out.println("backend: " + call);
            }
            answer(ex, call);
            call.answered = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, envelope(500, "服务器错误: " + e, null, false, false));
        }
    }

    private void answer(HttpExchange ex, Call call) throws IOException {
        String key = call.key();
        boolean inData = dataEnvelope.contains(key);
        Envelope own = byPrefix(envelopes, key);
        try {
            if (call.token() != null) {
                synchronized (store) {
                    call.user = store.byToken.get(call.token());
                }
                if (call.user == null) {
                    throw Fail.session();
                }
            }
            Handler h = routes.containsKey(key) ? routes.get(key) : byPrefix(prefixRoutes, key);
            if (h == null) {
                throw new Fail(404, "服务不存在: " + key);
            }
            Object result;
            synchronized (store) {
                result = h.handle(call);
            }
            if (result instanceof byte[]) {
                // a picture (the mall's goods picture): its bytes as they are
                send(ex, 200, "image/png", (byte[]) result);
                return;
            }
            send(ex, 200, own != null ? own.write(result, null) : envelope(200, "ok", result, inData, call.encrypted));
        } catch (Fail f) {
            send(ex, f.httpStatus, own != null ? own.write(null, f) : envelope(f.code, f.getMessage(), null, inData, false));
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "服务器错误: " + e;
            send(ex, 200, own != null ? own.write(null, new Fail(500, msg)) : envelope(500, msg, null, inData, false));
        }
    }

    static String envelope(int code, String msg, Object result, boolean inData, boolean encrypt) {
        JSONObject env = new JSONObject(new LinkedHashMap<String, Object>());
        env.put("code", code);
        env.put("msg", msg);
        if (result instanceof Top) {
            for (Map.Entry<String, Object> e : ((Top) result).fields.entrySet()) {
                env.putIfAbsent(e.getKey(), e.getValue());
            }
        } else if (result != null) {
            if (inData) {
                env.put("data", result);
            } else if (encrypt) {
                env.put("body", encrypt(JSON.toJSONString(result)));
            } else {
                env.put("body", result);
            }
        }
        return env.toJSONString();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void sendFile(HttpExchange ex, String id) throws IOException {
        Call.Upload u;
        synchronized (store) {
            u = id.matches("\\d+") ? store.uploads.get(Integer.parseInt(id)) : null;
        }
        if (u == null) {
            send(ex, 404, envelope(404, "文件不存在", null, false, false));
            return;
        }
        ex.sendResponseHeaders(200, u.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(u.bytes);
        }
    }

    // ---------------------------------------------------------------- reading requests

    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * The JSON body. An encrypted body (AESUtils.getDateList) is a list holding one string, the cipher text of
     * the arguments' JSON.
     */
    static Object readJson(String text, boolean encrypted) {
        Object body;
        try {
            body = JSON.parse(text, Feature.OrderedField);
        } catch (RuntimeException e) {
            return text;
        }
        if (encrypted && body instanceof JSONArray && ((JSONArray) body).size() == 1
                && ((JSONArray) body).get(0) instanceof String) {
            String plain = decrypt(((JSONArray) body).getString(0));
            if (plain != null) {
                try {
                    return JSON.parse(plain, Feature.OrderedField);
                } catch (RuntimeException e) {
                    return plain;
                }
            }
        }
        return body;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] raw, String type, Map<String, String> form, List<Call.Upload> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        String delim = "--" + bm.group(1);
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) {
                break;
            }
            start = s.indexOf("\r\n", start) + 2;
            int end = s.indexOf("\r\n" + delim, start);
            if (start < 2 || end < 0) {
                break;
            }
            String part = s.substring(start, end);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher n = NAME.matcher(head);
                Matcher f = FILE_NAME.matcher(head);
                String name = n.find() ? n.group(1) : "";
                if (f.find()) {
                    files.add(new Call.Upload(name, f.group(1), content));
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- the app's encryption

    private static SecretKeySpec key() {
        return new SecretKeySpec(Arrays.copyOf(AES_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance(AES);
            c.init(Cipher.ENCRYPT_MODE, key());
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is not this key's cipher text. */
    static String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance(AES);
            c.init(Cipher.DECRYPT_MODE, key());
            return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- data.json

    /** data.json. */
    private static JSONObject loadData() {
        return JSON.parseObject(new String(file("data.json"), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /**
     * A file beside this one (data.json, the mall's goods picture): from the class path (backend/NAME), else from
     * stubs/backend/NAME under the working folder.
     */
    static byte[] file(String name) {
        try {
            InputStream in = Backend.class.getResourceAsStream(name);
            if (in != null) {
                try {
                    return readAll(in);
                } finally {
                    in.close();
                }
            }
            File f = new File("data.json".equals(name) ? System.getProperty("backend.data", "stubs/backend/data.json") : "stubs/backend/" + name);
            if (f.isFile()) {
                return Files.readAllBytes(f.toPath());
            }
            throw new IllegalStateException("backend/" + name + " not found");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list of data.json (an empty one when absent), as fresh copies so that handlers may change them. */
    JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        return a == null ? new JSONArray() : (JSONArray) JSON.parse(a.toJSONString(), Feature.OrderedField);
    }

    JSONObject object(String name) {
        JSONObject o = data.getJSONObject(name);
        return o == null ? null : JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    // ---------------------------------------------------------------- start command

    /** Serves on the port given as the first argument (default 8080) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = new Backend();
        b.verbose = true;
        b.listen(port);
        System.out.println("backend stand-in at " + b.url());
    }
}
