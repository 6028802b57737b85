/*
 * Shows the logged-in user's record for one chronic disease. A header holds avatar, name, sex and
 * age, and below it a tab bar drives a pager of two fragments: the disease record and its
 * follow-up visits. onCreate reads the disease type from the intent before calling findView,
 * because findView chooses the pages by that type. The record fragment of the chosen type is also
 * kept in a public field.
 */
package com.bs.cloud.activity.app.home.disease;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;

import com.ralvomex.xlibs.widget.NetImageView;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.disease.diabetes.DiseaseDiabetesDocumentFragment;
import com.bs.cloud.activity.app.home.disease.diabetes.DiseaseDiabetesVisitFragment;
import com.bs.cloud.activity.app.home.disease.hypertension.DiseaseHypertensionDocumentFragment;
import com.bs.cloud.activity.app.home.disease.hypertension.DiseaseHypertensionVisitFragment;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName:DiseaseAct
 * Description: 我的档案
 */

public class DiseaseAct extends BaseActivity {
    /**
     * Values of the "Key1" intent extra that findView switches on.
     */
    public static final int TYPE_DIABETES = 0; // 糖尿病档案
    public static final int TYPE_HYPERTENSION = 1; // 高血压档案

    /**
     * Only the field matching mType is assigned in findView; the other stays null for the life of
     * the activity.
     */
    public DiseaseDiabetesDocumentFragment mDiseaseDiabetesDocumentFragment;
    public DiseaseHypertensionDocumentFragment mDiseaseHypertensionDocumentFragment;
    ViewPager mViewPager;
    int mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act);
        findActionBarWithBack("我的档案");

        // The extra defaults to 0, so an intent without "Key1" opens the diabetes record.
        mType = getIntent().getIntExtra("Key1", 0);

        UserInfoVo user = application.getUserInfo();
        // With no user the header views keep their layout defaults, but the tabs below are still
        // built.
        if (user != null) {
            NetImageView _headPic = (NetImageView) findViewById(R.id.disease_img);
            String headUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, user.avatar);
            _headPic.loadWithCircle(headUrl, R.drawable.avatar_none); // 头像

            int age = DateUtil.getAge(user.dob);
            setText(R.id.disease_name, CommonUtil.getUserName(user.personName));
            // DateUtil.getAge results of 0 or less are shown as blank, so only the sex text and a
            // trailing space appear.
            setText(R.id.disease_sex_age, user.getSexValue() + " " + (age > 0 ? age : ""));
        }

        findView();
    }

    @Override
    public void findView() {
        // Declared final because the anonymous adapter below captures it and reads it for every
        // page lookup.
        final List<Pair<Fragment, String>> fragments = new ArrayList<>();
        // A type other than the two constants adds no pages, leaving both the pager and the tabs
        // empty.
        switch (mType) {
            case TYPE_DIABETES:
                mDiseaseDiabetesDocumentFragment = new DiseaseDiabetesDocumentFragment();
                fragments.add(new Pair<Fragment, String>(mDiseaseDiabetesDocumentFragment, "糖尿病档案"));
                fragments.add(new Pair<Fragment, String>(new DiseaseDiabetesVisitFragment(), "随访记录"));
                break;
            case TYPE_HYPERTENSION:
                mDiseaseHypertensionDocumentFragment = new DiseaseHypertensionDocumentFragment();
                fragments.add(new Pair<Fragment, String>(mDiseaseHypertensionDocumentFragment, "高血压档案"));
                fragments.add(new Pair<Fragment, String>(new DiseaseHypertensionVisitFragment(), "随访记录"));
                break;
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.disease_tab);
        mViewPager = (ViewPager) findViewById(R.id.disease_pager);

        // The adapter serves pages and titles straight from the list by position, so the list
        // order is the tab order.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position).first;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).second;
            }
        });

        // Tabs are created from the adapter's page count and getPageTitle, so this call needs the
        // adapter set first.
        tabLayout.setupWithViewPager(mViewPager);
        // The limit equals the page count (2), so both fragments stay alive while switching tabs
        // rather than being destroyed by the state pager adapter.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }
}
