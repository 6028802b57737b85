/*
 * Lets the user review and change lifestyle habits (diet, smoking, drinking, exercise),
 * preselected from a UserInfoVo passed as the "habit" intent extra, and sends the result back to
 * the app by broadcast. onCreate binds the views, then findView sets up the action bar, creates
 * the diet list and marks every indicator unchecked, and only then does initData check the saved
 * choices. That order matters because initData adds to the diet list and overwrites the tags that
 * findView resets. Each indicator's tag holds its state (0 chosen, 4 not), and onClick reads it to
 * toggle: smoking, drinking and exercise are single-choice groups kept as one code string each,
 * diet is multi-choice kept as a list. The confirm action packs these into a map, broadcasts it
 * within this package and goes back.
 */
package com.bs.cloud.activity.app.my.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.user.UserInfoVo;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的信息-生活习惯
 */

public class MyInfoHabitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Indicator images: a chosen option shows btn_checked_n and an unchosen one btn_checked_p, and
     * the view's tag mirrors that as an Integer, 0 for chosen and 4 for not; onClick decides every
     * toggle from the tag, not from the image.
     */
    @BindView(R.id.iv_diet_balanced)
    ImageView iv_diet_balanced;
    @BindView(R.id.iv_diet_meat)
    ImageView iv_diet_meat;
    @BindView(R.id.iv_diet_greens)
    ImageView iv_diet_greens;
    @BindView(R.id.iv_diet_oil)
    ImageView iv_diet_oil;
    @BindView(R.id.iv_diet_salty)
    ImageView iv_diet_salty;
    @BindView(R.id.iv_diet_sweet)
    ImageView iv_diet_sweet;
    @BindView(R.id.iv_smoke_everyday)
    ImageView iv_smoke_everyday;
    @BindView(R.id.iv_smoke_sometime)
    ImageView iv_smoke_sometime;
    @BindView(R.id.iv_smoke_never)
    ImageView iv_smoke_never;
    @BindView(R.id.iv_drink_everyday)
    ImageView iv_drink_everyday;
    @BindView(R.id.iv_drink_sometime)
    ImageView iv_drink_sometime;
    @BindView(R.id.iv_drink_never)
    ImageView iv_drink_never;
    @BindView(R.id.iv_motion_everyday)
    ImageView iv_motion_everyday;
    @BindView(R.id.iv_motion_onemore)
    ImageView iv_motion_onemore;
    @BindView(R.id.iv_motion_sometime)
    ImageView iv_motion_sometime;
    @BindView(R.id.iv_motion_never)
    ImageView iv_motion_never;

    /**
     * Clickable rows, all routed to onClick, which maps each row id to its indicator and code.
     */
    @BindView(R.id.rl_smoke_everyday)
    RelativeLayout rl_smoke_everyday;
    @BindView(R.id.rl_smoke_sometime)
    RelativeLayout rl_smoke_sometime;
    @BindView(R.id.rl_smoke_never)
    RelativeLayout rl_smoke_never;
    @BindView(R.id.rl_drink_everyday)
    RelativeLayout rl_drink_everyday;
    @BindView(R.id.rl_drink_sometime)
    RelativeLayout rl_drink_sometime;
    @BindView(R.id.rl_drink_never)
    RelativeLayout rl_drink_never;
    @BindView(R.id.rl_motion_everyday)
    RelativeLayout rl_motion_everyday;
    @BindView(R.id.rl_motion_onemore)
    RelativeLayout rl_motion_onemore;
    @BindView(R.id.rl_motion_sometime)
    RelativeLayout rl_motion_sometime;
    @BindView(R.id.rl_motion_never)
    RelativeLayout rl_motion_never;
    @BindView(R.id.rl_diet_balanced)
    RelativeLayout rl_diet_balanced;
    @BindView(R.id.rl_diet_greens)
    RelativeLayout rl_diet_greens;
    @BindView(R.id.rl_diet_meat)
    RelativeLayout rl_diet_meat;
    @BindView(R.id.rl_diet_salty)
    RelativeLayout rl_diet_salty;
    @BindView(R.id.rl_diet_sweet)
    RelativeLayout rl_diet_sweet;
    @BindView(R.id.rl_diet_oil)
    RelativeLayout rl_diet_oil;

    /**
     * Chosen diet codes "01" to "06", without duplicates, in the order they were chosen; null
     * until findView creates it, so nothing may touch it earlier.
     */
    private List<String> diet;
    /**
     * Smoking code "01", "02" or "03" for the everyday, sometime and never rows; null when nothing
     * was saved and "" after the user clears the group, and both cases leave smokingHabits out of
     * the sent map.
     */
    private String smoke;
    /**
     * Drinking code, same three values and the same null and "" rules as smoke.
     */
    private String drink;
    /**
     * Exercise code "01" to "04" for the everyday, onemore, sometime and never rows; null or ""
     * means no choice.
     */
    private String motion;
    /**
     * Saved values read from the intent; when null, initData preselects nothing.
     */
    private UserInfoVo habit;
    /**
     * Result map filled by the confirm action; it is a field, so a key put by an earlier confirm
     * stays in it if a later confirm skips that key.
     */
    HashMap<String, String> hashMapmap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo_habit);
        ButterKnife.bind(this);
        // The extra must be a serializable UserInfoVo or the cast throws; a missing extra yields
        // null.
        habit = (UserInfoVo) this.getIntent().getSerializableExtra("habit");
        // Must run before initData: it creates the diet list that initData adds to, and sets every
        // tag to 4, which would wipe the checked state initData writes.
        findView();
        initData();
    }

    /**
     * Copies the saved habit codes into the fields and checks the matching indicators by setting
     * tag 0 and the checked image; any code not listed below selects nothing and leaves its field
     * null.
     */
    private void initData() {
        if (habit != null) {
            // Exercise codes are tested out of numeric order, but each code still maps to one row:
            // "01" everyday, "02" onemore, "03" sometime, "04" never.
            if (!TextUtils.isEmpty(habit.exerciseHabits)) {
                if ("01".equals(habit.exerciseHabits)) {
                    motion = "01";
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_everyday.setTag(0);
                } else if ("03".equals(habit.exerciseHabits)) {
                    motion = "03";
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_sometime.setTag(0);
                } else if ("02".equals(habit.exerciseHabits)) {
                    motion = "02";
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_onemore.setTag(0);
                } else if ("04".equals(habit.exerciseHabits)) {
                    motion = "04";
                    iv_motion_never.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_never.setTag(0);
                }
            }
            // Drinking codes: "01" everyday, "02" sometime, "03" never.
            if (!TextUtils.isEmpty(habit.drinkingHabits)) {
                if ("01".equals(habit.drinkingHabits)) {
                    drink = "01";
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_n);
                    iv_drink_everyday.setTag(0);
                } else if ("02".equals(habit.drinkingHabits)) {
                    drink = "02";
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_n);
                    iv_drink_sometime.setTag(0);
                } else if ("03".equals(habit.drinkingHabits)) {
                    drink = "03";
                    iv_drink_never.setImageResource(R.drawable.btn_checked_n);
                    iv_drink_never.setTag(0);
                }
            }
            // Smoking codes use the same mapping as drinking.
            if (!TextUtils.isEmpty(habit.smokingHabits)) {
                if ("01".equals(habit.smokingHabits)) {
                    smoke = "01";
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_n);
                    iv_smoke_everyday.setTag(0);
                } else if ("02".equals(habit.smokingHabits)) {
                    smoke = "02";
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_n);
                    iv_smoke_sometime.setTag(0);
                } else if ("03".equals(habit.smokingHabits)) {
                    smoke = "03";
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_n);
                    iv_smoke_never.setTag(0);
                }
            }

            // Diet is a comma list such as "01,03," as written by the confirm action; split drops
            // trailing empty strings, so that gives ["01","03"], checking balanced and greens.
            if (!TextUtils.isEmpty(habit.dietHabits)) {
                String[] s = habit.dietHabits.split(",");
                for (int i = 0; i < s.length; i++) {

                    // Each entry is compared with all six codes independently; entries matching
                    // none are ignored, and a repeated entry is added to diet only once because of
                    // the contains checks.
                    if ("01".equals(s[i])) {
                        if (!diet.contains(s[i])) {
                            diet.add(s[i]);
                        }
                        iv_diet_balanced.setImageResource(R.drawable.btn_checked_n);
                        iv_diet_balanced.setTag(0);
                    }
                    if ("03".equals(s[i])) {
                        if (!diet.contains(s[i])) {
                            diet.add(s[i]);
                        }
                        iv_diet_greens.setImageResource(R.drawable.btn_checked_n);
                        iv_diet_greens.setTag(0);
                    }
                    if ("02".equals(s[i])) {
                        if (!diet.contains(s[i])) {
                            diet.add(s[i]);
                        }
                        iv_diet_meat.setImageResource(R.drawable.btn_checked_n);
                        iv_diet_meat.setTag(0);
                    }
                    if ("05".equals(s[i])) {
                        if (!diet.contains(s[i])) {
                            diet.add(s[i]);
                        }
                        iv_diet_oil.setImageResource(R.drawable.btn_checked_n);
                        iv_diet_oil.setTag(0);
                    }
                    if ("04".equals(s[i])) {
                        if (!diet.contains(s[i])) {
                            diet.add(s[i]);
                        }
                        iv_diet_salty.setImageResource(R.drawable.btn_checked_n);
                        iv_diet_salty.setTag(0);
                    }
                    if ("06".equals(s[i])) {
                        if (!diet.contains(s[i])) {
                            diet.add(s[i]);
                        }
                        iv_diet_sweet.setImageResource(R.drawable.btn_checked_n);
                        iv_diet_sweet.setTag(0);
                    }
                }
            }
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("生活习惯");
        // Back button: leaves without sending anything, so edits are discarded.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

        });
        // Confirm button shown as text; it publishes the current choices and then leaves.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.sure);
            }

            @Override
            public void performAction(View view) {
                // Joins diet with a comma after every code, e.g. ["02","05"] becomes "02,05,";
                // initData parses that same trailing-comma form.
                StringBuilder builder = new StringBuilder();

                if (diet != null && diet.size() > 0) {
                    for (int i = 0; i < diet.size(); i++) {
                        builder.append(diet.get(i));
                        builder.append(",");
                    }
                }
                // dietHabits is always put, as "" when nothing is chosen, whereas the three
                // single-choice keys are put only when a code is set.
                hashMapmap.put("dietHabits", builder.toString());

                if (!TextUtils.isEmpty(smoke)) {
                    hashMapmap.put("smokingHabits", smoke);
                }
                if (!TextUtils.isEmpty(drink)) {
                    hashMapmap.put("drinkingHabits", drink);
                }
                if (!TextUtils.isEmpty(motion)) {
                    hashMapmap.put("exerciseHabits", motion);
                }
                // setPackage limits delivery to receivers in this app; a receiver gets the fixed
                // "index" value 10 and the map, which is Serializable as a HashMap.
                Intent intent = new Intent("com.bs.cloud.pub.chaoyang.info.setting.action");
                intent.setPackage(getPackageName());
                intent.putExtra("index", 10);
                intent.putExtra("map", hashMapmap);
                sendBroadcast(intent);
                // The broadcast is sent before going back, so its result does not depend on this
                // screen staying open.
                back();
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        // Created here rather than in initData because initData adds to it and onClick's diet
        // cases call contains, add and remove on it.
        diet = new ArrayList<>();
        // Every indicator starts as 4 (unchosen) so that each (int) getTag() cast in onClick finds
        // an Integer.
        iv_diet_balanced.setTag(4);
        iv_diet_meat.setTag(4);
        iv_diet_greens.setTag(4);
        iv_diet_salty.setTag(4);
        iv_diet_oil.setTag(4);
        iv_diet_sweet.setTag(4);
        iv_smoke_everyday.setTag(4);
        iv_smoke_sometime.setTag(4);
        iv_smoke_never.setTag(4);
        iv_drink_everyday.setTag(4);
        iv_drink_sometime.setTag(4);
        iv_drink_never.setTag(4);
        iv_motion_everyday.setTag(4);
        iv_motion_onemore.setTag(4);
        iv_motion_sometime.setTag(4);
        iv_motion_never.setTag(4);
        // Listeners are set only after all tags exist, so no click can reach onClick with a null
        // tag.
        rl_diet_balanced.setOnClickListener(this);
        rl_diet_meat.setOnClickListener(this);
        rl_diet_greens.setOnClickListener(this);
        rl_diet_salty.setOnClickListener(this);
        rl_diet_oil.setOnClickListener(this);
        rl_diet_sweet.setOnClickListener(this);

        rl_smoke_everyday.setOnClickListener(this);
        rl_smoke_sometime.setOnClickListener(this);
        rl_smoke_never.setOnClickListener(this);
        rl_drink_everyday.setOnClickListener(this);
        rl_drink_sometime.setOnClickListener(this);
        rl_drink_never.setOnClickListener(this);
        rl_motion_everyday.setOnClickListener(this);
        rl_motion_onemore.setOnClickListener(this);
        rl_motion_sometime.setOnClickListener(this);
        rl_motion_never.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Example: drink is "02" and the user taps everyday; iv_drink_everyday's tag is 4, so
            // the else branch checks everyday, unchecks sometime and never, and sets drink to
            // "01". Tapping everyday again takes the first branch and sets drink to "".
            case R.id.rl_drink_everyday:
                if ((int) iv_drink_everyday.getTag() == 0) {
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_never.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_everyday.setTag(4);
                    rl_drink_sometime.setTag(4);
                    rl_drink_never.setTag(4);
                    drink = "";
                } else {
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_n);
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_never.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_everyday.setTag(0);
                    iv_drink_never.setTag(4);
                    iv_drink_sometime.setTag(4);
                    drink = "01";
                }
                break;
            // The never row stores "03", the same code initData maps to iv_drink_never.
            case R.id.rl_drink_never:
                if ((int) iv_drink_never.getTag() == 0) {
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_never.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_never.setTag(4);
                    iv_drink_sometime.setTag(4);
                    iv_drink_everyday.setTag(4);
                    drink = "";
                } else {
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_never.setImageResource(R.drawable.btn_checked_n);
                    iv_drink_never.setTag(0);
                    iv_drink_sometime.setTag(4);
                    iv_drink_everyday.setTag(4);
                    drink = "03";
                }
                break;
            // The sometime row stores "02"; its chosen state is read from iv_drink_sometime's tag.
            case R.id.rl_drink_sometime:
                if ((int) iv_drink_sometime.getTag() == 0) {
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_never.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setTag(4);
                    iv_drink_everyday.setTag(4);
                    iv_drink_never.setTag(4);
                    drink = "";
                } else {
                    iv_drink_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setImageResource(R.drawable.btn_checked_n);
                    iv_drink_never.setImageResource(R.drawable.btn_checked_p);
                    iv_drink_sometime.setTag(0);
                    iv_drink_everyday.setTag(4);
                    iv_drink_never.setTag(4);
                    drink = "02";
                }
                break;

            // Smoking follows the drinking pattern with codes "01", "03" and "02" for the
            // everyday, never and sometime rows.
            case R.id.rl_smoke_everyday:
                if ((int) iv_smoke_everyday.getTag() == 0) {
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_everyday.setTag(4);
                    iv_smoke_sometime.setTag(4);
                    iv_smoke_never.setTag(4);
                    smoke = "";
                } else {
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_n);
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_everyday.setTag(0);
                    iv_smoke_sometime.setTag(4);
                    iv_smoke_never.setTag(4);
                    smoke = "01";
                }
                break;
            // Clearing resets all three smoking tags to 4 and smoke to "", so confirm omits
            // smokingHabits.
            case R.id.rl_smoke_never:
                if ((int) iv_smoke_never.getTag() == 0) {
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_everyday.setTag(4);
                    iv_smoke_sometime.setTag(4);
                    iv_smoke_never.setTag(4);
                    smoke = "";
                } else {
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_n);
                    iv_smoke_never.setTag(0);
                    iv_smoke_sometime.setTag(4);
                    iv_smoke_everyday.setTag(4);
                    smoke = "03";
                }
                break;
            // Selecting sometime gives it tag 0 and the other two smoking rows tag 4, keeping
            // exactly one chosen.
            case R.id.rl_smoke_sometime:
                if ((int) iv_smoke_sometime.getTag() == 0) {
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_everyday.setTag(4);
                    iv_smoke_sometime.setTag(4);
                    iv_smoke_never.setTag(4);
                    smoke = "";
                } else {
                    iv_smoke_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_sometime.setImageResource(R.drawable.btn_checked_n);
                    iv_smoke_never.setImageResource(R.drawable.btn_checked_p);
                    iv_smoke_sometime.setTag(0);
                    iv_smoke_everyday.setTag(4);
                    iv_smoke_never.setTag(4);
                    smoke = "02";
                }

                break;

            // Exercise has four rows, so each branch updates four images and four tags to keep at
            // most one chosen.
            case R.id.rl_motion_everyday:
                if ((int) iv_motion_everyday.getTag() == 0) {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(4);
                    motion = "";
                } else {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(0);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(4);
                    motion = "01";
                }
                break;
            // The onemore row stores "02", matching the code initData maps to iv_motion_onemore.
            case R.id.rl_motion_onemore:
                if ((int) iv_motion_onemore.getTag() == 0) {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(4);
                    motion = "";
                } else {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(0);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(4);
                    motion = "02";
                }
                break;
            // The sometime row stores "03".
            case R.id.rl_motion_sometime:
                if ((int) iv_motion_sometime.getTag() == 0) {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(4);
                    motion = "";
                } else {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(0);
                    iv_motion_never.setTag(4);
                    motion = "03";
                }
                break;
            // The never row stores "04"; clearing any chosen exercise row sets motion to "".
            case R.id.rl_motion_never:
                if ((int) iv_motion_never.getTag() == 0) {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(4);
                    motion = "";
                } else {
                    iv_motion_everyday.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_onemore.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_sometime.setImageResource(R.drawable.btn_checked_p);
                    iv_motion_never.setImageResource(R.drawable.btn_checked_n);
                    iv_motion_everyday.setTag(4);
                    iv_motion_onemore.setTag(4);
                    iv_motion_sometime.setTag(4);
                    iv_motion_never.setTag(0);
                    motion = "04";
                }
                break;
            // Diet toggles on their own: unchecking removes the code from diet, checking appends
            // it only if it is absent. Example: diet ["01"], tap meat gives ["01","02"], tap
            // balanced gives ["02"], and confirm sends "02,".
            case R.id.rl_diet_balanced:
                if ((int) iv_diet_balanced.getTag() == 0) {
                    iv_diet_balanced.setImageResource(R.drawable.btn_checked_p);
                    iv_diet_balanced.setTag(4);
                    diet.remove("01");
                } else {
                    iv_diet_balanced.setImageResource(R.drawable.btn_checked_n);
                    iv_diet_balanced.setTag(0);
                    if (!diet.contains("01")) {
                        diet.add("01");
                    }
                }
                break;
            // Meat uses code "02".
            case R.id.rl_diet_meat:
                if ((int) iv_diet_meat.getTag() == 0) {
                    iv_diet_meat.setTag(4);
                    iv_diet_meat.setImageResource(R.drawable.btn_checked_p);
                    diet.remove("02");
                } else {
                    iv_diet_meat.setImageResource(R.drawable.btn_checked_n);
                    iv_diet_meat.setTag(0);
                    if (!diet.contains("02")) {
                        diet.add("02");
                    }
                }
                break;
            // Greens uses code "03".
            case R.id.rl_diet_greens:
                if ((int) iv_diet_greens.getTag() == 0) {
                    iv_diet_greens.setTag(4);
                    iv_diet_greens.setImageResource(R.drawable.btn_checked_p);
                    diet.remove("03");
                } else {
                    iv_diet_greens.setTag(0);
                    iv_diet_greens.setImageResource(R.drawable.btn_checked_n);
                    if (!diet.contains("03")) {
                        diet.add("03");
                    }
                }
                break;
            // Salty uses code "04".
            case R.id.rl_diet_salty:
                if ((int) iv_diet_salty.getTag() == 0) {
                    iv_diet_salty.setTag(4);
                    iv_diet_salty.setImageResource(R.drawable.btn_checked_p);
                    diet.remove("04");
                } else {
                    iv_diet_salty.setTag(0);
                    iv_diet_salty.setImageResource(R.drawable.btn_checked_n);
                    if (!diet.contains("04")) {
                        diet.add("04");
                    }
                }
                break;
            // Oil uses code "05".
            case R.id.rl_diet_oil:
                if ((int) iv_diet_oil.getTag() == 0) {
                    iv_diet_oil.setTag(4);
                    iv_diet_oil.setImageResource(R.drawable.btn_checked_p);
                    diet.remove("05");
                } else {
                    iv_diet_oil.setTag(0);
                    iv_diet_oil.setImageResource(R.drawable.btn_checked_n);
                    if (!diet.contains("05")) {
                        diet.add("05");
                    }
                }
                break;
            // Sweet uses code "06".
            case R.id.rl_diet_sweet:
                if ((int) iv_diet_sweet.getTag() == 0) {
                    iv_diet_sweet.setTag(4);
                    iv_diet_sweet.setImageResource(R.drawable.btn_checked_p);
                    diet.remove("06");
                } else {
                    iv_diet_sweet.setTag(0);
                    iv_diet_sweet.setImageResource(R.drawable.btn_checked_n);
                    if (!diet.contains("06")) {
                        diet.add("06");
                    }
                }
                break;
            // Clicks from any view other than the registered rows change nothing.
            default:
                break;
        }
    }
}
