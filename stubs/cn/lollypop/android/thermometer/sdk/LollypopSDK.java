// Stand-in for the Lollypop thermometer SDK. Accounts are kept on this phone (in memory): createUser
// answers 409 for a known user, signIn 404 for an unknown one or a wrong password. The thermometer
// itself is not available: connect() reports a disconnect.
package cn.lollypop.android.thermometer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lollypop.android.thermometer.ble.model.Temperature;
import cn.lollypop.android.thermometer.network.basic.Response;
import cn.lollypop.be.exception.LollypopException;

import java.util.HashMap;
import java.util.Map;

public class LollypopSDK {

    public interface LollypopCallback {
        void connect();

        void disconnect();

        void login(Response response);

        void createUser(Response response);

        void receiveTemperature(Temperature temperature);
    }

    private static LollypopSDK instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, String> passwords = new HashMap<>();
    private LollypopCallback callback;
    private Long signedIn;
    private boolean debug;

    public static synchronized LollypopSDK getInstance() {
        if (instance == null) {
            instance = new LollypopSDK();
        }
        return instance;
    }

    public void registerCallback(LollypopCallback callback) {
        this.callback = callback;
    }

    public void enableDebug() {
        debug = true;
    }

    public boolean isLogin(Context context) {
        return signedIn != null;
    }

    public void createUser(Context context, String name, long account, String password) {
        final Response response;
        if (passwords.containsKey(account)) {
            response = new Response(409, "\u7528\u6237\u5df2\u7ecf\u5b58\u5728");
        } else {
            passwords.put(account, password);
            response = new Response(200, "OK");
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.createUser(response);
            }
        });
    }

    public void signIn(Context context, String name, long account, String password) {
        final Response response;
        String known = passwords.get(account);
        if (known != null && known.equals(password)) {
            signedIn = account;
            response = new Response(200, "OK");
        } else {
            response = new Response(404, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.login(response);
            }
        });
    }

    public void signOut(Context context) {
        signedIn = null;
    }

    /** Connects to the thermometer: there is none, so the callback hears a disconnect. */
    public void connect() throws LollypopException {
        if (signedIn == null) {
            throw new LollypopException("not signed in");
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.disconnect();
            }
        });
    }

    private void post(Runnable r) {
        if (callback != null) {
            handler.post(r);
        }
    }
}
