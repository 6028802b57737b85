package com.selverio.healthy.view.base;

/**
 * Callback carrying a request code and free-form arguments. Pages implement it under onAction or
 * onResult; the helpers call onAction (or dispatch), which reaches either.
 */
public interface ActionKey {

    default void onAction(int reqCode, Object... paras) {
        onResult(reqCode, paras);
    }

    default void onResult(int reqCode, Object... paras) {
    }

    default void dispatch(int reqCode, Object... paras) {
        onAction(reqCode, paras);
    }
}
