/*
 * Callback that an IWork calls with a result code and any values it produced.
 */
package com.ralvomex.xlibs.core.work;

/**
 * Told the outcome of a piece of work that an IWork did for a page.
 */
public interface IWorkResult {
    void OnPostResult(int resultCode, Object... args);
}
