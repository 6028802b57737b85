/*
 * Searches one patient's consultation records by keyword and shows them in a paged list, alongside
 * a short keyword history. Pressing the keyboard's search action stores the keyword in the
 * history, which is kept through LocalDataUtil, and calls onRefresh. onRefresh resets pageNo to 1
 * and runs taskGetData; scrolling to the end raises pageNo and runs it again. taskGetData posts
 * the keyword, page and optional patient id, then replaces the adapter's rows on page 1 or appends
 * them on later pages, and sets the load-more footer state. Tapping a result opens
 * ConsultDetailActivity with that record.
 */
package com.bs.cloud.activity.app.home.familydoctor.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.consult.detail.ConsultDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.home.familydoctor.consult.ConsultRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 搜索
 */
public class SearchConsultActivity extends BaseFrameActivity {
    /**
     * Holds the rows; it is wrapped by mLoadMoreWrapper, and every data change is announced
     * through the wrapper, not through the adapter itself.
     */
    private ConsultAdapter adapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Footer view whose state taskGetData sets, and whose canLoad gates further page requests.
     */
    private LoadMoreView loadView;
    private LinearLayout ll_clean;
    private LinearLineWrapLayout layLabel;
    private TextView tv_cancel;
    private TextView tv_clean;
    private ImageView iv_back;
    private ImageView iv_clear;
    private EditText et_search;
    private RecyclerView recyclerview;
    /**
     * Search history with the newest keyword first, capped at HIS_MAX entries by addHis; it may be
     * null when nothing is stored or after the clear button.
     */
    private List<String> StrLists;
    private int HIS_MAX=3;
    /**
     * Set only by the search action, and sent as keyWord on every page request, including
     * load-more and retry.
     */
    private String keyWord;
    private String consultMpiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_consult);
        consultMpiId=getIntent().getStringExtra(ConsultRecordActivity.INTENT_MPI);
        // May return null or an empty list; createHis hides the history block in both cases.
        StrLists=LocalDataUtil.getInstance().getConsultSearchList();

        findView();
        initListener();
        // createHis is called only here, so the chips show the history as stored at launch; later
        // addHis calls update storage but not the chips on screen.
        createHis(StrLists);
    }

    @Override
    public void onRefresh() {
        // Every new search starts again from page 1, so the success handler treats the result as a
        // first page and replaces the rows.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // True before the adapter exists or when it holds no rows; the success handler uses it to
        // decide on the empty view.
        return adapter==null || adapter.isEmpty();
    }

    /**
     * 初始化控件
     */
    @Override
    public void findView() {
        ll_clean=(LinearLayout)findViewById(R.id.ll_clean);
        layLabel=(LinearLineWrapLayout)findViewById(R.id.layLabel);
        tv_clean=(TextView)findViewById(R.id.tv_clean);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);

        iv_back=(ImageView) findViewById(R.id.iv_back);
        iv_clear=(ImageView) findViewById(R.id.iv_clear);
        et_search=(EditText) findViewById(R.id.et_search);

        recyclerview=(RecyclerView)findViewById(R.id.recyclerview);

        initPtrFrameLayout();
        EffectUtil.addClickEffect(iv_back);
        EffectUtil.addClickEffect(tv_cancel);

    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layLabel.removeAllViews();
                ll_clean.setVisibility(View.GONE);
                // Passing null clears the stored history. StrLists is dropped too, so the next
                // addHis starts a new list.
                StrLists = null;
                saveToLocalData(null);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the space for the clear icon, so the text field
                // does not shift as text appears.
                iv_clear.setVisibility(TextUtils.isEmpty(s.toString())?View.INVISIBLE:View.VISIBLE);
            }
        });
        // A second watcher on the same field; both watchers run on each edit.
        et_search.addTextChangedListener(new FilterEmoji(et_search, baseContext));
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. A blank or all-space entry shows a toast and
                // consumes the event without a request; otherwise, for example "  fever " is
                // trimmed to "fever", added to the history and searched.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(StringUtil.isEmpty(et_search.getText().toString().trim())){
                        showToast("请输入关键字");
                        return true;
                    }
                    keyWord = et_search.getText().toString().trim();
                    addHis(keyWord);
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
        RecyclerViewUtil.initLinearV(baseContext,recyclerview);

        adapter = new ConsultAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        loadView = new LoadMoreView(this);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                // Retries with the current pageNo, so a failed later page is requested again
                // rather than skipped.
                taskGetData();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is raised before the request; if that request fails, the error retry
                // reuses the raised number.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    private void saveToLocalData(List<String> Strs){
        LocalDataUtil.getInstance().setConsultSearchList(Strs);
    }

    /**
     * Null or empty hides the history block; otherwise it clears the chip container and adds one
     * chip per keyword, in list order.
     */
    private void createHis(List<String> Strs){
        if(Strs==null || Strs.isEmpty()){
            ll_clean.setVisibility(View.GONE);
            return;
        }
        ll_clean.setVisibility(View.VISIBLE);
        layLabel.removeAllViews();
        for(String item:Strs) {
            View tv_his=createHisItem(item);
            layLabel.addView(tv_his);
        }
    }

    private View createHisItem(final String text){
        TextView tv=new TextView(baseContext);
        tv.setBackgroundResource(R.drawable.gray_big_round_rect_light);
        tv.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15),
                getResources().getDimensionPixelSize(R.dimen.dp3));
        // Each chip gets a dp10 top and left margin so the wrapped chips are spaced apart.
        LinearLineWrapLayout.LayoutParams lp=new LinearLineWrapLayout.LayoutParams(
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10),
                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10));
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp10),
                0,0);
        tv.setLayoutParams(lp);
        tv.setLines(1);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text2));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a chip moves it to the front of the stored history and fills the search
                // box, which also shows the clear icon, but no request is made until the search
                // action.
                addHis(text);
                et_search.setText(text);
            }
        });
        return tv;
    }

    /**
     * Keeps the list newest-first with no duplicates, and saves it after every change. With
     * HIS_MAX 3, [a,b,c] plus "d" drops c to give [d,a,b]; adding "b" then moves it forward to
     * give [b,d,a] without dropping anything.
     */
    private void addHis(String s){
        if(StrLists==null)
            StrLists=new ArrayList<>();
        if(StrLists.contains(s)){
            StrLists.remove(s);
            StrLists.add(0,s);
            saveToLocalData(StrLists);
            return;
        }
        // The cap is checked before inserting, so the size never goes above HIS_MAX.
        if(StrLists.size()>=HIS_MAX){
            StrLists.remove(StrLists.size()-1);
        }
        StrLists.add(0, s);
        saveToLocalData(StrLists);
    }

    private void taskGetData() {
        // Service routing goes in headers together with the access token, and the query parameters
        // go in a single map inside the body list.
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        headers.put("X-Service-Id", "cas.appConsultService");
        headers.put("X-Service-Method", "consultRecordListByMpiId");

        List<Object> pl = new ArrayList<>();
        Map<String, Object> map = new ArrayMap<>();
        // consultState is sent empty; the mpiId key is left out entirely when no patient id was
        // passed in.
        map.put("consultState", "");
        if (consultMpiId!=null)
            map.put("mpiId",consultMpiId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("keyWord", keyWord);
        pl.add(map);

        NetClient.post(baseActivity, "*.jsonRequest", headers, pl, ConsultRecordVo.class,
                new NetClient.Listener<ArrayList<ConsultRecordVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(ResultModel<ArrayList<ConsultRecordVo>> result) {
                        refreshComplete();
                        if (result.isSuccess()) {
                            hideKeyboard();
                            // An empty first page clears old rows and shows the empty view; an
                            // empty later page only sets footer state 3.
                            if (result.isEmpty()) {
                                // An empty first page clears the old results so the empty view
                                // appears; later empty pages just end the load-more footer.
                                if (isFirstPage()) {
                                    adapter.setDatas(new ArrayList<ConsultRecordVo>());
                                    mLoadMoreWrapper.notifyDataSetChanged();
                                }
                                if (isFirstPage() && isEmpty()) {
                                    showEmptyView();
                                    return;
                                }
                                loadView.setState(3);
                                return;
                            }
                            restoreView();
                            // A page of at least pageSize rows sets footer state 1, and a shorter
                            // one sets 3. For example, with pageSize 10, ten rows give 1 and seven
                            // rows give 3.
                            loadView.setState(result.data.size() >= pageSize ? 1 : 3);
                            if (isFirstPage()) {
                                // Results replace the history block on the first page.
                                ll_clean.setVisibility(View.GONE);
                                adapter.setDatas(result.data);
                            } else {
                                adapter.addDatas(result.data);
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                            return;
                        }
                        // A server-side failure shows its toast and then goes through onFaile, so
                        // it ends with the same error view and footer state 2 as a network
                        // failure.
                        showToast(result.getToast());
                        onFaile(null);
                    }

                    @Override
                    public void onFaile(Throwable error) {
                        refreshComplete();
                        showErrorView();
                        // The footer's error listener calls taskGetData again for the same page.
                        loadView.setState(2);
                    }
                });
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener=new MultiItemTypeAdapter.OnItemClickListener<ConsultRecordVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ConsultRecordVo> datas, int position) {
            Intent intent = new Intent(SearchConsultActivity.this, ConsultDetailActivity.class);
            // Passes the tapped record itself under "consultRecord"; position indexes the
            // adapter's own data list.
            intent.putExtra("consultRecord", datas.get(position));
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder viewHolder, ConsultRecordVo item, int position, int viewtype) {

        }
    };

    /**
     * Static nested class, so it holds no reference to the activity; it gets its context only
     * through the views it binds.
     */
    static class ConsultAdapter extends CommonAdapter<ConsultRecordVo> {

        public ConsultAdapter() {
            super(R.layout.item_consult_record);
        }

        @Override
        protected void convert(ViewHolder holder, ConsultRecordVo item, int position) {
            SimpleDraweeView iv_avatar=(SimpleDraweeView)holder.getView(R.id.iv_avatar);
            // The variable names cross the ids: R.id.tv_name shows doctorName, and R.id.tv_time
            // shows the formatted startTime.
            TextView tv_time = (TextView) holder.getView(R.id.tv_name);
            TextView tv_state = (TextView) holder.getView(R.id.tv_state);
            TextView tv_name = (TextView) holder.getView(R.id.tv_time);
            TextView tv_info = (TextView) holder.getView(R.id.tv_info);

            tv_name.setText(DateUtil.getStrByDate(item.startTime));
            tv_info.setText(item.content);
            tv_time.setText(item.doctorName);
            // With a non-null pair, first is used as a background resource and second as the
            // label; a null result leaves tv_state as it was.
            if(item.giveState()!=null) {
                tv_state.setBackgroundResource(item.giveState().first);
                tv_state.setText(item.giveState().second);
            }

            // The avatar URL joins the image base URL with doctorImageHeader and is sized by the
            // view's layout width; avatar_none is the placeholder.
            ImageUtil.showNetWorkImage(iv_avatar,
                            ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl,
                                    item.doctorImageHeader), iv_avatar.getLayoutParams().width),
                    R.drawable.avatar_none);
            EffectUtil.addClickEffect(holder.getConvertView());
        }

    }
}
