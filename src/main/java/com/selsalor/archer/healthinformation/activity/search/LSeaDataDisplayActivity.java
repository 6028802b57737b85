/*
 * Shows server search results for a keyword passed in the intent, and lets the user subscribe to
 * that keyword as a channel or dismiss single results. The keyword is read in getIntentData and
 * cut to eight characters in findViews, so findViews depends on getIntentData running first.
 * logicData loads the shared title data and then requests page one. Each successful non-empty page
 * is appended to the nested adapter, sets the load-more state and refreshes the subscription label
 * and count. The subscribe button edits the shared channel list in place, posts a title-update
 * event, and on adding calls the add-subscribe endpoint. Dismissed items are removed locally and
 * then reported with the tags chosen in a dialog.
 */
package com.selsalor.archer.healthinformation.activity.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateFrameActivity;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreView;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreWrapper;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.prirora.gilgamesh.master.utils.img.FateImageUtils;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.LSeaUsefulData;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.activity.LSeaArticleDetailsActivity;
import com.selsalor.archer.healthinformation.adapter.LSeaInformationListAdapter;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.model.custom.LSeaTagsVo;
import com.selsalor.archer.healthinformation.model.event.LSeaCleanSearchEvent;
import com.selsalor.archer.healthinformation.model.event.LSeaUpDateTitleEvent;
import com.selsalor.archer.healthinformation.model.request.LSeaNeglectVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaTitleVo;
import com.selsalor.archer.healthinformation.view.dialog.LSeaNeglectDialog;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯搜索列表
 */
public class LSeaDataDisplayActivity extends FateFrameActivity {
    /**
     * Empty-state image shown by taskData together with errorStr when a search returns nothing and
     * no rows are loaded.
     */
    private static int errorInt =R.mipmap.icon_null_data_a_lsea;
    private ImageView ivBack,ivDelEdit;
    private LinearLayout ll_search,ll_subscription;
    private TextView tv_search,tv_subName,tvSubscription,tv_subNum;
    /**
     * Empty-state text, "no search results yet", passed to showEmptyView with errorInt.
     */
    public static String errorStr = "暂无搜索结果";
    private RecyclerView recyclerview;
    private LSeaInformationAdapter informationAdapter;
    private FateLoadMoreWrapper mLoadMoreWrapper;
    private FateLoadMoreView loadView;
    /**
     * Set from the SEARCH extra and cut to at most eight characters in findViews. It is then used
     * as the request keyword, the subscription column name and the highlight source in the
     * adapter.
     */
    private String searchStr;
    public static final String SEARCH = "search";
    /**
     * Subscriber count shown in tv_subNum. findsubscribe sets it, and the subscribe button moves
     * it up or down by one locally.
     */
    private int subNumber;
    private LSeaNeglectDialog dialog;
    /**
     * Shared title data from LSeaUsefulData. Its col_default channel list is read by taskSubscribe
     * and changed in place by the subscribe button.
     */
    private LSeaTitleVo titleVo;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_data_display_a_lsea);
        getMainRelativeLayout().setVisibility(View.GONE);
    }

    @Override
    protected void getIntentData() {
        // The extra is read before the base call. Callers must supply a non-null SEARCH string,
        // because findViews calls length() on it.
        searchStr = getIntent().getStringExtra(SEARCH);
        super.getIntentData();
        Logger.d("LSeaDataDisplayActivity--" + searchStr);
    }

    @Override
    protected void findViews() {
        ivBack = ((ImageView) findViewById(R.id.iv_back));
        ivDelEdit = ((ImageView) findViewById(R.id.iv_delEdit));

        ll_search = ((LinearLayout) findViewById(R.id.ll_search));
        ll_subscription = ((LinearLayout) findViewById(R.id.ll_subscription));
        tvSubscription = ((TextView) findViewById(R.id.tv_subscription));
        tv_subName = ((TextView) findViewById(R.id.tv_subName));
        tv_subNum = ((TextView) findViewById(R.id.tv_subNum));
        tv_search = ((TextView) findViewById(R.id.tv_search));

        recyclerview = ((RecyclerView) findViewById(R.id.recyclerview));
        // The utility gets a linear RecyclerView layout with divider lines before any adapter is
        // attached.
        FateRecyclerViewUtils.initLinearHaveLineV(baseContext,recyclerview);
        informationAdapter = new LSeaInformationAdapter();
        loadView = new FateLoadMoreView(baseContext);
        // The wrapper, not the adapter itself, is attached to the RecyclerView. This is why later
        // changes notify mLoadMoreWrapper rather than informationAdapter.
        mLoadMoreWrapper = new FateLoadMoreWrapper(informationAdapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        recyclerview.setAdapter(mLoadMoreWrapper);

        // One dialog instance is reused for every dismissed item; onItemViewClick refills it
        // before showing it.
        dialog = new LSeaNeglectDialog(baseContext);

        // The keyword is cut once here, for example a ten-character query keeps its first eight.
        // Every later use, including taskData's own check, sees the shortened value.
        if (searchStr.length() > 8){
            searchStr = searchStr.substring(0,8);
        }
        tv_subName.setText(searchStr);
        tv_search.setText(searchStr);
        ivDelEdit.setVisibility(View.VISIBLE);
        initPtrFrameLayout();
        setEnable(false);
    }

    @Override
    protected void addListener() {
        FateEventUtils.motionEvent(ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the search bar only closes this screen and returns to the previous one.
        FateEventUtils.motionEvent(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FateEventUtils.motionEvent(ivDelEdit);
        ivDelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the clear-search event before finishing, so subscribers can reset their
                // search input.
                EventBus.getDefault().post(new LSeaCleanSearchEvent());
                finish();
            }
        });

        loadView.setErrorListener(new FateLoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // A retry from the error footer restarts at the first page instead of repeating
                // the page that failed.
                pageNo = FIRST_PAGE;
                taskData();
            }
        });

        mLoadMoreWrapper.setOnLoadMoreListener(new FateLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter only advances when the load-more view allows loading. After a
                // short page has set the end state, further scroll requests send nothing.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskData();
                }
            }
        });

        informationAdapter.setOnItemClickListener(new LSeaInformationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int pos) {
                FateEventUtils.motionEvent(view);
                Bundle b = new Bundle();
                // Marking the item as opened makes the adapter draw its title grey (888888) the
                // next time the row is bound.
                datas.get(pos).isInto = true;
                b.putSerializable("item", datas.get(pos));
                openActivity(LSeaArticleDetailsActivity.class,b);
            }

            @Override
            public void onItemViewClick(View v, FateViewHolder holder, List<LSeaInformationListVo> datas, final int pos) {
                LSeaInformationListVo listVo = datas.get(pos);
                // The position given here comes back as bordPosition in the dialog listener, and
                // taskNeglect uses it to find and remove the item.
                dialog.setList(listVo,pos);
                dialog.show();
            }
        });

        dialog.setListener(new LSeaNeglectDialog.OnClickListener() {
            @Override
            public void onClick(int bordPosition, List<LSeaTagsVo> lSeaTagsVoList) {
                taskNeglect(lSeaTagsVoList,bordPosition);
            }
        });

        FateEventUtils.motionEvent(tvSubscription);
        tvSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the channel name is empty.
                if ("".equals(tv_subName.getText().toString().trim())){
                    return;
                }

                // The button's own label holds the state: "已订阅" (subscribed) means the tap
                // unsubscribes and lowers the count by one.
                if ("已订阅".equals(tvSubscription.getText().toString().trim())){
                    tv_subNum.setText((--subNumber) + "人订阅");
                    tvSubscription.setBackgroundResource(R.drawable.white_small_round_rect_35b_a_lsea);
                    tvSubscription.setTextColor(ContextCompat.getColor(baseContext, R.color.fate_35b46f));
                    tvSubscription.setText("订阅");
                    // The first channel whose name matches is removed. The loop breaks at once,
                    // so the for-each never advances after the list has changed, and the title
                    // update event below is then posted.
                    for (LSeaChannelItemVo vo : titleVo.col_default) {
                        if (tv_subName.getText().toString().trim().equals(vo.colName)){
                            titleVo.col_default.remove(vo);
                            break;
                        }
                    }
                }else{
                    tv_subNum.setText((++subNumber) + "人订阅");
                    tvSubscription.setBackgroundResource(R.drawable.white_small_round_rect_888_a_lsea);
                    tvSubscription.setTextColor(ContextCompat.getColor(baseContext, R.color.fate_888888));
                    tvSubscription.setText("已订阅");

                    // When adding, a channel that is already present returns at once. The label
                    // and count are already changed, but no request is sent and no title event is
                    // posted.
                    for (LSeaChannelItemVo vo : titleVo.col_default) {
                        if (tv_subName.getText().toString().trim().equals(vo.colName)){
                            return;
                        }
                    }
                    // A newly added channel has no colType and is flagged isNewAdd, and the
                    // subscribe request is sent only after it is in the shared list.
                    LSeaChannelItemVo vo = new LSeaChannelItemVo();
                    vo.colType = null;
                    vo.colName = tv_subName.getText().toString().trim();
                    vo.isNewAdd = true;
                    titleVo.col_default.add(vo);
                    taskAddSubscribe();
                }
                // Reached after a removal, or after an addition of a channel that was not yet
                // listed.
                EventBus.getDefault().post(new LSeaUpDateTitleEvent());
            }
        });
    }

    @Override
    protected void logicData() {
        // The title data is loaded before the first request, because each successful page calls
        // taskSubscribe, which reads titleVo.
        titleVo = LSeaUsefulData.getLSeaTitleVo();
        taskData();
    }

    /**
     * Pull-to-refresh does nothing on this screen; paging is driven only by the load-more footer.
     */
    @Override
    public void onRefresh() {}

    @Override
    public boolean isEmpty() {
        // taskData uses this to show the empty view only when no rows are loaded yet, so an empty
        // later page keeps the existing rows.
        return informationAdapter == null || informationAdapter.getDatas().isEmpty();
    }


    /**
     * Builds the not-like request from the item at postion and the selected dialog tags, removes
     * the item locally, then posts the request without using its response.
     */
    private void taskNeglect(List<LSeaTagsVo> lSeaTagsVoList,int postion) {
        LSeaNeglectVo dataVo = new LSeaNeglectVo();
        List<String> list = new ArrayList<>();
        // The item id and the user id must be numeric strings; Long.parseLong throws
        // NumberFormatException otherwise. The id is read before remove() below, while postion
        // still points at this item.
        dataVo.idHinfo = Long.parseLong(informationAdapter.getDatas().get(postion).idHinfo);
        dataVo.idUsr = Long.parseLong(LSeaInletnAllocation.baseIdUser);
        for (LSeaTagsVo item : lSeaTagsVoList) {
            if (item.isSelect){
                // A TAGS1 tag sets the source. Its name must contain the full-width colon "：",
                // and the text after it is sent.
                if (item.tags == LSeaTagsVo.TAGS1){
                    dataVo.source = item.name.split("：")[1];
                }else {
                    // Other selected tags send the whole name when it has no "：", and otherwise
                    // the text after the first "：". For example "a：b" sends "b" and "abc" sends
                    // "abc".
                    if (item.name.split("：").length <= 1){
                        list.add(item.name);
                    }else {
                        list.add(item.name.split("：")[1]);
                    }
                }
            }
        }
        dataVo.keywords = list;

        // The row disappears before the request is sent and is not put back if the request fails.
        informationAdapter.remove(postion);
        mLoadMoreWrapper.notifyDataSetChanged();
        // Removing the last row hides the subscription bar and shows the empty view.
        if (informationAdapter.getDatas().size() <= 0){
            ll_subscription.setVisibility(View.GONE);
            informationAdapter.clearAdapter();
            showEmptyView();
        }

        LSeaNetClient.post((RxAppCompatActivity) baseContext, "hinfo/view/usract/update/notLike", dataVo, String.class, new LSeaNetClient.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FateResultModel<String> resultModel) {

            }

            @Override
            public void onNotNetwork() {

            }

            @Override
            public void onFaile(Throwable e) {

            }
        });
    }


    /**
     * 网络请求资讯集合数据
     */
    private void taskData() {
        // Request body for the search endpoint, built from the inherited paging fields pageNo and
        // pageSize plus the keyword and user id.
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Since findViews already shortened searchStr, this check always takes the else branch in
        // practice.
        if (searchStr.length() > 8){
            params.put("keywords", searchStr.substring(0,8));
        }else{
            params.put("keywords", searchStr);
        }
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        LSeaNetClient.post((RxAppCompatActivity) baseContext, "hinfo/view/infobase/find/search", params, LSeaInformationListVo.class, new LSeaNetClient.Listener<List<LSeaInformationListVo>>() {
            @Override
            public void onStart() {
                // The loading view appears for every request, including load-more pages.
                showLoadingView();
            }

            @Override
            public void onSuccess(FateResultModel<List<LSeaInformationListVo>> resultModel) {
                // The normal view is restored before the success flag is checked. On an
                // unsuccessful result nothing else changes, so the footer keeps its previous
                // state.
                restoreView();
                if (resultModel.isSuccess()) {

                    // An empty result shows the empty view when no items are loaded yet, and sets
                    // the load-more end state, which stops further paging.
                    if (resultModel.isEmpty()){
                        if (isEmpty()) {
                            showEmptyView(LSeaDataDisplayActivity.errorStr, LSeaDataDisplayActivity.errorInt);
                        }
                        loadView.setState(FateLoadMoreView.STATE_END);
                        return;
                    }

                    // Rows are added only for a non-empty list and a non-empty keyword. An empty
                    // keyword falls to the else branch and ends paging.
                    if (resultModel.data != null && !resultModel.data.isEmpty() && !"".equals(searchStr)){
                        informationAdapter.setSearch(searchStr);
                        ll_subscription.setVisibility(View.VISIBLE);
                        informationAdapter.addDatas(resultModel.data);
                        // A page of 20 or more items suggests more may follow, so STATE_MORE keeps
                        // load-more active. For example, 20 items means keep loading, and 7 items
                        // means STATE_END.
                        loadView.setState(resultModel.data.size() >= pageSize ? FateLoadMoreView.STATE_MORE : FateLoadMoreView.STATE_END);

                        //订阅
                        taskSubscribe();
                    }else {
                        if (isEmpty()) {
                            showEmptyView(LSeaDataDisplayActivity.errorStr, LSeaDataDisplayActivity.errorInt);
                        }
                        loadView.setState(FateLoadMoreView.STATE_END);
                    }

                    // Notifies the wrapper in every successful non-empty case, so both the new
                    // rows and the footer state are redrawn.
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onNotNetwork() { }

            @Override
            public void onFaile(Throwable e) {
                // A failed request shows the error view. onNotNetwork above does nothing.
                showErrorView();
            }
        });
    }

    /**
     * 查询当前搜索值是否被订阅
     */
    private void taskSubscribe() {
        // The label is set again after every page. The "已订阅" text is reset first and set back only
        // if a channel name matches the shortened keyword exactly.
        if (titleVo != null) {
            if ("已订阅".equals(tvSubscription.getText().toString().trim())){
                tvSubscription.setText("订阅");
            }
            if (titleVo.col_default != null && !titleVo.col_default.isEmpty()){
                for (LSeaChannelItemVo vo : titleVo.col_default) {
                    if (searchStr.equals(vo.colName)){
                        tvSubscription.setBackgroundResource(R.drawable.white_small_round_rect_888_a_lsea);
                        tvSubscription.setTextColor(ContextCompat.getColor(baseContext, R.color.fate_888888));
                        tvSubscription.setText("已订阅");
                    }
                }
            }
        }

        // Requests the subscriber count for the keyword; this runs after each successful non-empty
        // page.
        Map<String, Object> param = new ArrayMap<>();
        param.put("idUsr",LSeaInletnAllocation.baseIdUser);
        param.put("column",searchStr);
        LSeaNetClient.post((RxAppCompatActivity) baseContext, "hinfo/view/usract/findsubscribe", param, String.class, new LSeaNetClient.Listener<String>() {
            @Override
            public void onStart() { }

            @Override
            public void onSuccess(FateResultModel<String> resultModel) {
                if (resultModel.isSuccess()){
                    if (!resultModel.isEmpty()){
                        // The count arrives as a string and must parse as an int; otherwise
                        // Integer.valueOf throws. An empty result shows the current subNumber,
                        // which is 0 before any count has arrived.
                        subNumber = Integer.valueOf(resultModel.data);
                        tv_subNum.setText(subNumber + "人订阅");
                    }else{
                        tv_subNum.setText(subNumber + "人订阅");
                    }
                }
            }

            @Override
            public void onNotNetwork() {}

            @Override
            public void onFaile(Throwable e) {}
        });
    }

    /**
     * Sends the add-subscribe request for the channel name in tv_subName. Only a missing network
     * is reported to the user, with a toast asking them to check the connection.
     */
    private void taskAddSubscribe() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        params.put("column", tv_subName.getText().toString().trim());
        LSeaNetClient.post(baseActivity, "hinfo/view/usract/add/subscribe", params, String.class, new LSeaNetClient.Listener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FateResultModel<String> resultModel) {
                if (resultModel.isSuccess()) {
                    resultModel.isEmpty();
                }
            }

            @Override
            public void onNotNetwork() {
                showToast("请检查网络连接");
            }

            @Override
            public void onFaile(Throwable e) {
            }
        });
    }

    /**
     * 资讯搜索适配器（只与搜索适配）
     */
    static class LSeaInformationAdapter extends LSeaInformationListAdapter {
        /**
         * Set by taskData before addDatas, so rows bound from then on highlight the keyword.
         */
        private String search;
        public void setSearch(String search) {
            this.search = search;
        }

        @Override
        protected void convertOneData(final OneViewHold hold, final List<LSeaInformationListVo> datas, final int pos) {
            LSeaInformationListVo vo = datas.get(pos);
            if (vo.isInto){
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            }else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            setKeyWord(hold.tv_title,vo.getHinfoTitle());
            hold.tvCommentNum.setText(vo.giveCommPeo());
            hold.tvReadNum.setText(vo.giveDtmHinfo2());
            hold.tvCommentNum.setVisibility(View.GONE);
            // notNull wraps the source name here before it is shown.
            hold.tvHealth.setText(FateNullUtils.notNull(vo.infoSour));
            hold.iv_closeItem.setVisibility(View.VISIBLE);

            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the click happens, not taken from pos at bind
                        // time, so it stays correct after earlier rows have been removed.
                        int position = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(v, hold, datas, position);
                    }
                }
            });
        }

        @Override
        protected void convertTwoData(final TwoViewHold hold, final List<LSeaInformationListVo> datas, final int pos) {
            LSeaInformationListVo vo = datas.get(pos);
            if (vo.isInto){
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            }else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            setKeyWord(hold.tv_title,vo.getHinfoTitle());
            hold.tvCommentNum.setText(vo.giveCommPeo());
            hold.tvReadNum.setText(vo.giveDtmHinfo2());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvHealth.setText(vo.infoSour);
            hold.iv_closeItem.setVisibility(View.VISIBLE);

            // This layout needs at least one attachment address. The image is loaded at 113 by 80
            // dp, converted to pixels.
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(0), hold.ivPic,
                    FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));

            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(v, hold, datas, position);
                    }
                }
            });
        }

        @Override
        protected void convertThreeData(final ThreeViewHold hold, final List<LSeaInformationListVo> datas, final int pos) {
            LSeaInformationListVo vo = datas.get(pos);
            if (vo.isInto){
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            }else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            setKeyWord(hold.tv_title,vo.getHinfoTitle());
            hold.tvCommentNum.setText(vo.giveCommPeo());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvReadNum.setText(vo.giveDtmHinfo2());
            hold.tvHealth.setText(vo.infoSour);
            hold.iv_closeItem.setVisibility(View.VISIBLE);

            // This layout reads three attachment addresses, indexes 0 to 2, each loaded at 113 by
            // 80 dp.
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(0), hold.iv_1,
                    FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(1), hold.iv_2,
                    FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(2), hold.iv_3,
                    FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));

            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(v, hold, datas, position);
                    }
                }
            });
        }

        //高亮处理
        private void setKeyWord(TextView textView,String content) {
            // Highlights only the first occurrence in the title, in green (#35b46f), using a font
            // tag parsed by Html.fromHtml. An empty keyword or title is shown as plain text.
            if (FateNullUtils.isEmpty(search) || FateNullUtils.isEmpty(content)) {
                textView.setText(content);
            } else {
                // Keywords of up to four characters are matched whole; longer ones match only on
                // their first four characters.
                if(search.length() <= 4){
                    int index =  content.indexOf(search);
                    int len = search.length();
                    if(index != -1) {
                        String start = content.substring(0, index);
                        String middle = content.substring(index, index + len);
                        String end = content.substring(index + len, content.length());
                        textView.setText(Html.fromHtml(start+"<font color=#35b46f>"+middle+"</font>"+end));
                    } else {
                        textView.setText(content);
                    }
                }else {
                    // For example, search "abcdef" and title "xxabcdyy" give index 2 and len 4.
                    // That splits the title into "xx", "abcd" and "yy", and "abcd" is coloured.
                    int index =  content.indexOf(search.substring(0, 4));
                    int len = search.substring(0, 4).length();
                    if(index != -1) {
                        String start = content.substring(0, index);
                        String middle = content.substring(index, index + len);
                        String end = content.substring(index + len, content.length());
                        textView.setText(Html.fromHtml(start+"<font color=#35b46f>"+middle+"</font>"+end));
                    } else {
                        textView.setText(content);
                    }
                }
            }
        }
    }
}
