package com.selverio.healthy.view.base;

/**
 * Callback carrying a request code and free-form arguments.
 */
public interface ActionKey {
    void onAction(int reqCode, Object... paras);
}
