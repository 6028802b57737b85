/*
 * Starts activities by target class or by a MallIntent, from a Context, an Activity or a Fragment.
 * Every public method passes its intent to start or to startForResult. Each one returns the intent
 * it built, so callers can inspect or reuse it. start adds FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity. startForResult uses the Fragment form of startActivityForResult first, then
 * the Activity form, and otherwise falls back to a plain start that delivers no result.
 */
package com.ralvomex.xlibs.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralvomex.xlibs.core.bridge.intents.MallIntent;

/**
 * Opens pages: by class (with a Bundle or a value under "Key1") or by a MallIntent; the Result
 * forms start the page for a result (from an Activity, or a Fragment).
 */
public class IntentHelper {
    /**
     * The receiving page reads the int passed to the three-argument openClass under this key.
     */
    public static final String KEY1 = "Key1";

    public static Intent openClass(Context context, Class<?> cls) {
        return openClass(context, cls, (Bundle) null);
    }

    public static Intent openClass(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
        return intent;
    }

    /** The value goes into the intent under "Key1". */
    public static Intent openClass(Context context, Class<?> cls, int value) {
        Intent intent = new Intent(context, cls).putExtra(KEY1, value);
        start(context, intent);
        return intent;
    }

    public static Intent openClassResult(Object from, Class<?> cls, int requestCode) {
        return openClassResult(from, cls, requestCode, null);
    }

    public static Intent openClassResult(Object from, Class<?> cls, int requestCode, Bundle bundle) {
        // A Fragment is asked for its host activity, which is null while the fragment is detached.
        // Anything else must be a Context, or this cast throws ClassCastException.
        Context context = from instanceof Fragment ? ((Fragment) from).getActivity() : (Context) from;
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startForResult(from, intent, requestCode);
        return intent;
    }

    public static Intent openClass(Context context, MallIntent mallIntent) {
        Intent intent = mallIntent.build(context);
        start(context, intent);
        return intent;
    }

    public static Intent openClass(Context context, MallIntent mallIntent, int requestCode) {
        // onlyBuild is false, so the intent is started as well as built.
        return openClass(context, mallIntent, requestCode, false);
    }

    /** onlyBuild: the intent is returned unopened, for the caller to start. */
    public static Intent openClass(Context context, MallIntent mallIntent, int requestCode, boolean onlyBuild) {
        Intent intent = mallIntent.build(context);
        if (!onlyBuild) {
            // Here context may be any Context; only an Activity gets a result back, and other
            // contexts go through a plain start.
            startForResult(context, intent, requestCode);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task. An Activity keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startForResult(Object from, Intent intent, int requestCode) {
        // Fragment is checked first so the result is delivered to the fragment's onActivityResult
        // rather than only to its host activity.
        if (from instanceof Fragment) {
            ((Fragment) from).startActivityForResult(intent, requestCode);
        } else if (from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            // This cast throws ClassCastException when from is neither a Fragment nor a Context.
            start((Context) from, intent);
        }
    }
}
