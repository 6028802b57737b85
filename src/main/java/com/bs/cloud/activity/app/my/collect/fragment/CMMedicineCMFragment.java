/*
 * Abstract subclass of BaseCMFragment that declares no members of its own.
 */
package com.bs.cloud.activity.app.my.collect.fragment;

public abstract class CMMedicineCMFragment extends BaseCMFragment {
}
