package com.ralvomex.xlibs.core;

/**
 * Base of the mall's activities; all of its behaviour comes from MallBaseFragmentActivity.
 */
public class MallBaseActivity extends MallBaseFragmentActivity {
}
