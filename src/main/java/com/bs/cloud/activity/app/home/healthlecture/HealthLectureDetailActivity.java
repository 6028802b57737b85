/*
 * Shows one lecture through data binding. It reads the LectureVo that HealthLectureFragment puts
 * under "Key1" and binds it to the layout after a short loading dialog.
 */
package com.bs.cloud.activity.app.home.healthlecture;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.databinding.ActivityLectureDetailBinding;
import com.bs.cloud.model.healthlecture.LectureVo;

public class HealthLectureDetailActivity extends BaseActivity {

    ActivityLectureDetailBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_lecture_detail);

        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBarWithBack("讲座");
    }

    private void initData() {
        showLoadingDialog();
        // The dialog shows first, and the lecture is bound 500 ms later on the root view's
        // handler. Until then the layout shows no lecture data.
        mBinding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                // If the extra is missing, the cast yields null and a null lecture is bound.
                LectureVo mLectureVo = (LectureVo) getIntent().getSerializableExtra("Key1");
                mBinding.setLec(mLectureVo);
            }
        }, 500);

    }
}
