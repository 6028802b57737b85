/*
 * Shows the doctors of one organisation, fetched once when the screen opens, and opens a consult
 * screen for the tapped doctor. onCreate reads the orgId extra, binds views, sets up the action
 * bar and adapter in findView, then posts the request in taskGetData. The response callback either
 * fills the adapter or switches to the empty or error view. MyAdapter draws each FeverDoctorVo row
 * and forwards a tap on the whole row to adapterListener, which starts FeverConsultActivity with
 * that item.
 */
package com.bs.cloud.activity.app.home.feverclinics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.finddoctor.FeverDoctorItemVo;
import com.bs.cloud.model.home.finddoctor.FeverDoctorVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FeverDoctorActivity extends BaseActivity {
    // Bound by FeverDoctorActivity_ViewBinding
    RecyclerView recyclerview;
    /**
     * Created in findView and filled only by the taskGetData success callback, so findView must
     * run before any response can arrive.
     */
    MyAdapter adapter;
    /**
     * Taken from the "orgId" intent extra; if the extra is absent this is null, and null is then
     * sent as the only request parameter.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fever_doctor);
        // Must run before findView, because findView hands recyclerview to RecyclerViewUtil and
        // the adapter, and only the binding sets that field.
        ButterKnife.bind(this);
        orgId = getIntent().getStringExtra("orgId");
        findView();
        // Runs last so that actionBar and adapter already exist when onPrepare and onSuccess use
        // them.
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约记录");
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
        adapter = new MyAdapter();
        // The listener set here is what MyAdapter.convert reads as mOnItemClickListener when a row
        // is tapped.
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Only onItemViewClick does anything; MyAdapter calls it directly from each row's click
     * handler with viewType -1, while onItemClick stays empty and onItemLongClick returns false.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<FeverDoctorVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, FeverDoctorVo data, int position, int viewType) {
            Intent mIntent = new Intent(baseContext, FeverConsultActivity.class);
            // The tapped row's FeverDoctorVo is passed under the key "feverVo" for the consult
            // screen to read.
            mIntent.putExtra("feverVo", data);
            startActivity(mIntent);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FeverDoctorVo> data, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FeverDoctorVo> data, int position) {
            return false;
        }
    };

    private void taskGetData() {
        // These headers choose the remote service and method and carry the current user's access
        // token for the call.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.orgService");
        headers.put("X-Service-Method", "findFeverDoct");
        headers.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> params = new ArrayList<>();
        // The request body is a list holding just the organisation id.
        params.add(orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, params, FeverDoctorVo.class, new
                NetClient.Listener<ArrayList<FeverDoctorVo>>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<FeverDoctorVo>> result) {
                        dismissLoadingDialog();
                        // A successful but empty result shows the empty view; a failed result
                        // shows the empty view, toasts the server message, then calls onFaile,
                        // which closes the dialog again and replaces it with the error view.
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                adapter.addDatas(result.data);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showEmptyView();
                            showToast(result.getToast());
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        dismissLoadingDialog();
                        showErrorView();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static class MyAdapter extends CommonAdapter<FeverDoctorVo> {

        public MyAdapter() {
            // Starts with no data; rows arrive later through addDatas in the network callback.
            super(R.layout.item_fever_doctor, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final FeverDoctorVo item, final int position) {
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_number = holder.getView(R.id.tv_number);
            TextView tv_address = holder.getView(R.id.tv_address);

            // The head image URL is built from the image host plus certificateHead, then sized to
            // the avatar view's layout width, with avatar_none as the placeholder.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.certificateHead), riv_head.getLayoutParams().width), R.drawable.avatar_none);
            tv_name.setText(StringUtil.notNull(item.doctorName));
            // Joins all department names with "/", e.g. depts "A", "B", "C" give "A/B/C"; when the
            // list is empty the line is hidden.
            if (item.orgDoctorList.size() > 0) {
                tv_number.setVisibility(View.VISIBLE);
                String text = "";
                for (FeverDoctorItemVo dept : item.orgDoctorList) {
                    // While text is still empty, each new name replaces it, so an empty or null
                    // first name never leaves a leading "/".
                    if (TextUtils.isEmpty(text)) {
                        text = dept.deptName;
                    } else {
                        text += "/" + dept.deptName;
                    }
                }
                tv_number.setText(text);
            } else {
                tv_number.setVisibility(View.GONE);
            }
            tv_address.setText("简介：" + StringUtil.notNullString(item.introduce));

            // The listener goes on the whole row view and reports this row's item and position.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }
}
