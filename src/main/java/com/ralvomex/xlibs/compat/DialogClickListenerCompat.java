/*
 * Base listener for the dialogs' two buttons; a caller overrides only the buttons it handles.
 */
package com.ralvomex.xlibs.compat;

/**
 * Buttons of the select dialogs (XDialog): each does nothing unless overridden.
 */
public class DialogClickListenerCompat {

    public void confirm() {
    }

    public void cancel() {
    }
}
