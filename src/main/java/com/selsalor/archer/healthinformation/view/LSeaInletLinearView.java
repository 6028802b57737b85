/*
 * Shows a bar of channel titles above a content area that holds one article fragment per channel.
 * Creation inflates the layout and requests a user id with the account values in
 * LSeaInletnAllocation. Success chains to the column title request, which builds one
 * LSeaHomeFragment per channel and shows the first. Three views take turns: a spinner while the
 * user-id call runs, an error view on failure or missing setup, and the data view once titles
 * arrive. Tapping a title selects it and swaps in its fragment. The context is cast both to
 * RxAppCompatActivity and to FragmentActivity, so it must be such an activity.
 */
package com.selsalor.archer.healthinformation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.adapter.recyclerview.FateMultiItemTypeAdapter;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateOnlyAdapter;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.activity.LSeaMainActivity;
import com.selsalor.archer.healthinformation.fragment.LSeaHomeFragment;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.http.LSeaNetUrl;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaTitleVo;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LSeaInletLinearView extends LinearLayout {
    /**
     * Host activity taken from the context and passed to every network call.
     */
    public RxAppCompatActivity rxAppCompatActivity;
    /** 出错等视图 */
    private RelativeLayout rlNull;
    /** 加载视图 */
    private RelativeLayout rlLoad;
    /** 数据视图 */
    private LinearLayout llShow;
    private RecyclerView rvTitle;
    private LSeaTitleAdapter titleAdapter;
    /**
     * Kept in the same order as the title adapter's data, so a tapped position indexes straight
     * into this list.
     */
    private List<Fragment> fragments;
    private ImageView iv_init;

    private ImageView ivLoad;

    /**
     * Position tag of the fragment on screen, as a string; "-1" means none yet, so the first
     * replace at position 0 always goes ahead.
     */
    private String pos = "-1";

    public LSeaInletLinearView(Context context) {
        super(context);
        loadView(context);
    }

    public LSeaInletLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadView(context);
    }

    public LSeaInletLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadView(context);
    }

    public LSeaInletLinearView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadView(context);
    }

    /**
     * False before any fragment is shown; otherwise returns the current fragment's getIsRefresh
     * value.
     */
    public boolean isHaveData() {
        if (currentFragment == null) {
            return false;
        }
        return ((LSeaHomeFragment) currentFragment).getIsRefresh();
    }

    /**
     * Resumes the load chain at the first missing step. With no user id it restarts from
     * taskUserId, and with no fragment it starts from taskTitle. Otherwise only the current
     * fragment reloads.
     */
    public void refreshData() {
        if (LSeaInletnAllocation.baseIdUser == null) {
            taskUserId();
        } else {
            if (currentFragment == null) {
                taskTitle();
            } else {
                ((LSeaHomeFragment) currentFragment).resetData();
            }
        }
    }

    private FateMultiItemTypeAdapter.OnItemClickListener<LSeaChannelItemVo>
            itemClickListener = new FateMultiItemTypeAdapter.OnItemClickListener<LSeaChannelItemVo>() {

        @Override
        public void onItemViewClick(View view, FateViewHolder holder, LSeaChannelItemVo t,
                                    int position, int viewId) {

        }

        @Override
        public void onItemClick(ViewGroup parent, View view, FateViewHolder holder,
                                List<LSeaChannelItemVo> channels, int position) {
            // Tapping the tab that is already selected does nothing.
            if (channels.get(position).isPitchOn) {
                return;
            }
            // Clearing every flag first keeps exactly one tab selected.
            for (LSeaChannelItemVo channel : channels) {
                channel.isPitchOn = false;
            }
            channels.get(position).isPitchOn = true;
            smartFragmentReplace(R.id.frameLayout, fragments.get(position), position);
            // Redraws the bar so convert restyles both the old and the new tab.
            titleAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, FateViewHolder holder,
                                       List<LSeaChannelItemVo> t, int position) {
            return false;
        }
    };

    /** 当前Fragment */
    private Fragment currentFragment;

    /**
     * 智能fragment切换
     *
     * @param containerViewId
     * @param position        fragment index
     */
    public void smartFragmentReplace(int containerViewId, Fragment fragment, int position) {
        FragmentTransaction transaction =
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        // 判断是否相同
        if (pos.equals(String.valueOf(position))) {
            // Same position as the fragment on screen: return so it is not replaced with itself.
            return;
        }
        // The position string doubles as the fragment tag, so position 2 is tagged "2".
        transaction.replace(containerViewId, fragment, String.valueOf(position));
        transaction.commit();
        // Recorded after the commit, so isHaveData and refreshData act on the new fragment.
        currentFragment = fragment;
        pos = String.valueOf(position);
    }


    /**
     * One full turn around the image centre every 1500 ms, at constant speed, repeating without
     * end.
     */
    private static Animation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    private void loadView(Context context) {
        // The cast throws when the context is not an RxAppCompatActivity.
        rxAppCompatActivity = (RxAppCompatActivity) context;
        // Without a base URL the layout is never inflated and no request is made.
        if (LSeaInletnAllocation.baseUrl == null || rxAppCompatActivity == null) {
            Logger.i("baseUrl==null  ||  rxAppCompatActivity=null");
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.z_sdk_inlet_a_lsea,
                null);
        initView(view, context);
        addView(view);
        // Network loading starts only after the views are bound, because its callbacks switch
        // their visibility.
        initNetData();
    }

    private void initView(View view, Context context) {
        rlNull = view.findViewById(R.id.rlNull);
        rlLoad = view.findViewById(R.id.rlLoad);
        llShow = view.findViewById(R.id.llShow);
        ivLoad = view.findViewById(R.id.ivLoad);
        rvTitle = view.findViewById(R.id.rv_title);
        iv_init = view.findViewById(R.id.iv_init);
        // Five columns, matching the cap of five titles in initTitle.
        FateRecyclerViewUtils.initGrid(context, rvTitle,
                5, R.color.fate_000000, R.dimen.fate_dp0);
        titleAdapter = new LSeaTitleAdapter();
        titleAdapter.setOnItemClickListener(itemClickListener);
        ((GridLayoutManager) (rvTitle.getLayoutManager())).setReverseLayout(false);
        rvTitle.setAdapter(titleAdapter);


        iv_init.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The iv_init image opens LSeaMainActivity.
                Intent intent = new Intent(getContext(), LSeaMainActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 初始化网络数据
     */
    private void initNetData() {
        // The log asks for LSeaInletnAllocation.allocation() when baseFgTemp is -1 or
        // baseIdAccount is null. In both cases the error view shows and no request is sent.
        if (LSeaInletnAllocation.baseFgTemp == -1) {
            Logger.i("baseFgTemp==-1,请调用LSeaInletnAllocation.allocation()方法");
            showNullView();
            return;
        }
        if (LSeaInletnAllocation.baseIdAccount == null) {
            Logger.i("baseIdAccount==null,请调用LSeaInletnAllocation.allocation()方法");
            showNullView();
            return;
        }
        taskUserId();
    }

    /**
     * 显示等待视图
     */
    private void showLoadView() {
        rlLoad.setVisibility(VISIBLE);
        llShow.setVisibility(GONE);
        rlNull.setVisibility(GONE);
        // A new infinite rotation starts on each call.
        ivLoad.startAnimation(getRotateAnimation());
    }

    /**
     * 显示出错等视图
     */
    private void showNullView() {
        rlLoad.setVisibility(GONE);
        llShow.setVisibility(GONE);
        rlNull.setVisibility(VISIBLE);
    }

    /**
     * 显示数据视图
     */
    private void showDataView() {
        rlLoad.setVisibility(GONE);
        llShow.setVisibility(VISIBLE);
        rlNull.setVisibility(GONE);
    }

    /**
     * Takes at most the first five channels and marks the first as selected. Seven channels, for
     * example, give five tabs with index 0 highlighted. The fragments are then built from the
     * adapter data.
     */
    private void initTitle(List<LSeaChannelItemVo> itemVos) {
        List<LSeaChannelItemVo> vos = new ArrayList<>();
        for (LSeaChannelItemVo vo : itemVos) {
            if (vos.size() == 0) {
                vo.isPitchOn = true;
            }
            vos.add(vo);
            // Reaching five ends the loop early, with the same final steps as a shorter list.
            if (vos.size() >= 5) {
                titleAdapter.addDatas(vos);
                initFragment();
                return;
            }
        }
        titleAdapter.addDatas(vos);
        initFragment();
    }

    /**
     * Appends one fragment per adapter item, so the list indexes match the tab positions, then
     * shows index 0.
     */
    private void initFragment() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        for (LSeaChannelItemVo vo : titleAdapter.getDatas()) {
            LSeaHomeFragment fragment = new LSeaHomeFragment();
            Bundle bundle = getBundle(vo);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Index 0 matches the tab that initTitle marked selected.
        smartFragmentReplace(R.id.frameLayout, fragments.get(0), 0);
    }

    private Bundle getBundle(LSeaChannelItemVo vo) {
        Bundle bundle = new Bundle();
        // Passes the whole channel object in the arguments under the key "vo".
        bundle.putSerializable("vo", vo);
        return bundle;
    }

    /**
     * 请求UserId
     */

    private void taskUserId() {
        // The request body carries the account id, the area number and fgTemp from
        // LSeaInletnAllocation.
        Map<String, Object> map = new ArrayMap<>();
        map.put("idAccount", LSeaInletnAllocation.baseIdAccount);
        map.put("areaNo", LSeaInletnAllocation.baseAreaNo);
        map.put("fgTemp", LSeaInletnAllocation.baseFgTemp);
        LSeaNetClient.post(rxAppCompatActivity,
                "hinfo/view/usract/init", map, String.class,
                new LSeaNetClient.Listener<String>() {
                    @Override
                    public void onStart() {
                        // Only this call shows the spinner; taskTitle leaves the current view as
                        // it is until its result comes.
                        showLoadView();
                    }

                    @Override
                    public void onSuccess(FateResultModel<String> result) {
                        if (result.isSuccess()) {
                            // A successful but empty result changes nothing, so the loading view
                            // stays.
                            if (!result.isEmpty()) {
                                // Stored globally before the title request. It also keys the
                                // stored tags through LSeaLocalDataUtils.getOnlyKey, and it lets
                                // refreshData skip this step later.
                                LSeaInletnAllocation.baseIdUser = result.data;
                                taskTitle();
                            }
                        } else {
                            // A non-success result goes through onFaile, so it shows the same
                            // error view as a failed call.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        showNullView();
                    }

                    @Override
                    public void onNotNetwork() {

                    }


                });
    }

    private void taskTitle() {
        LSeaNetClient.get(rxAppCompatActivity,
                LSeaNetUrl.getColumnTitle(), LSeaTitleVo.class,
                new LSeaNetClient.Listener<LSeaTitleVo>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(FateResultModel<LSeaTitleVo> result) {
                        if (result.isSuccess()) {
                            if (!result.isEmpty()) {
                                // Only col_default is used; if it is null or empty, the view on
                                // screen is left unchanged.
                                if (result.data.col_default != null && !result.data.col_default
                                        .isEmpty()) {
                                    // Shows the data view, then builds the tabs and fragments from
                                    // the default channels.
                                    showDataView();
                                    initTitle(result.data.col_default);
                                }
                            }
                        } else {
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        showNullView();
                    }

                    @Override
                    public void onNotNetwork() {
                    }
                });
    }

    /**
     * Draws each tab as text: the selected tab is larger and uses the highlight colour.
     */
    static class LSeaTitleAdapter extends FateOnlyAdapter<LSeaChannelItemVo> {
        public LSeaTitleAdapter() {
            super(R.layout.item_title_init_a_lsea);
        }

        @Override
        protected void convert(FateViewHolder holder, LSeaChannelItemVo t, int position) {
            TextView textView = holder.getView(R.id.tv_title);
            textView.setText(t.colName);
            if (t.isPitchOn) {
                // 18 for the selected tab and 15 otherwise; setTextSize with a single number uses
                // sp units.
                textView.setTextSize(18);
                textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color
                        .fate_35b46f));
            } else {
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(holder.getContext(), R.color
                        .fate_333333));
            }
            FateEventUtils.motionEvent(holder.getConvertView());
        }
    }

}
