/*
 * Defines how a host view's displayed content is swapped for inflated or supplied layouts and
 * later restored, with access to its context.
 */
package com.prirora.gilgamesh.master.view.loadView;

import android.content.Context;
import android.view.View;

public interface FateIVaryViewHelper {

    public View getView();

    public View inflate(int layoutId);

    public void showLayout(View view);

    public void showLayout(int layoutId);

    public View getCurrentLayout();

    public void restoreView();

    public Context getContext();

}
