/*
 * Shows one news channel as a paged list of articles with pull-to-refresh, load-more and a "not
 * interested" dialog. The channel comes from the "vo" argument, and its column type picks one of
 * two sources. One is a recommendation feed paged by a min/max window kept in pageVo. The other is
 * a keyword search paged by page number. Both sources fill the same adapter through a load-more
 * wrapper and share the isIsRefresh flag, which tells a response whether it came from a refresh.
 * Closing an item opens the tag dialog, then the item is removed locally and the chosen tags are
 * posted.
 */
package com.selsalor.archer.healthinformation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateActivity;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreView;
import com.prirora.gilgamesh.master.adapter.recyclerview.wrapper.FateLoadMoreWrapper;
import com.prirora.gilgamesh.master.fragment.FateFrameFragment;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.prirora.gilgamesh.master.utils.FateToastUtils;
import com.prirora.gilgamesh.master.utils.img.FateImageUtils;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.activity.LSeaArticleDetailsActivity;
import com.selsalor.archer.healthinformation.adapter.LSeaInformationListAdapter;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.http.LSeaNetUrl;
import com.selsalor.archer.healthinformation.model.custom.LSeaTagsVo;
import com.selsalor.archer.healthinformation.model.request.LSeaNeglectVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationAllVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaPageVo;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;
import com.selsalor.archer.healthinformation.view.dialog.LSeaNeglectDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LSeaInformationFragment extends FateFrameFragment {


    /**
     * Message shown when the channel returns no articles; it is paired with the empty-data icon
     * below.
     */
    public static String errorStr = "该频道下暂无推荐文章";
    private static int errorInt = R.mipmap.icon_null_data_a_lsea;
    /**
     * Message shown when there is no network and the list is still empty; it is paired with the
     * network-error icon.
     */
    private static String errorStr2 = "网络已断开，请检查网络连接后重试";
    private static int errorInt2 = R.mipmap.icon_net_error_a_lsea;

    /**
     * Channel read from the "vo" argument; lazyLoad, refresh and paging dereference it, so the
     * argument must be supplied.
     */
    private LSeaChannelItemVo itemVo;
    /**
     * Holds the article list; it is not attached directly but wrapped by mLoadMoreWrapper, so list
     * changes are announced through the wrapper.
     */
    private MyAdapter adapter;
    private RecyclerView recyclerview;
    /**
     * Paging window for the recommendation feed; it stays null until a response carries a page,
     * and it is sent back with every later feed request.
     */
    private LSeaPageVo pageVo;
    private LSeaNeglectDialog dialog;
    private TextView tv_newNotify;
    private FateLoadMoreWrapper mLoadMoreWrapper;
    private FateLoadMoreView loadMoreView;

    /**
     * The channel is read before super.onCreate, so it is already set when the base fragment's
     * creation steps run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            itemVo = (LSeaChannelItemVo) getArguments().getSerializable("vo");
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * Set before a refresh-style load and cleared by every response path, so a response knows
     * whether to prepend items and show the new-content banner.
     */
    private boolean isIsRefresh = false;

    /**
     * Empty, null or "1" column types use the keyword search. Any other type uses the
     * recommendation feed, which starts in "refresh" mode.
     */
    @Override
    protected void lazyLoad() {
        if (itemVo.colType == null || "".equals(itemVo.colType) || "1".equals(itemVo.colType)) {
            isIsRefresh = true;
            taskData();
        } else {
            taskItemData("refresh");
            isIsRefresh = true;
        }
    }

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information_a_lsea, null);
    }

    /**
     * Builds the list after the view exists: a linear list with dividers, the adapter inside a
     * load-more wrapper whose end text is set here, and the neglect dialog whose confirm leads to
     * taskNeglect.
     */
    @Override
    public void loadData() {
        recyclerview = currentView.findViewById(R.id.recyclerview);
        tv_newNotify = currentView.findViewById(R.id.tv_newNotify);
        FateRecyclerViewUtils.initLinearHaveLineV(getContext(), recyclerview);
        dialog = new LSeaNeglectDialog(getContext());

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        loadMoreView = new FateLoadMoreView(getContext());
        loadMoreView.getTvEnd().setText("暂无新内容");
        mLoadMoreWrapper = new FateLoadMoreWrapper<>(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        // Tapping the load-more error row retries. The feed retries with "refresh", and the search
        // restarts from the first page.
        loadMoreView.setErrorListener(new FateLoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                if (itemVo.isDefault()) {
                    taskItemData("refresh");
                } else {
                    pageNo = FIRST_PAGE;
                    taskData();
                }
            }
        });
        // canLoad guards against duplicate requests. The feed asks for the next window by passing
        // null as the mode, while the search moves on one page.
        mLoadMoreWrapper.setOnLoadMoreListener(new FateLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadMoreView.canLoad()) {
                    if (itemVo.isDefault()) {
                        taskItemData(null);
                    } else {
                        pageNo++;
                        taskData();
                    }
                }
            }
        });
        // The dialog returns the position it was given in onItemViewClick, together with the tags
        // the user marked.
        dialog.setListener(new LSeaNeglectDialog.OnClickListener() {
            @Override
            public void onClick(int position, List<LSeaTagsVo> tagList) {
                taskNeglect(tagList, position);
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
        initPtrFrameLayout(currentView);
    }

    /**
     * Pull-to-refresh: the feed refreshes and prepends new items, while the search resets to the
     * first page and its onStart clears the list.
     */
    @Override
    public void onRefresh() {
        if (itemVo.isDefault()) {
            isIsRefresh = true;
            taskItemData("refresh");
        } else {
            pageNo = FIRST_PAGE;
            taskData();
        }
    }

    @Override
    public void resetData() {

    }


    /**
     * True before loadData has created the adapter, too; onNotNetwork uses it so the offline
     * screen never hides items already shown.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.getDatas().isEmpty();
    }

    /**
     * Shows the count banner, e.g. "又为你推荐了5篇新内容哦~" for 5 items, then hides it about 1000 ms later;
     * the zero-delay post defers the display until the current code returns.
     */
    private void initNotify(final int size) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_newNotify.setText("又为你推荐了" + size + "篇新内容哦~");
                tv_newNotify.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_newNotify.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }, 0);

    }

    //按频道编号和分页范围取推荐列表
    private void taskItemData(String refresh) {
        LSeaNetClient.get( (FateActivity) getContext(),
                LSeaNetUrl.getInformationList(itemVo.colNo, refresh, pageVo),
                LSeaInformationAllVo.class, new LSeaNetClient.Listener<LSeaInformationAllVo>() {

                    @Override
                    public void onSuccess(FateResultModel<LSeaInformationAllVo> model) {
                        // Every outcome ends the pull-to-refresh animation before the list is
                        // updated.
                        refreshComplete();
                        if (model.isSuccess()) {
                            // A successful but empty response shows the empty screen, marks the
                            // list as ended and shows the server's toast.
                            if (model.isEmpty()) {
                                showEmpty(errorStr, errorInt);
                                loadMoreView.setState(FateLoadMoreView.STATE_END);
                                showToast(model.getToast());
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                LSeaInformationAllVo vo = model.data;
                                if (vo != null && !model.isEmpty()) {
                                    restoreView();
                                    if (vo.list != null && !vo.list.isEmpty()) {
                                        // Refreshed items go to the front with the banner showing
                                        // their count; load-more items are appended.
                                        if (isIsRefresh) {
                                            initNotify(vo.list.size());
                                            adapter.addToFristDatas(vo.list);
                                        } else {
                                            adapter.addDatas(vo.list);

                                        }
                                        loadMoreView.setState(FateLoadMoreView.STATE_MORE);
                                    } else {
                                        showEmpty(errorStr, errorInt);
                                        loadMoreView.setState(FateLoadMoreView.STATE_END);
                                    }
                                    // Merges the returned window. The stored range is first
                                    // widened, then the state can overwrite it. Example: stored
                                    // min 10, max 20, returned min 5, max 15. With no state the
                                    // result is min 5, max 20. With "changeMax" max becomes 15,
                                    // with "changeMin" min becomes 5, and with "changeAll" the
                                    // window becomes 5–15.
                                    if (vo.page != null) {
                                        if (pageVo == null) {
                                            pageVo = vo.page;
                                        } else {
                                            if (pageVo.max < vo.page.max) {
                                                pageVo.max = vo.page.max;
                                            }
                                            if (pageVo.min > vo.page.min) {
                                                pageVo.min = vo.page.min;
                                            }
                                            if ("changeAll".equals(vo.state)) {
                                                pageVo.max = vo.page.max;
                                                pageVo.min = vo.page.min;
                                            } else if ("changeMax".equals(vo.state)) {
                                                pageVo.max = vo.page.max;
                                            } else if ("changeMin".equals(vo.state)) {
                                                pageVo.min = vo.page.min;
                                            }
                                        }
                                    }
                                } else {
                                    loadMoreView.setState(FateLoadMoreView.STATE_END);
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                    showEmpty(errorStr, errorInt);
                                }
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            // The flag is cleared only after the response was applied, so the next
                            // load-more appends.
                            isIsRefresh = false;
                        } else {
                            showToast(model.getToast());
                            loadMoreView.setState(FateLoadMoreView.STATE_END);
                            mLoadMoreWrapper.notifyDataSetChanged();
                            showEmpty(errorStr, errorInt);
                            isIsRefresh = false;
                        }
                    }

                    // A failed request ends the list and shows the error view, whose retry leads
                    // back to the error listener in loadData.
                    @Override
                    public void onFaile(Throwable th) {
                        refreshComplete();
                        loadMoreView.setState(FateLoadMoreView.STATE_END);
                        isIsRefresh = false;
                        showErrorView();
                    }

                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onNotNetwork() {
                        refreshComplete();
                        if (isEmpty())
                            showEmpty(errorStr2, errorInt2);
                        isIsRefresh = false;
                    }

                });
    }

    //按频道名关键字搜索
    private void taskData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("keywords", itemVo.colName);
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        LSeaNetClient.post( (RxAppCompatActivity) getContext(),
                "hinfo/view/infobase/find/search", params,
                LSeaInformationListVo.class, new LSeaNetClient.Listener<List<LSeaInformationListVo>>() {
                    @Override
                    public void onSuccess(FateResultModel<List<LSeaInformationListVo>> model) {
                        restoreView();
                        refreshComplete();
                        if (model.isSuccess()) {
                            // An empty successful result is routed to onFaile, so it ends with the
                            // error view rather than the empty screen.
                            if (model.isEmpty()) {
                                loadMoreView.setState(FateLoadMoreView.STATE_END);
                                showToast(model.getToast());

                                onFaile(null);
                            } else {
                                restoreView();
                                if (model.data != null && !model.data.isEmpty()) {
                                    // The banner shows only for a first page loaded as a refresh;
                                    // items are always appended, because onStart already cleared
                                    // the list for page one.
                                    if (pageNo == FIRST_PAGE && isIsRefresh) {
                                        initNotify(model.data.size());
                                    }
                                    adapter.addDatas(model.data);
                                    loadMoreView.setState(FateLoadMoreView.STATE_MORE);
                                } else {
                                    // -1 is passed as the icon here, unlike the empty screen in
                                    // the feed path.
                                    showEmpty(errorStr, -1);
                                    loadMoreView.setState(FateLoadMoreView.STATE_END);
                                }
                                isIsRefresh = false;
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                        } else {
                            showToast(model.getToast());
                            onFaile(null);
                        }

                    }

                    @Override
                    public void onFaile(Throwable th) {
                        refreshComplete();
                        showErrorView();
                        isIsRefresh = false;
                    }

                    // Clearing on the first page in onStart makes a refresh or retry replace the
                    // list rather than append duplicates.
                    @Override
                    public void onStart() {
                        showLoadingView();
                        if (pageNo == FIRST_PAGE) {
                            adapter.clearAdapter();
                        }
                    }

                    // Only the flag is reset; the refresh animation and the screen are left as
                    // they are.
                    @Override
                    public void onNotNetwork() {
                        isIsRefresh = false;
                    }

                });
    }


    //移除条目并上报不感兴趣的标签
    private void taskNeglect(List<LSeaTagsVo> tagList, int position) {

        LSeaNeglectVo vo = new LSeaNeglectVo();
        List<String> keywords = new ArrayList<>();
        // Both ids are parsed with Long.parseLong, so a non-numeric article id or user id throws
        // NumberFormatException before anything is removed.
        vo.idHinfo = Long.parseLong(adapter.getDatas().get(position).idHinfo);
        vo.idUsr = Long.parseLong(LSeaInletnAllocation.baseIdUser);
        // Only the tags the user selected are reported. A TAGS1 tag gives the source. Any
        // other tag gives a keyword.
        for (LSeaTagsVo tag : tagList) {
            if (tag.isSelect) {
                if (tag.tags == LSeaTagsVo.TAGS1) {
                    // Tag names are split on the full-width colon "："; for "A：B" the value is "B".
                    // A TAGS1 tag must contain that colon, or index 1 does not exist.
                    vo.source = tag.name.split("：")[1];
                } else {
                    // A keyword tag without the colon is sent whole; with it, only the part after
                    // the first colon is sent.
                    if (tag.name.split("：").length <= 1) {
                        keywords.add(tag.name);
                    } else {
                        keywords.add(tag.name.split("：")[1]);
                    }

                }
            }
        }
        vo.keywords = keywords;
        // The item is removed and the toast shown before the request is sent. The listener ignores
        // every outcome, so the removal stays even if the post fails.
        adapter.remove(position);
        mLoadMoreWrapper.notifyDataSetChanged();

        FateToastUtils.show(getContext(), "将为您减少类似内容");
        LSeaNetClient.post( (FateActivity) getContext(), "hinfo/view/usract/update/notLike",
                vo, String.class, new LSeaNetClient.Listener() {
                    @Override
                    public void onSuccess(FateResultModel model) {

                    }

                    @Override
                    public void onFaile(Throwable th) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNotNetwork() {

                    }

                });
    }

    /**
     * Shared listener that the adapter calls for row taps and close-icon taps.
     */
    LSeaInformationListAdapter.OnItemClickListener onItemClickListener = new LSeaInformationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {
            // Opens the detail screen with the tapped item. An unread item is then marked read,
            // and both adapter and wrapper are notified so its title is redrawn grey.
            FateEventUtils.motionEvent(view);
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", datas.get(position));
            ((FateActivity) LSeaInformationFragment.this.getContext()).openActivity(LSeaArticleDetailsActivity.class, bundle);
            if (!datas.get(position).isInto) {
                datas.get(position).isInto = true;
                adapter.notifyDataSetChanged();
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }

        // The dialog receives the item and its position; the same position returns in the dialog
        // callback and is used by taskNeglect to remove the row.
        @Override
        public void onItemViewClick(View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {
            LSeaInformationListVo vo = datas.get(position);
            dialog.setList(vo, position);
            dialog.show();
        }
    };

    /**
     * Binds the three row layouts of the base adapter: text only, one picture, and three pictures.
     * Each shows read articles with a grey title, hides the comment count and makes the close icon
     * visible.
     */
    static class MyAdapter extends LSeaInformationListAdapter {

        @Override
        protected void convertOneData(final OneViewHold hold, final List<LSeaInformationListVo> datas, int position) {
            LSeaInformationListVo item = datas.get(position);
            if (item.isInto) {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            } else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            hold.tv_title.setText(item.getHinfoTitle());
            hold.tvCommentNum.setText(item.giveCommPeo());
            hold.tvReadNum.setText(item.giveDtmHinfo2());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvHealth.setText(FateNullUtils.notNull(item.infoSour));
            hold.iv_closeItem.setVisibility(View.VISIBLE);
            FateEventUtils.motionEvent(hold.iv_closeItem);
            // The position is read from the holder at click time, not taken from the bind
            // argument, so it stays correct after earlier rows were removed without a rebind.
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(view, hold, datas, position);
                    }
                }
            });

        }

        @Override
        protected void convertTwoData(final TwoViewHold hold, final List<LSeaInformationListVo> datas, int position) {
            LSeaInformationListVo item = datas.get(position);
            if (item.isInto) {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            } else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            hold.tv_title.setText(item.getHinfoTitle());
            hold.tvCommentNum.setText(item.giveCommPeo());
            hold.tvReadNum.setText(item.giveDtmHinfo2());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvHealth.setText(item.infoSour);
            hold.iv_closeItem.setVisibility(View.VISIBLE);
            // The thumbnail is requested at 113×80 dp, converted to pixels for the current screen
            // density.
            FateImageUtils.img(hold.getContext(), item.giveAttAddress().get(0), hold.ivPic, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(view, hold, datas, position);
                    }
                }
            });

        }

        @Override
        protected void convertThreeData(final ThreeViewHold hold, final List<LSeaInformationListVo> datas, int position) {
            LSeaInformationListVo item = datas.get(position);
            if (item.isInto) {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
            } else {
                hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
            }
            hold.tv_title.setText(item.getHinfoTitle());
            hold.tvCommentNum.setText(item.giveCommPeo());
            hold.tvCommentNum.setVisibility(View.GONE);
            hold.tvReadNum.setText(item.giveDtmHinfo2());
            hold.tvHealth.setText(item.infoSour);
            hold.iv_closeItem.setVisibility(View.VISIBLE);
            FateImageUtils.img(hold.getContext(), item.giveAttAddress().get(0), hold.iv_1, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateImageUtils.img(hold.getContext(), item.giveAttAddress().get(1), hold.iv_2, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateImageUtils.img(hold.getContext(), item.giveAttAddress().get(2), hold.iv_3, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
            FateEventUtils.motionEvent(hold.iv_closeItem);
            hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = hold.getAdapterPosition();
                        mOnItemClickListener.onItemViewClick(view, hold, datas, position);
                    }
                }
            });

        }
    }

}
