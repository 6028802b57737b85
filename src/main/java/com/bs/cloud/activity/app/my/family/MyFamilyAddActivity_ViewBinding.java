/*
 * Binds the views of MyFamilyAddActivity's form from a root view by id into 35 fields, and clears
 * every one of them on unbind. Most form rows come as a trio: a TextView for the value, an
 * ImageView and a clickable RelativeLayout container. Nationality, ID card type and number, person
 * name, sex, birthday, phone and relationship all follow this pattern. The rest are the next and
 * submit buttons, two LinearLayout sections, the outer ScrollView, two step icons and a prompt
 * text. Lookups fail when an id is missing or its view has another type, so every listed id must
 * exist in the bound layout.
 */
package com.bs.cloud.activity.app.my.family;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class MyFamilyAddActivity_ViewBinding implements Unbinder {
  private MyFamilyAddActivity target;

  @UiThread
  public MyFamilyAddActivity_ViewBinding(MyFamilyAddActivity target) {
    // Defaults to the window's decor view, so the activity must call setContentView before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFamilyAddActivity_ViewBinding(MyFamilyAddActivity target, View source) {
    this.target = target;

    // t1 and t2 are bound as plain TextViews, like the other labels; each lookup is by its own
    // resource id.
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", TextView.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", TextView.class);
    // From here each row binds its value TextView, then its ImageView, then the RelativeLayout
    // that wraps the row, in that order.
    target.tv_nationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tv_nationality'", TextView.class);
    target.right9 = Utils.findRequiredViewAsType(source, R.id.right9, "field 'right9'", ImageView.class);
    target.rl_nationalitychoose = Utils.findRequiredViewAsType(source, R.id.rl_nationalitychoose, "field 'rl_nationalitychoose'", RelativeLayout.class);
    target.tv_idcard_type = Utils.findRequiredViewAsType(source, R.id.tv_idcard_type, "field 'tv_idcard_type'", TextView.class);
    target.right10 = Utils.findRequiredViewAsType(source, R.id.right10, "field 'right10'", ImageView.class);
    target.rl_idcard_type = Utils.findRequiredViewAsType(source, R.id.rl_idcard_type, "field 'rl_idcard_type'", RelativeLayout.class);
    target.tv_idcard_no = Utils.findRequiredViewAsType(source, R.id.tv_idcard_no, "field 'tv_idcard_no'", TextView.class);
    target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", ImageView.class);
    target.rl_idcard_no = Utils.findRequiredViewAsType(source, R.id.rl_idcard_no, "field 'rl_idcard_no'", RelativeLayout.class);
    // tv_next and tv_submit are separate TextViews, each bound to its own id.
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    // Two separate LinearLayout sections are held, so the activity can show or hide each one by
    // itself.
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.text11 = Utils.findRequiredViewAsType(source, R.id.text11, "field 'text11'", TextView.class);
    target.tv_personname = Utils.findRequiredViewAsType(source, R.id.tv_personname, "field 'tv_personname'", TextView.class);
    target.right1 = Utils.findRequiredViewAsType(source, R.id.right1, "field 'right1'", ImageView.class);
    target.rl_personname = Utils.findRequiredViewAsType(source, R.id.rl_personname, "field 'rl_personname'", RelativeLayout.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.right3 = Utils.findRequiredViewAsType(source, R.id.right3, "field 'right3'", ImageView.class);
    target.rl_sexchoose = Utils.findRequiredViewAsType(source, R.id.rl_sexchoose, "field 'rl_sexchoose'", RelativeLayout.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.right4 = Utils.findRequiredViewAsType(source, R.id.right4, "field 'right4'", ImageView.class);
    target.rl_birthday_choose = Utils.findRequiredViewAsType(source, R.id.rl_birthday_choose, "field 'rl_birthday_choose'", RelativeLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.right5 = Utils.findRequiredViewAsType(source, R.id.right5, "field 'right5'", ImageView.class);
    target.rl_phone_no = Utils.findRequiredViewAsType(source, R.id.rl_phone_no, "field 'rl_phone_no'", RelativeLayout.class);
    target.tv_relationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tv_relationship'", TextView.class);
    target.iv_right_relation = Utils.findRequiredViewAsType(source, R.id.iv_right_relation, "field 'iv_right_relation'", ImageView.class);
    target.rl_relation_choose = Utils.findRequiredViewAsType(source, R.id.rl_relation_choose, "field 'rl_relation_choose'", RelativeLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    // mainView is typed as a ScrollView; the lookup fails if the layout uses another view class
    // for this id.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", ScrollView.class);
    target.ic_step_1 = Utils.findRequiredViewAsType(source, R.id.ic_step_1, "field 'ic_step_1'", ImageView.class);
    target.ic_step_2 = Utils.findRequiredViewAsType(source, R.id.ic_step_2, "field 'ic_step_2'", ImageView.class);
    // The field name differs from its resource id: tv_prompt_1 is bound from
    // R.id.textView_prompt_one, so renaming either side must keep this pairing.
    target.tv_prompt_1 = Utils.findRequiredViewAsType(source, R.id.textView_prompt_one, "field 'tv_prompt_1'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFamilyAddActivity target = this.target;
    // A second unbind throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here in the same order, so a field added
    // above needs a matching line here.
    target.t1 = null;
    target.t2 = null;
    target.tv_nationality = null;
    target.right9 = null;
    target.rl_nationalitychoose = null;
    target.tv_idcard_type = null;
    target.right10 = null;
    target.rl_idcard_type = null;
    target.tv_idcard_no = null;
    target.right2 = null;
    target.rl_idcard_no = null;
    target.tv_next = null;
    target.layout1 = null;
    target.layout2 = null;
    target.text11 = null;
    target.tv_personname = null;
    target.right1 = null;
    target.rl_personname = null;
    target.tv_sex = null;
    target.right3 = null;
    target.rl_sexchoose = null;
    target.tv_birthday = null;
    target.right4 = null;
    target.rl_birthday_choose = null;
    target.tv_phone = null;
    target.right5 = null;
    target.rl_phone_no = null;
    target.tv_relationship = null;
    target.iv_right_relation = null;
    target.rl_relation_choose = null;
    target.tv_submit = null;
    target.mainView = null;
    target.ic_step_1 = null;
    target.ic_step_2 = null;
    target.tv_prompt_1 = null;
  }
}
