package com.selverio.aijkinterface;

/**
 * Told when loading the measure item types has ended.
 */
public interface IGetItemTypeCallBack {

    /**
     * @param result true when the item types were loaded and cached
     */
    void finish(boolean result);
}
