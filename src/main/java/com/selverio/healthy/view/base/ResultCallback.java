/*
 * Makes BaseActivity2.ResultCallback a top-level type in this package, with no methods added.
 */
package com.selverio.healthy.view.base;

public interface ResultCallback extends BaseActivity2.ResultCallback {
}
