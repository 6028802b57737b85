/*
 * Shows the list of saved readings for one measurement kind, picked by the int extra "key1" (0
 * when absent). That value sets the screen title and decides which fragment fills the container.
 * Type 0 gets the blood-pressure record fragment, type 5 the blood-sugar one, and every other
 * value the generic list fragment.
 */
package com.selverio.healthy.view.index.detect;

import android.os.Bundle;

import com.ralvomex.jkjc.R;
import com.selverio.healthy.view.base.BaseFragmentActivity;
import com.selverio.healthy.view.index.detect.graph.BloodListFragment;
import com.selverio.healthy.view.index.detect.graph.BloodPressureRecordFragment;
import com.selverio.healthy.view.index.detect.graph.SugarRecordFragment;

public class BloodListActivity extends BaseFragmentActivity {
    /**
     * Public so other code can read the measurement kind after onCreate has set it.
     */
    public int  type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jkjc_activity_blood_list);

        type = getIntent().getIntExtra("key1", 0);
        initBackButton();

        // Only 0, 1, 2, 4, 5, 7, 8 and 10 have a title; any other value, such as 3 or 6, leaves
        // the title empty.
        setTitleText(
                type == 0
                        ? "血压记录"
                        : type == 1
                                ? "血氧列表"
                                : type == 2
                                        ? "体温列表"
                                        : type == 4
                                                ? "体重列表"
                                                : type == 5
                                                        ? "血糖列表"
                                                        : type == 7
                                                                ? "体脂列表"
                                                                : type == 8
                                                                        ? "心率列表"
                                                                        :
                                                                        type == 10
                                                                                ? "胎心记录" : "");

    switchFragment(currentFragment, type == 0 ? new BloodPressureRecordFragment() : type == 5 ? new SugarRecordFragment() : new BloodListFragment(), R.id.confainer);
    }
}
