/*
 * Binds the entries on MyInfoHabitActivity's screen to its fields by id and clears them on unbind.
 * The views fall into four groups: diet with six entries, smoke with three, drink with three and
 * motion with four. Each entry has a RelativeLayout and an ImageView sharing one suffix, for
 * example rl_smoke_never and iv_smoke_never. The constructor assigns all 32 fields from a root
 * view, and unbind nulls the same 32 after dropping its own target reference.
 */
package com.bs.cloud.activity.app.my.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;

public class MyInfoHabitActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity from construction until unbind; afterwards it is null, which is how a
     * repeated unbind is detected.
     */
    private MyInfoHabitActivity target;

    /**
     * Searches the whole window, using the decor view as the root for every lookup below.
     */
    public MyInfoHabitActivity_ViewBinding(MyInfoHabitActivity target){
        this(target,target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call throws if its id is missing or the view is not of the
     * stated class, so a layout mismatch fails the whole binding here rather than leaving one
     * field null.
     */
    public MyInfoHabitActivity_ViewBinding(MyInfoHabitActivity target, View source) {
        this.target = target;

        // The lookups are independent of each other. Their order, group by group and containers
        // before images, only keeps each list easy to match against unbind.
        target.rl_diet_balanced = Utils.findRequiredViewAsType(source, R.id.rl_diet_balanced, "field 'rl_diet_balanced'", RelativeLayout.class);
        target.rl_diet_meat = Utils.findRequiredViewAsType(source, R.id.rl_diet_meat, "field 'rl_diet_meat'", RelativeLayout.class);
        target.rl_diet_greens = Utils.findRequiredViewAsType(source, R.id.rl_diet_greens, "field 'rl_diet_greens'", RelativeLayout.class);
        target.rl_diet_salty = Utils.findRequiredViewAsType(source, R.id.rl_diet_salty, "field 'rl_diet_salty'", RelativeLayout.class);
        target.rl_diet_oil = Utils.findRequiredViewAsType(source, R.id.rl_diet_oil, "field 'rl_diet_oil'", RelativeLayout.class);
        target.rl_diet_sweet = Utils.findRequiredViewAsType(source, R.id.rl_diet_sweet, "field 'rl_diet_sweet'", RelativeLayout.class);

        // The smoke and drink groups each have everyday, sometime and never entries.
        target.rl_smoke_everyday = Utils.findRequiredViewAsType(source, R.id.rl_smoke_everyday, "field 'rl_smoke_everyday'", RelativeLayout.class);
        target.rl_smoke_sometime = Utils.findRequiredViewAsType(source, R.id.rl_smoke_sometime, "field 'rl_smoke_sometime'", RelativeLayout.class);
        target.rl_smoke_never = Utils.findRequiredViewAsType(source, R.id.rl_smoke_never, "field 'rl_smoke_never'", RelativeLayout.class);

        target.rl_drink_everyday = Utils.findRequiredViewAsType(source, R.id.rl_drink_everyday, "field 'rl_drink_everyday'", RelativeLayout.class);
        target.rl_drink_sometime = Utils.findRequiredViewAsType(source, R.id.rl_drink_sometime, "field 'rl_drink_sometime'", RelativeLayout.class);
        target.rl_drink_never = Utils.findRequiredViewAsType(source, R.id.rl_drink_never, "field 'rl_drink_never'", RelativeLayout.class);

        // The motion group has a fourth entry, onemore, that the smoke and drink groups lack, so
        // any code that loops over the groups cannot assume they are the same size.
        target.rl_motion_everyday = Utils.findRequiredViewAsType(source, R.id.rl_motion_everyday, "field 'rl_motion_everyday'", RelativeLayout.class);
        target.rl_motion_onemore = Utils.findRequiredViewAsType(source, R.id.rl_motion_onemore, "field 'rl_motion_onemore'", RelativeLayout.class);
        target.rl_motion_sometime = Utils.findRequiredViewAsType(source, R.id.rl_motion_sometime, "field 'rl_motion_sometime'", RelativeLayout.class);
        target.rl_motion_never = Utils.findRequiredViewAsType(source, R.id.rl_motion_never, "field 'rl_motion_never'", RelativeLayout.class);

        // ImageViews follow the same group and entry order as the containers, so each iv_ field
        // pairs with the rl_ field of the same suffix above.
        target.iv_diet_balanced = Utils.findRequiredViewAsType(source,R.id.iv_diet_balanced,"field 'iv_diet_balanced'",ImageView.class);
        target.iv_diet_meat = Utils.findRequiredViewAsType(source,R.id.iv_diet_meat,"field 'iv_diet_meat'",ImageView.class);
        target.iv_diet_greens = Utils.findRequiredViewAsType(source,R.id.iv_diet_greens,"field 'iv_diet_greens'",ImageView.class);
        target.iv_diet_salty = Utils.findRequiredViewAsType(source,R.id.iv_diet_salty,"field 'iv_diet_salty'",ImageView.class);
        target.iv_diet_oil = Utils.findRequiredViewAsType(source,R.id.iv_diet_oil,"field 'iv_diet_oil'",ImageView.class);
        target.iv_diet_sweet = Utils.findRequiredViewAsType(source,R.id.iv_diet_sweet,"field 'iv_diet_sweet'",ImageView.class);

        target.iv_smoke_everyday = Utils.findRequiredViewAsType(source,R.id.iv_smoke_everyday,"field 'iv_smoke_everyday'",ImageView.class);
        target.iv_smoke_sometime = Utils.findRequiredViewAsType(source,R.id.iv_smoke_sometime,"field 'iv_smoke_sometime'",ImageView.class);
        target.iv_smoke_never = Utils.findRequiredViewAsType(source,R.id.iv_smoke_never,"field 'iv_smoke_never'",ImageView.class);

        target.iv_drink_everyday = Utils.findRequiredViewAsType(source,R.id.iv_drink_everyday,"field 'iv_drink_everyday'",ImageView.class);
        target.iv_drink_sometime = Utils.findRequiredViewAsType(source,R.id.iv_drink_sometime,"field 'iv_drink_sometime'",ImageView.class);
        target.iv_drink_never = Utils.findRequiredViewAsType(source,R.id.iv_drink_never,"field 'iv_drink_never'",ImageView.class);

        target.iv_motion_everyday = Utils.findRequiredViewAsType(source,R.id.iv_motion_everyday,"field 'iv_motion_everyday'",ImageView.class);
        target.iv_motion_onemore = Utils.findRequiredViewAsType(source,R.id.iv_motion_onemore,"field 'iv_motion_onemore'",ImageView.class);
        target.iv_motion_sometime = Utils.findRequiredViewAsType(source,R.id.iv_motion_sometime,"field 'iv_motion_sometime'",ImageView.class);
        target.iv_motion_never = Utils.findRequiredViewAsType(source,R.id.iv_motion_never,"field 'iv_motion_never'",ImageView.class);

    }

    @Override
    public void unbind() {
        // Taking target into a local and clearing the field first makes a second call hit the null
        // check and throw IllegalStateException, instead of silently resetting again.
        MyInfoHabitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets the 16 containers and then the 16 images, mirroring the constructor. A field
        // bound there but not reset here would keep its view reachable through the activity.
        target.rl_diet_balanced = null;
        target.rl_diet_meat = null;
        target.rl_diet_greens = null;
        target.rl_diet_salty = null;
        target.rl_diet_oil = null;
        target.rl_diet_sweet = null;

        target.rl_smoke_everyday = null;
        target.rl_smoke_sometime = null;
        target.rl_smoke_never = null;

        target.rl_drink_everyday = null;
        target.rl_drink_sometime = null;
        target.rl_drink_never = null;

        target.rl_motion_everyday = null;
        target.rl_motion_onemore = null;
        target.rl_motion_sometime = null;
        target.rl_motion_never = null;

        // Image references are cleared last, in the same diet, smoke, drink and motion order used
        // when binding.
        target.iv_diet_balanced = null;
        target.iv_diet_meat = null;
        target.iv_diet_greens = null;
        target.iv_diet_salty = null;
        target.iv_diet_oil = null;
        target.iv_diet_sweet = null;

        target.iv_smoke_everyday = null;
        target.iv_smoke_sometime = null;
        target.iv_smoke_never = null;

        target.iv_drink_everyday = null;
        target.iv_drink_sometime = null;
        target.iv_drink_never = null;

        target.iv_motion_everyday = null;
        target.iv_motion_onemore = null;
        target.iv_motion_sometime = null;
        target.iv_motion_never = null;

    }
}
