package com.selverio.healthy.view.base;

/**
 * A page's helper that the page drives with action codes.
 */
public interface BasePresenter {

    /**
     * @param actionType what to do
     * @param actionKey  told about the outcome, may be null
     * @param objs       the action's arguments
     */
    <T> T handleAction(int actionType, ActionKey actionKey, Object... objs);
}
