/*
 * Describes a page by an action string instead of a class. Subclasses supply the action through
 * createUri and may override createIntent to add extras; build combines both for IntentHelper.
 */
package com.ralvomex.xlibs.core.bridge.intents;

import android.content.Context;
import android.content.Intent;

/**
 * A page of the mall named by its action (createUri) rather than its class; createIntent gives
 * the extras. IntentHelper opens it.
 */
public abstract class MallIntent {

    public abstract String createUri(Context context);

    public Intent createIntent() {
        // The default carries no extras; build keeps whatever intent this returns, so an override
        // can prefill it.
        return new Intent();
    }

    /** The intent that opens the page, within this app. */
    public Intent build(Context context) {
        Intent intent = createIntent();
        intent.setAction(createUri(context));
        // Limiting the implicit intent to this app's package stops it from resolving to another
        // app that declares the same action.
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
