/*
 * Binds the views in MyInfoActivity's layout to its fields by id and releases them again. The
 * constructor looks up each view under a root view, casts it and stores it on the target activity.
 * unbind drops the target reference and sets every one of those fields back to null. A binding can
 * be unbound only once, and every id it names must be present in the layout when it is
 * constructed.
 */
package com.bs.cloud.activity.app.my.info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

/**
 * Implements Unbinder, so whoever holds this object can drop all of the activity's view references
 * with a single unbind call.
 */
public class MyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value here marks the binding as already
     * cleared.
     */
    private MyInfoActivity target;

    /**
     * Uses the window's decor view as the search root, so each id below only has to appear
     * somewhere in the activity's window.
     */
    public MyInfoActivity_ViewBinding(MyInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Utils.findRequiredViewAsType finds the view by id under source and casts it to the given
     * class. If the id is absent or the view has another type, it throws and names the field from
     * the quoted description. A layout change that drops or retypes any of these ids therefore
     * fails here, at construction.
     */
    public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
        this.target = target;

        // The first ten bindings are all RelativeLayout containers, layout7 among them; each id
        // must resolve to a RelativeLayout or a subclass.
        target.rl_personname = Utils.findRequiredViewAsType(source, R.id.rl_personname, "field 'rl_personname'", RelativeLayout.class);
        target.rl_idcard_no = Utils.findRequiredViewAsType(source, R.id.rl_idcard_no, "field 'rl_idcard_no'", RelativeLayout.class);
        target.rl_sexchoose = Utils.findRequiredViewAsType(source, R.id.rl_sexchoose, "field 'rl_sexchoose'", RelativeLayout.class);
        target.rl_birthday_choose = Utils.findRequiredViewAsType(source, R.id.rl_birthday_choose, "field 'rl_birthday_choose'", RelativeLayout.class);
        target.rl_phone_no = Utils.findRequiredViewAsType(source, R.id.rl_phone_no, "field 'rl_phone_no'", RelativeLayout.class);
        target.rl_address = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rl_address'", RelativeLayout.class);
        target.layout7 = Utils.findRequiredViewAsType(source, R.id.layout7, "field 'layout7'", RelativeLayout.class);
        target.rl_nationalitychoose = Utils.findRequiredViewAsType(source, R.id.rl_nationalitychoose, "field 'rl_nationalitychoose'", RelativeLayout.class);
        target.rl_idcard_type = Utils.findRequiredViewAsType(source, R.id.rl_idcard_type, "field 'rl_idcard_type'", RelativeLayout.class);
        target.rl_authentication = Utils.findRequiredViewAsType(source, R.id.rl_authentication, "field 'rl_authentication'", RelativeLayout.class);
        // Next come the TextView bindings for the same entries, with text7 bound the same way as
        // the tv_ fields.
        target.tv_personname = Utils.findRequiredViewAsType(source, R.id.tv_personname, "field 'tv_personname'", TextView.class);
        target.tv_idcard_no = Utils.findRequiredViewAsType(source, R.id.tv_idcard_no, "field 'tv_idcard_no'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.text7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'text7'", TextView.class);
        target.tv_nationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tv_nationality'", TextView.class);
        target.tv_idcard_type = Utils.findRequiredViewAsType(source, R.id.tv_idcard_type, "field 'tv_idcard_type'", TextView.class);
        target.tv_auth_status = Utils.findRequiredViewAsType(source, R.id.tv_auth_status, "field 'tv_auth_status'", TextView.class);
        // et_personname is the only field cast to EditText, so its id must point at an EditText in
        // the layout rather than a plain TextView.
        target.et_personname = Utils.findRequiredViewAsType(source, R.id.et_personname, "field 'et_personname'", EditText.class);
        // From here the bindings come in threes per entry: a RelativeLayout, a TextView and an
        // ImageView sharing one suffix, such as rl_height, tv_height and iv_height. Adding an
        // entry of this kind needs all three ids in the layout and three matching resets in
        // unbind.
        target.rl_height= Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rl_height'", RelativeLayout.class);
        target.tv_height= Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
        target.iv_height= Utils.findRequiredViewAsType(source, R.id.iv_height, "field 'iv_height'", ImageView.class);
        target.rl_weight= Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
        target.tv_weight= Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.iv_weight= Utils.findRequiredViewAsType(source, R.id.iv_weight, "field 'iv_weight'", ImageView.class);
        target.rl_bloodtype= Utils.findRequiredViewAsType(source, R.id.rl_bloodtype, "field 'rl_bloodtype'", RelativeLayout.class);
        target.tv_bloodtype= Utils.findRequiredViewAsType(source, R.id.tv_bloodtype, "field 'tv_bloodtype'", TextView.class);
        target.iv_bloodtype= Utils.findRequiredViewAsType(source, R.id.iv_bloodtype, "field 'iv_bloodtype'", ImageView.class);
        target.rl_marriage= Utils.findRequiredViewAsType(source, R.id.rl_marriage, "field 'rl_marriage'", RelativeLayout.class);
        target.tv_marriage= Utils.findRequiredViewAsType(source, R.id.tv_marriage, "field 'tv_marriage'", TextView.class);
        target.iv_marriage= Utils.findRequiredViewAsType(source, R.id.iv_marriage, "field 'iv_marriage'", ImageView.class);
        target.rl_work= Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'rl_work'", RelativeLayout.class);
        target.tv_work= Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
        target.iv_work= Utils.findRequiredViewAsType(source, R.id.iv_work, "field 'iv_work'", ImageView.class);
        target.rl_habit= Utils.findRequiredViewAsType(source, R.id.rl_habit, "field 'rl_habit'", RelativeLayout.class);
        target.tv_habit= Utils.findRequiredViewAsType(source, R.id.tv_habit, "field 'tv_habit'", TextView.class);
        target.iv_habit= Utils.findRequiredViewAsType(source, R.id.iv_habit, "field 'iv_habit'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and clearing the field before the resets means a second
        // unbind hits the null check and throws IllegalStateException, rather than running again.
        MyInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same 39 fields the constructor assigned, in the same order, so the activity
        // keeps no view references after unbinding; any field added to the constructor needs its
        // reset here too.
        target.rl_personname = null;
        target.rl_idcard_no = null;
        target.rl_sexchoose = null;
        target.rl_birthday_choose = null;
        target.rl_phone_no = null;
        target.rl_address = null;
        target.layout7 = null;
        target.rl_nationalitychoose = null;
        target.rl_idcard_type = null;
        target.rl_authentication = null;
        target.tv_personname = null;
        target.tv_idcard_no = null;
        target.tv_sex = null;
        target.tv_birthday = null;
        target.tv_phone = null;
        target.tv_address = null;
        target.text7 = null;
        target.tv_nationality = null;
        target.tv_idcard_type = null;
        target.tv_auth_status = null;
        target.et_personname = null;
        // These are the height, weight, blood type, marriage, work and habit triples, cleared in
        // the order they were bound.
        target.rl_height= null;
        target.tv_height= null;
        target.iv_height= null;
        target.rl_weight= null;
        target.tv_weight= null;
        target.iv_weight= null;
        target.rl_bloodtype= null;
        target.tv_bloodtype= null;
        target.iv_bloodtype= null;
        target.rl_marriage= null;
        target.tv_marriage= null;
        target.iv_marriage= null;
        target.rl_work= null;
        target.tv_work= null;
        target.iv_work= null;
        target.rl_habit= null;
        target.tv_habit= null;
        target.iv_habit= null;
    }
}
