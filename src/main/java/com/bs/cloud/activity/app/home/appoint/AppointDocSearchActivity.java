/*
 * Searches the server for the doctors and departments of one department and lists them. onCreate
 * reads the "userInfo" and "deptsub" extras. Each doSearch posts a registration-service request
 * with the org id, department id, an empty start date and the typed name. A non-empty answer gives
 * MyAdapter the regPlanInfoBeanList plus the key to highlight. The loading, empty and error views
 * follow the request's progress, and tapping a row opens a doctor or department detail screen.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseSearchActivity;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.appoint.AppointDocListVo;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.event.AppointSubmitSuccessEvent;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointDocSearchActivity extends BaseSearchActivity {

    MyAdapter adapter;
    UserInfoVo userInfoVo;
    /**
     * Department whose orgId and regDeptId scope every query; if the "deptsub" extra is absent,
     * both are sent as empty strings.
     */
    private DeptSubBaseVo deptSubBaseVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        deptSubBaseVo = (DeptSubBaseVo) getIntent().getSerializableExtra("deptsub");
        findView();
    }

    @Override
    public void findView() {
        super.findView();
        initPtrFrameLayout();
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void doSearch(String key) {
        // No local filtering: every search goes to the server, including one with an empty key.
        taskGetData(key);
    }

    /**
     * Delegates to the adapter, so the screen counts as empty whenever no rows are loaded,
     * including after setDatas(null).
     */
    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    private void taskGetData(String key) {
        // These headers pick the remote service and method and carry the current access token
        // taken from application.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.registrationService");
        headers.put("X-Service-Method", "queryDoctorPlanListByDateCY");
        headers.put("X-Access-Token", application.getAccessToken());
        // The body is a positional list, so reordering the adds changes what each value means; a
        // null or empty key sends an empty name.
        List<Object> listT = new ArrayList<>();
        listT.add(deptSubBaseVo != null ? deptSubBaseVo.orgId : "");//医院ID
        listT.add(deptSubBaseVo != null ? deptSubBaseVo.regDeptId : "");//科室id
        listT.add("");//开始日期
        listT.add(TextUtils.isEmpty(key) ? "" : key);//医生姓名
        NetClient.post(baseActivity, "*.jsonRequest", headers, listT, AppointDocListVo.class, new NetClient.Listener<AppointDocListVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<AppointDocListVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    // A successful answer with no data, or with a null or empty
                    // regPlanInfoBeanList, clears the rows and shows the empty view rather than
                    // leaving old results on screen.
                    if (result.isEmpty() || result.data.regPlanInfoBeanList == null || result.data.regPlanInfoBeanList.size() <= 0) {
                        adapter.setDatas(null);
                        showEmptyView();
                    } else {
                        restoreView();
                        // key is the value captured by this call, so highlights match the query
                        // that produced these rows; it is set before setDatas so the new rows see
                        // it.
                        adapter.setKey(key);
                        adapter.setDatas(result.data.regPlanInfoBeanList);
                    }
                } else {
                    // A failure reported by the server shows its message, then reuses the
                    // network-failure path, which ends the refresh and shows the error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                frame.refreshComplete();
                showErrorView();
            }
        });
    }


    @Override
    protected boolean createHis(LinearLineWrapLayout layout) {
        return false;
    }

    @Override
    protected void clearHis() {
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<AppointDocVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> mDatas, int position) {
            AppointDocVo item = mDatas.get(position);
            // isDoc with hasNum is tested before isDept. A doctor opens the detail screen only
            // when hasNum() is true; a doctor without it fails both checks, and the tap does
            // nothing.
            if (item.isDoc() && item.hasNum()) {
                Intent intent = new Intent(baseContext, AppointDocDetailActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            } else if (item.isDept()) {
                Intent intent = new Intent(baseContext, AppointDeptDetailActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("userInfo", userInfoVo);
                startActivity(intent);
            }
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, AppointDocVo data, int position, int viewType) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<AppointDocVo> mDatas, int position) {
            return false;
        }
    };


    static class MyAdapter extends CommonAdapter<AppointDocVo> {

        private String key;

        public void setKey(String key) {
            this.key = key;
        }

        public MyAdapter() {
            super(R.layout.item_appoint_doc, null);
        }

        @Override
        protected void convert(ViewHolder viewHolder, AppointDocVo item, int position) {
            SimpleDraweeView dvHeader = (SimpleDraweeView) viewHolder.getView(R.id.dvHeader);
            TextView tvName = (TextView) viewHolder.getView(R.id.tvName);
            TextView tvLevel = (TextView) viewHolder.getView(R.id.tvLevel);
            TextView tvState = (TextView) viewHolder.getView(R.id.tvState);
            TextView tvIntro = (TextView) viewHolder.getView(R.id.tvIntro);
            // There are four cases: without a key, names are drawn plain; with a key, they are
            // highlighted in orange. Doctors load an avatar, while departments use the fixed
            // dept_nomal image and an empty level.
            if (TextUtils.isEmpty(key)) {
                if (item.isDoc()) {
                    // The avatar URL is the file id resolved against Constants.HttpImgUrl, then
                    // sized to the view's layout width; item.getDefaultHeader() is the fallback
                    // image.
                    ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dvHeader.getLayoutParams().width), item.getDefaultHeader());
                    tvName.setText(StringUtil.notNull(item.doctorName));
                    tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                    tvIntro.setText("擅长: " + StringUtil.notNull(item.diseaseName, "暂无"));
                } else {
                    ImageUtil.showNetWorkImage(dvHeader, "", R.drawable.dept_nomal);
                    tvName.setText(StringUtil.notNull(item.regDeptName));
                    tvLevel.setText("");
                    tvIntro.setText("擅长: 暂无");
                }
            } else {
                int color = ContextCompat.getColor(viewHolder.getContext(), R.color.orange);
                if (item.isDoc()) {
                    ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId), dvHeader.getLayoutParams().width), item.getDefaultHeader());
                    tvName.setText(SpanUtil.getSS(item.doctorName, key, color));
                    tvLevel.setText(StringUtil.notNull(item.doctorLevelText));
                    // With a key, the intro line is shown for doctors and hidden for departments.
                    tvIntro.setVisibility(View.VISIBLE);
                    tvIntro.setText("擅长: " + SpanUtil.getSS(StringUtil.notNull(item.diseaseName, "暂无"), key, color));
                } else {
                    ImageUtil.showNetWorkImage(dvHeader, "", R.drawable.dept_nomal);
                    tvName.setText(SpanUtil.getSS(item.regDeptName, key, color));
                    tvLevel.setText("");
                    tvIntro.setVisibility(View.GONE);
                }
            }
            // getState gives a label and a background resource, or null to hide the badge;
            // visibility is set both ways because row views are recycled.
            Pair<String, Integer> pair = item.getState();
            if (pair == null) {
                tvState.setVisibility(View.GONE);
            } else {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(pair.first);
                tvState.setBackgroundResource(pair.second);
            }
            EffectUtil.addClickEffect(viewHolder.getConvertView());
        }

    }


    /**
     * When an AppointSubmitSuccessEvent is posted to EventBus while this activity is registered,
     * it arrives on the main thread and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointSubmitSuccess(AppointSubmitSuccessEvent event) {
        finish();
    }


}
