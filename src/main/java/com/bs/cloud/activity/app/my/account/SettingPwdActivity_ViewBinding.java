/*
 * Connects SettingPwdActivity's eight view fields to their layout ids and clears them on unbind.
 * The repeat-password field names differ from their ids: surenewpwd and surenewclear map to
 * R.id.sure_newpwd and R.id.sure_newclear. The one-argument constructor searches the activity
 * window's decor view, so setContentView must run before binding. findRequiredViewAsType throws if
 * an id is absent or holds a different view type. unbind sets every field to null and throws
 * IllegalStateException on a second call, since the first call clears target.
 */
package com.bs.cloud.activity.app.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
    private SettingPwdActivity target;

    @UiThread
    public SettingPwdActivity_ViewBinding(SettingPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPwdActivity_ViewBinding(SettingPwdActivity target, View source) {
        this.target = target;

        target.old = Utils.findRequiredViewAsType(source, R.id.old, "field 'old'", EditText.class);
        target.oldclear = Utils.findRequiredViewAsType(source, R.id.oldclear, "field 'oldclear'", ImageView.class);
        target.newpwd = Utils.findRequiredViewAsType(source, R.id.newpwd, "field 'newpwd'", EditText.class);
        target.newclear = Utils.findRequiredViewAsType(source, R.id.newclear, "field 'newclear'", ImageView.class);
        target.surenewpwd = Utils.findRequiredViewAsType(source, R.id.sure_newpwd, "field 'surenewpwd'", EditText.class);
        target.surenewclear = Utils.findRequiredViewAsType(source, R.id.sure_newclear, "field 'surenewclear'", ImageView.class);
        // The submit field and the click listener set in setListener both refer to R.id.submit.
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.old = null;
        target.oldclear = null;
        target.newpwd = null;
        target.newclear = null;
        target.surenewpwd = null;
        target.surenewclear = null;
        target.submit = null;
        target.mainView = null;
    }
}
