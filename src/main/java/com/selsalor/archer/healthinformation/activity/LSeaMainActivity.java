/*
 * Runs the news home screen, where a horizontal strip of channel titles sits above a ViewPager of
 * channel pages and the two stay in step: tapping a title turns the page, and swiping a page
 * highlights its title. On start and on refresh, taskTitle fetches the channel lists, marks the
 * first default channel selected, stores the result in LSeaUsefulData and rebuilds the pages
 * through initFragment. Two EventBus events reload the lists from LSeaUsefulData, and the
 * title-update event also posts both lists back to the server. The isPitchOn and isNewAdd flags on
 * each channel item are the shared state that the strip adapter reads when drawing.
 */
package com.selsalor.archer.healthinformation.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirora.gilgamesh.master.activity.FateActionBarActivity;
import com.prirora.gilgamesh.master.activity.FateFrameActivity;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateMultiItemTypeAdapter;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateOnlyAdapter;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.LSeaUsefulData;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.activity.search.LSeaInputtingActivity;
import com.selsalor.archer.healthinformation.adapter.LSeaFragmentAdapter;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.http.LSeaNetUrl;
import com.selsalor.archer.healthinformation.model.event.LSeaReformPitchOnEvent;
import com.selsalor.archer.healthinformation.model.event.LSeaUpDateTitleEvent;
import com.selsalor.archer.healthinformation.model.request.LSeaColumnRequestAllVo;
import com.selsalor.archer.healthinformation.model.request.LSeaItemRequestVo;
import com.selsalor.archer.healthinformation.model.request.LSeaTitleRequestVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaTitleVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LSeaMainActivity extends FateFrameActivity {

    private List<Fragment> fragments = new ArrayList<>();

    private static String errorString = "网络已断开，请检查网络连接后重试";// 错误提示
    /**
     * Icon shown together with errorString when the request reports no network.
     */
    private static int errorInt = R.mipmap.icon_net_error_a_lsea;

    private MyAdapter adapter;
    private RecyclerView rlv_title;
    private ImageView iv_add;
    private ViewPager vp_home;
    private LSeaFragmentAdapter fragmentAdapter;
    /**
     * Last loaded channel lists; taskUpList reads both col_default and col_recommend from it, so
     * it must be set by taskTitle or an event before that runs.
     */
    private LSeaTitleVo titleVo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main_a_lsea);

        getMainTitle().setText("资讯首页");
        // Only the image callback sets a click handler, so each icon opens its screen (search
        // input here, the collect list below) and the text callback does nothing.
        addRightPicView(R.mipmap.icon_search_white_a_lsea, new FateActionBarActivity.OnRightViewListener() {
            @Override
            public void onImageView(ImageView imageView) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(LSeaInputtingActivity.class);
                    }
                });
            }

            @Override
            public void onTextView(TextView textView) {

            }
        });
        addRightPicView(R.mipmap.icon_collect_main_a_lsea, new FateActionBarActivity.OnRightViewListener() {
            @Override
            public void onImageView(ImageView imageView) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(LSeaCollectListActivity.class);
                    }
                });
            }

            @Override
            public void onTextView(TextView textView) {

            }
        });
    }

    @Override
    protected void findViews() {


        rlv_title = (RecyclerView) findViewById(R.id.rlv_title);
        vp_home = (ViewPager) findViewById(R.id.vp_home);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        adapter = new MyAdapter();
        FateRecyclerViewUtils.initLinearH(baseContext, rlv_title);
        rlv_title.setAdapter(adapter);

        initPtrFrameLayout();
        setEnable(false);
    }

    @Override
    protected void addListener() {

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(LSeaEditChannelActivity.class);
            }
        });

        adapter.setOnItemClickListener(new FateMultiItemTypeAdapter.OnItemClickListener<LSeaChannelItemVo>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaChannelItemVo> dataList, int position) {
                // 重置选中的展示
                for (LSeaChannelItemVo channelItemVo : adapter.getDatas()) {
                    channelItemVo.isPitchOn = false;
                }
                // Selecting a channel also clears its new marker, so its badge disappears once the
                // channel has been opened.
                adapter.getDatas().get(position).isNewAdd = false;
                adapter.getDatas().get(position).isPitchOn = true;
                adapter.notifyDataSetChanged();
                // Title index and page index are the same, so position goes straight to the pager;
                // if the page changes, onPageSelected then repeats the highlighting.
                vp_home.setCurrentItem(position);
                // Scrolls the strip one title past the tap to reveal a neighbour; with 6 titles,
                // tapping 4 (4 >= 3 and 5 < 6) scrolls to 5, tapping 1 scrolls to 0, and tapping 0
                // or 5 scrolls nowhere.
                if (position >= (dataList.size() / 2) && (position + 1) < dataList.size()) {
                    rlv_title.smoothScrollToPosition(position + 1);
                } else if (position < (dataList.size() / 2) && (position - 1) >= 0) {
                    rlv_title.smoothScrollToPosition(position - 1);
                }

            }

            @Override
            public void onItemViewClick(View view, FateViewHolder holder, LSeaChannelItemVo item, int position, int clickViewId) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaChannelItemVo> dataList, int position) {
                return false;
            }
        });

        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the adapter data directly, which relies on the pages being
                // built from the same col_default list the strip shows.
                for (LSeaChannelItemVo channelItemVo : adapter.getDatas()) {
                    channelItemVo.isPitchOn = false;
                }
                adapter.getDatas().get(position).isNewAdd = false;
                adapter.getDatas().get(position).isPitchOn = true;
                adapter.notifyDataSetChanged();
                // Unlike a tap, a swipe scrolls exactly to the selected title with no lead of one.
                rlv_title.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void logicData() {
        // The first load and pull refresh run the same request, so both rebuild the strip and
        // pages from scratch.
        taskTitle();
    }

    @Override
    public void onRefresh() {
        taskTitle();

    }

    /**
     * Selects the last item flagged isPitchOn, or item 0 if none is flagged; flags [false, true,
     * false] give page 1, while all false give page 0 and item 0 becomes flagged below.
     */
    private void initFragment() {
        int pitchOn = 0;
        // Clears the old page views before a new adapter replaces the old one.
        vp_home.removeAllViews();
        fragments.clear();
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (adapter.getDatas().get(i).isPitchOn) {
                pitchOn = i;
            }
        }
        // An empty list skips re-flagging, which would otherwise fail on get(0).
        if (!adapter.getDatas().isEmpty()) {
            adapter.getDatas().get(pitchOn).isPitchOn = true;
        }


        // Pages come from the list stored in LSeaUsefulData, not from titleVo, so callers must
        // store the lists there before calling this.
        fragmentAdapter = new LSeaFragmentAdapter(getSupportFragmentManager(), LSeaUsefulData.getLSeaTitleVo().col_default);

        fragmentAdapter.notifyDataSetChanged();
        vp_home.setAdapter(fragmentAdapter);
        vp_home.setCurrentItem(pitchOn);

    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    private void taskTitle() {

        LSeaNetClient.get(baseActivity, LSeaNetUrl.getAllTitle(), LSeaTitleVo.class, new LSeaNetClient.Listener<LSeaTitleVo>() {
            @Override
            public void onSuccess(FateResultModel<LSeaTitleVo> model) {
                // Only a successful, non-empty result restores the content view and rebuilds the
                // screen.
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        // A null or empty default list leaves the strip showing its previous
                        // items.
                        if (model.data.col_default != null && !model.data.col_default.isEmpty()) {
                            // The first default channel starts selected, so initFragment opens
                            // page 0 after a fresh load.
                            model.data.col_default.get(0).isPitchOn = true;
                            adapter.setDatas(model.data.col_default);
                        }
                        titleVo = model.data;

                        // Stored before initFragment because the new fragment adapter reads its
                        // list from here.
                        LSeaUsefulData.setLSeaTitleVo(titleVo);
                        initFragment();
                    }
                } else {
                    // A failure reported by the server shows the same error view as a transport
                    // failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable exception) {
                showErrorView();
            }

            @Override
            public void onNotNetwork() {
                showEmptyView(errorString, errorInt);
            }

            @Override
            public void onStart() {
                showLoadingView();
            }
        });
    }

    /**
     * 更新头部列表
     */
    private void taskUpList() {

        // The request carries the user id plus userHinfoType, the JSON text of both channel lists.
        LSeaColumnRequestAllVo vo = new LSeaColumnRequestAllVo();
        vo.idUsr = LSeaInletnAllocation.baseIdUser;
        LSeaTitleRequestVo requestVo = new LSeaTitleRequestVo();
        requestVo.col_default = new ArrayList<>();
        requestVo.col_recommend = new ArrayList<>();
        for (LSeaChannelItemVo itemVo : titleVo.col_default) {
            LSeaItemRequestVo item = new LSeaItemRequestVo();
            // Default channels with an empty colType are sent as type "1"; recommended channels
            // below are copied as they are.
            if (FateNullUtils.isEmpty(itemVo.colType)) {
                item.colType = "1";
            } else {
                item.colType = itemVo.colType;
            }
            item.canModift = itemVo.canModift;
            item.colName = itemVo.colName;
            item.colNo = itemVo.colNo;
            requestVo.col_default.add(item);
        }
        for (LSeaChannelItemVo itemVo : titleVo.col_recommend) {
            LSeaItemRequestVo item = new LSeaItemRequestVo();
            item.colType = itemVo.colType;
            item.canModift = itemVo.canModift;
            item.colName = itemVo.colName;
            item.colNo = itemVo.colNo;
            requestVo.col_recommend.add(item);
        }
        vo.userHinfoType = JSON.toJSONString(requestVo);

        LSeaNetClient.post(baseActivity, "hinfo/view/usract/updatecol", vo, String.class, new LSeaNetClient.Listener<String>() {
            @Override
            public void onSuccess(FateResultModel<String> model) {
                if (model.isSuccess()) {

                }
            }

            @Override
            public void onFaile(Throwable exception) {

            }

            @Override
            public void onNotNetwork() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Reloads the strip from the shared lists in LSeaUsefulData, sends them to the server with
     * taskUpList and rebuilds the pages; MAIN thread mode is needed because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateTitle(LSeaUpDateTitleEvent vo) {
        titleVo = LSeaUsefulData.getLSeaTitleVo();
        adapter.setDatas(titleVo.col_default);
        taskUpList();
        initFragment();
    }

    /**
     * Same reload without the server call; the page shown follows whichever item in the shared
     * list has isPitchOn set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reformPitchOn(LSeaReformPitchOnEvent vo) {
        titleVo = LSeaUsefulData.getLSeaTitleVo();
        adapter.setDatas(titleVo.col_default);
        initFragment();
    }

    /**
     * Static nested, so the adapter holds no reference to the activity; each row uses the single
     * title layout.
     */
    static class MyAdapter extends FateOnlyAdapter<LSeaChannelItemVo> {

        public MyAdapter() {
            super(R.layout.item_title_a_lsea);
        }

        @Override
        protected void convert(FateViewHolder holder, LSeaChannelItemVo vo, int position) {
            TextView tv_title = holder.getView(R.id.tv_title);
            ImageView iv_newItem = holder.getView(R.id.iv_newItem);
            tv_title.setText(vo.colName);
            // The selected title is drawn larger, 18 against 15, with a different color resource,
            // so the highlight follows isPitchOn on every rebind.
            if (vo.isPitchOn) {
                tv_title.setTextSize(18);
                tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_35b46f));
            } else {
                tv_title.setTextSize(15);
                tv_title.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.fate_333333));
            }

            // The new badge stays visible until the channel is selected by a tap or a swipe.
            if (vo.isNewAdd) {
                iv_newItem.setVisibility(View.VISIBLE);
            } else {
                iv_newItem.setVisibility(View.GONE);
            }
            FateEventUtils.motionEvent(holder.getConvertView());
        }
    }

}
