/*
 * Builds a home screen for finding doctors from one getHomePageData request: on success the
 * response's doctor, disease and hospital lists each fill their own section, and a section whose
 * list is null or empty is left as laid out. Doctors are cut into pages of doctorPageSize cells
 * shown in a ViewPager, and the dots already in ll_points are bound one per page. imageViews and
 * currentPosition are shared by setDoctorView and the page listener to keep exactly one dot
 * disabled as the current one. The header links and each item open other screens through intents.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.finddoctor.HomePagerAdapter;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.WrapViewpager;
import com.bs.cloud.model.home.finddoctor.HotDiseaseVo;
import com.bs.cloud.model.home.finddoctor.HotDoctorVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.finddoctor.HotMainVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.AutoScaleTextView;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorActivity extends BaseActivity implements View.OnClickListener {
    WrapViewpager pager_doc;
    TextView findAllDoc;
    TextView findAllDisease;
    TextView findAllOrg;
    LinearLayout orgLay;
    LinearLayout ll_points;//圆点指示器
    LinearLineWrapLayout diseaseLay;
    LinearLayout searchLay;
    ScrollView scrollView;
    LinearLayout llSickness;

    /**
     * Filled by setDoctorView with one dot per doctor page; a disabled dot marks the page on
     * screen.
     */
    private ImageView[] imageViews;// 圆点指示器
    private List<View> viewList;//view列表
    /**
     * Doctor cells per pager page, and also the divisor for the cell width that doctor and disease
     * items share.
     */
    private int doctorPageSize = 3;

    /**
     * Index of the selected doctor page; it starts at 0 so the first dot is disabled before any
     * swipe, and onPageSelected updates it.
     */
    private int currentPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor);
        // Binding must follow setContentView, since the fields are looked up in the inflated
        // layout, and must precede findView, which already uses llSickness.
        ButterKnife.bind(this);
        findView();
        initData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("便捷寻医");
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
        // The section wrapped by llSickness stays hidden on this screen; nothing here shows it
        // again.
        llSickness.setVisibility(View.GONE);
    }

    private void initData() {
        findAllDoc.setOnClickListener(this);
        findAllDisease.setOnClickListener(this);
        findAllOrg.setOnClickListener(this);
        searchLay.setOnClickListener(this);

        // Without a network the request is not sent, so the scroll view keeps its layout
        // visibility and no section is filled.
        if (CommonUtil.isNetworkAvailable(this)) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLay:
                startActivity(new Intent(baseContext, SearchActivity.class));
                break;
            case R.id.findAllDoc://热门医生
                Intent docIntent = new Intent(baseContext, HotDoctorActivity.class);
                // The hot-doctor list is opened with type 1 and a fixed title; disease items open
                // the same screen with type 2 and the disease name.
                docIntent.putExtra("type", 1);
                docIntent.putExtra("title", "热门医生");
                startActivity(docIntent);
                break;
            case R.id.findAllDisease://常见疾病
                startActivity(new Intent(baseContext, CommonDiseaseActivity.class));
                break;
            case R.id.findAllOrg://所有医院
                startActivity(new Intent(baseContext, HotHospitalActivity.class));
                break;
        }
    }

    private void setView(HotMainVo data) {
        // Cell width is the width from AppApplication.getWidthPixels() less the value of
        // DensityUtil.dip2px(baseContext, 18), split into doctorPageSize columns; e.g. 1080 and 54
        // give (1080 - 54) / 3 = 342 px.
        int docWidth = (AppApplication.getWidthPixels() - DensityUtil.dip2px(baseContext, 18)) / doctorPageSize;
        // Each section is built only when its list holds at least one item.
        if (data.doctor != null && data.doctor.size() > 0) {
            setDoctorView(data.doctor, docWidth);
        }
        if (data.disease != null && data.disease.size() > 0) {
            setDisease(data.disease, docWidth);
        }

        if (data.hospital != null && data.hospital.size() > 0) {
            setOrgView(data.hospital);
        }
    }

    void setDisease(final List<HotDiseaseVo> list, int docWidth) {
        // One tappable text cell per disease is appended to diseaseLay at the doctor cell width;
        // nothing clears the container first, and getData runs once per activity from initData.
        for (final HotDiseaseVo vo : list) {
            View v = LayoutInflater.from(baseContext).inflate(R.layout.item_hot_disease_text, null);
            AutoScaleTextView text = (AutoScaleTextView) v.findViewById(R.id.text);
            text.setText(vo.hotDisName);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, HotDoctorActivity.class);
                    intent.putExtra("title", vo.hotDisName);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
            });
            v.setLayoutParams(new ViewGroup.LayoutParams(docWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            diseaseLay.addView(v);
        }
    }


    void setDoctorView(List<HotDoctorVo> list, int docWidth) {
        //生成动态视图
        viewList = new ArrayList<>();
        // Page count is the ceiling of size / doctorPageSize; for 7 doctors, (7 - 1) / 3 + 1 = 3
        // pages.
        int mod = (list.size() - 1) / doctorPageSize + 1;

        for (int i = 1; i <= mod; i++) {
            // Page i covers indices 3(i-1) up to 3i, capped at the list size; with 7 doctors the
            // pages are [0,3), [3,6) and [6,7).
            List<HotDoctorVo> sublist = list.subList(doctorPageSize * (i - 1), doctorPageSize * i >= list.size() ? list.size() : doctorPageSize * i);
            viewList.add(getDoctorView(sublist, docWidth));
        }
        imageViews = new ImageView[viewList.size()];
        // 绑定布局中已有的圆点

        for (int i = 0; i < viewList.size(); i++) {
            // Dots are not created here: the i-th existing child of ll_points is reused for page
            // i, so the layout needs at least as many children as there are pages.
            final ImageView pointView = (ImageView) ll_points.getChildAt(i);
            pointView.setTag(i);
            imageViews[i] = pointView;
            pointView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a dot jumps to its page without the scroll animation; the page
                    // listener then updates the dots.
                    pager_doc.setCurrentItem((Integer) pointView.getTag(), false);
                }
            });
        }
        // The dot at currentPosition (0 at first) is disabled to mark the starting page.
        imageViews[currentPosition].setEnabled(false);
        // With a single page the dots keep their layout visibility.
        if (mod > 1) {
            ll_points.setVisibility(View.VISIBLE);
        }
        // 设置Adapter
        pager_doc.setAdapter(new HomePagerAdapter(viewList));

        //设置监听
        pager_doc.setOnPageChangeListener(new myOnPageChangeListener());

    }


    /**
     * Builds one doctor cell with avatar, name and, when the level text is non-empty, the level;
     * otherwise tv_level keeps the layout's text.
     */
    private View getSingleDoctor(final HotDoctorVo vo, int docWidth) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(baseContext).inflate(R.layout.item_finddoc_pager_doc, null);
        SimpleDraweeView iv_doc = (SimpleDraweeView) layout.findViewById(R.id.iv_doc);
        TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
        TextView tv_level = (TextView) layout.findViewById(R.id.tv_level);
        String url = String.valueOf(vo.avatarFileId);
        // The avatar URL joins Constants.HttpImgUrl with the file id and is then sized by the
        // drawee's layout width; vo.getDefaultHeader() supplies the fallback image.
        ImageUtil.showNetWorkImage(iv_doc, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, url), iv_doc.getLayoutParams().width), vo.getDefaultHeader());
        tv_name.setText(vo.doctorName);
        if (!StringUtil.isEmpty(vo.doctorLevelText)) {
            tv_level.setText(vo.doctorLevelText);
        }
        layout.setLayoutParams(new ViewGroup.LayoutParams(docWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                // The detail screen receives the doctor converted by toAppointDocVo() together
                // with indexInfo.person.
                intent.putExtra("item", vo.toAppointDocVo());
                intent.putExtra("userInfo", indexInfo.person);
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Inflates one pager page and adds a cell for each doctor of the slice, at most doctorPageSize
     * of them.
     */
    private View getDoctorView(List<HotDoctorVo> subList, int docWidth) {
        View v = LayoutInflater.from(baseContext).inflate(R.layout.item_finddoc_home_grid, null);
        LinearLineWrapLayout appLayout = (LinearLineWrapLayout) v.findViewById(R.id.appLayout);
        for (final HotDoctorVo vo : subList) {
            appLayout.addView(getSingleDoctor(vo, docWidth));
        }
        return v;
    }

    void setOrgView(final List<HotHospitalVo> list) {
        for (final HotHospitalVo vo : list) {
            View v = LayoutInflater.from(baseContext).inflate(R.layout.item_hot_hospital, null);
            TextView tv_hospital_name = (TextView) v.findViewById(R.id.tv_hospital_name);
            tv_hospital_name.setText(vo.orgFullName);
            TextView tv_grade = (TextView) v.findViewById(R.id.tv_grade);
            tv_grade.setText(vo.orgLevelText);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, HospitalActivity.class);
                    // The whole hospital object goes into the intent, so its type must be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("vo", vo);
                    startActivity(intent);
                }
            });
            orgLay.addView(v);
        }
    }


    // 设置页面监听
    class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot, the one for position, is disabled and recorded in currentPosition;
            // every other dot is re-enabled.
            for (int i = 0; i < imageViews.length; i++) {
                if (i == position) {
                    currentPosition = position;
                    imageViews[position].setEnabled(false);
                } else {
                    imageViews[i].setEnabled(true);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }


    private void getData() {
        // Names service cas.seekService and method getHomePageData in headers along with the
        // user's access token, and sends an empty parameter list.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.seekService");
        headers.put("X-Service-Method", "getHomePageData");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList parameters = new ArrayList<>();
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                parameters,
                HotMainVo.class,
                new NetClient.Listener<HotMainVo>() {
                    @Override
                    public void onSuccess(ResultModel<HotMainVo> result) {
                        if (result.isSuccess()) {
                            // The scroll view is revealed on any successful reply, even when data
                            // is null and no section is built.
                            scrollView.setVisibility(View.VISIBLE);
                            if (result.data != null) {
                                setView(result.data);
                            }
                        } else {
                            showToast(result.getToast());
                        }
                        // The loading dialog opened in onPrepare is closed here after a success or
                        // a server-side error toast, and in onFaile after a failed request.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        dismissLoadingDialog();
                    }
                });
    }


}
