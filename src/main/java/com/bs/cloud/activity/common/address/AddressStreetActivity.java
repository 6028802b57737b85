/*
 * Shows the streets under one region, whose code arrives in the `id` extra, and lets the user pick
 * one. The list is fetched from the `cfs.dic.base_region.dic` service with an access-token header.
 * During that request the `Service_Encrypt_Boolean` preference is held at "false"; both the
 * success and failure callbacks set it back to "true". A tapped street is wrapped in a
 * BaseRegionVo and broadcast under the same action as the region picker, with type 2 and extra
 * `city4`, and then the screen closes.
 */
package com.bs.cloud.activity.common.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.myinfo.MyInfoAddressStreetAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.model.region.StreetVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

public class AddressStreetActivity extends BaseActivity {

    RecyclerView recyclerview;
    MyInfoAddressStreetAdapter adapter;
    /**
     * The parent region code taken from the `id` extra; it is placed unchanged into the request
     * query.
     */
    String codeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        codeId = getIntent().getStringExtra("id");
        findView();
        tastGetData();
    }

    public void tastGetData() {
        // The street dictionary is requested without service encryption; it is switched back on afterwards
        TPreferences.getInstance().setStringData("Service_Encrypt_Boolean", "false");
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("Content-type", "application/json");
        header.put("X-Access-Token", application.getAccessToken());
        // Asks for the children of codeId with sliceType 4, and the listener receives them as a
        // list of StreetVo.
        NetClient.get(baseActivity, "cfs.dic.base_region.dic?parentKey=" + codeId + "&sliceType=4",
                header, StreetVo.class, "items", false, new NetClient.Listener<ArrayList<StreetVo>>() {
                    @Override
                    public void onPrepare() {
                        actionBar.startTitleRefresh();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<StreetVo>> model) {
                        actionBar.endTitleRefresh();
                        // The flag is restored before the result is checked, so an empty response
                        // also turns encryption back on.
                        TPreferences.getInstance().setStringData("Service_Encrypt_Boolean", "true");
                        // An empty result leaves the adapter as it was and only shows a toast.
                        if (!model.isEmpty()) {
                            adapter.setDatas(model.data);
                        } else {
                            showToast(R.string.data_null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable e) {
                        actionBar.endTitleRefresh();
                        // On failure the flag is restored and the title spinner stopped, but
                        // nothing is shown to the user.
                        TPreferences.getInstance().setStringData("Service_Encrypt_Boolean", "true");
                    }
                });

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择街道");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);

        adapter = new MyInfoAddressStreetAdapter();
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<StreetVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<StreetVo> datas, int position) {
            // Copies the street's text and key into the `street` and `regionCode` fields of a
            // BaseRegionVo, so the receiver gets the same type it gets from the region picker.
            StreetVo bean = datas.get(position);
            BaseRegionVo vo = new BaseRegionVo();
            vo.street = bean.text;
            vo.regionCode = bean.key;
            Intent intent = new Intent("com.bs.cloud.pub.chaoyang.my.address");
            intent.setPackage(getPackageName());
            // Type 2 tells the receiver this is a street pick, carried in `city4`, not the type 1
            // province/city/district extras.
            intent.putExtra("type", 2);
            intent.putExtra("city4", vo);
            sendBroadcast(intent);
            back();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<StreetVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, StreetVo bean, int position, int id) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
