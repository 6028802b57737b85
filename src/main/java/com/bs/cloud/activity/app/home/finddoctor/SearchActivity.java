/*
 * Lets the user type a keyword, posts it to a grouped search service, and shows the reply as an
 * expandable list with floating group headers and every group expanded. While the field is empty,
 * a tag cloud of earlier picks is shown instead; it is loaded from LocalDataUtil, and tapping a
 * tag fills the field and searches again. Tapping a result adds its name to the front of that
 * history, capped at HIS_MAX, and then opens a doctor, department or hospital screen chosen by the
 * group's type code. The listeners and the adapter share state: hasHis, hisList, adapter and the
 * text in et_search.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointDocDetailActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.appoint.AppointDocVo;
import com.bs.cloud.model.home.finddoctor.SearchGroupVo;
import com.bs.cloud.model.home.finddoctor.SearchListVo;
import com.bs.cloud.model.home.finddoctor.SearchResultVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.HtmlCompat;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全文检索结果列表
 *
 * */

public class SearchActivity extends BaseFrameActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.floatinggroup)
    FloatingGroupExpandableListView floatinggroup;
    @BindView(R.id.layContent)
    LinearLineWrapLayout layContent;
    @BindView(R.id.layClear)
    LinearLayout layClear;
    @BindView(R.id.layHis)
    LinearLayout layHis;
    @BindView(R.id.loadLay)
    RelativeLayout loadLay;
    /**
     * Hint passed in by the caller under the "searchHint" extra; it is applied only when
     * non-empty.
     */
    String searchHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Fills the @BindView fields; it must run before findView, which uses all of them.
        ButterKnife.bind(this);
        // Read before findView because findView is where it becomes the field's hint.
        searchHint=getIntent().getStringExtra("searchHint");
        findView();
        initData();
        // A null indicator removes the default expand arrow from group rows.
        floatinggroup.setGroupIndicator(null);
    }

    /**
     * Null until the first non-empty search succeeds, then replaced by a fresh instance on each
     * one; isEmpty treats null as empty.
     */
    SearchAdapter adapter;

    @Override
    public void findView() {
        // Names the search bar for a shared-element transition, which finishAfterTransition
        // reverses when back is tapped.
        ViewCompat.setTransitionName(findViewById(R.id.ll_search), "home_search");
        CommonUtil.setBackgroudShape(findViewById(R.id.et_search), R.color.white, 40);
        initPtrFrameLayout();
        this.findViewById(R.id.search_actionbar).setBackgroundColor(getResources().getColor(getActionBarBg()));
        if(!TextUtils.isEmpty(searchHint)){
            et_search.setHint(searchHint);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ActivityCompat.finishAfterTransition(SearchActivity.this);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It is consumed even when the field
                // is blank, but a blank field sends no request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtil.isEmpty(et_search.getText().toString())) {
                        InputMethodManager imm = (InputMethodManager) et_search
                                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        getData(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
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
                // Emptying the field hides the clear icon and asks for the history view.
                // showHisLay acts only when hasHis is set, so without history the old results stay
                // on screen.
                if (StringUtil.isEmpty(et_search.getText().toString())) {
                    iv_clear.setVisibility(View.GONE);
                    showHisLay();
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        //添加清除搜索记录效果
        EffectUtil.addClickEffect(layClear);
        layClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving null wipes the stored history, and hasHis and hisList are reset so
                // showHisLay will not bring the tags back.
                LocalDataUtil.getInstance().saveCommonSearchList(null);
                hasHis = false;
                hisList = null;
                layHis.setVisibility(View.GONE);
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        et_search.setFocusable(true);
        et_search.requestFocus();
        (new Timer()).schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);
        // createHis both loads hisList and builds the tags; its result sets the history block's
        // first visibility.
        hasHis = createHis(layContent);
        layHis.setVisibility(hasHis ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the stored history was non-empty at the last load, and cleared by the clear
     * button. addHis does not set it, so entries added in this session appear only after the
     * screen is created again.
     */
    protected boolean hasHis;

    /**
     * Swaps the result list for the history tags, but only when there is history to show.
     */
    protected void showHisLay() {
        if (hasHis) {
            layHis.setVisibility(View.VISIBLE);
            floatinggroup.setVisibility(View.GONE);
        }
    }

    protected void showResultLay() {
        layHis.setVisibility(View.GONE);
        floatinggroup.setVisibility(View.VISIBLE);
    }

    /**
     * Newest entry first. It is shared with addHis, which edits it in place and saves it.
     */
    ArrayList<String> hisList;

    /**
     * Loads the stored list into hisList. It returns false for null or empty without touching any
     * views; otherwise it builds the tags and returns true.
     */
    protected boolean createHis(LinearLineWrapLayout layout) {
        hisList = LocalDataUtil.getInstance().getCommonSearchList();
        if (hisList == null || hisList.isEmpty())
            return false;
        else
            createHis(hisList);
        return true;
    }

    /**
     * Removes the old tags before adding new ones so that repeated calls do not duplicate them; an
     * empty list hides the block instead.
     */
    private void createHis(ArrayList<String> vos) {
        if (vos == null || vos.isEmpty()) {
            layHis.setVisibility(View.GONE);
            return;
        }
        layHis.setVisibility(View.VISIBLE);
        layContent.removeAllViews();
        for (String vo : vos) {
            View view = createHisItem(vo);
            layContent.addView(view);
        }
    }

    /**
     * Builds one single-line orange tag for a history entry; its click searches for the captured
     * string.
     */
    private View createHisItem(final String vo) {
        TextView view = new TextView(baseContext);
        view.setBackgroundResource(R.drawable.white_small_round_rect);
        view.setPadding(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp3),
                getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp3));
        LinearLineWrapLayout.LayoutParams lp = new LinearLineWrapLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10),
                LinearLayout.LayoutParams.WRAP_CONTENT - getResources().getDimensionPixelSize(R.dimen.dp10));
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
        view.setLayoutParams(lp);
        view.setLines(1);
        view.setText(vo);
        view.setTextColor(ContextCompat.getColor(baseContext, R.color.orange));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hisClick(vo);
            }
        });
        return view;
    }

    /**
     * The field is set first because the adapter reads et_search to highlight matches and to pass
     * the key to the "more" screen.
     */
    private void hisClick(String vo) {
        et_search.setText(vo);
        getData(vo);
    }

    /**
     * Sends the keyword as a one-element body list, with the service id, method and access token
     * in the headers. onPrepare switches to the result area and shows loading before the request
     * goes out.
     */
    private void getData(String keyword) {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.searchService");
        headers.put("X-Access-Token", application.getAccessToken());
        headers.put("X-Service-Method", "searchByGroup");
        final ArrayList<String> bodys = new ArrayList<>();
        bodys.add(keyword);
        NetClient.post(baseActivity, "*.jsonRequest", headers, bodys, SearchGroupVo.class, new NetClient.Listener<SearchGroupVo>() {
            @Override
            public void onPrepare() {
                showResultLay();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<SearchGroupVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    // A failed-free reply with no data or no groups counts as empty: the old
                    // adapter's rows are cleared so stale results do not linger behind the empty
                    // view.
                    if (result.isEmpty() || result.data.groups == null || result.data.groups.isEmpty()) {
                        if (adapter != null) {
                            adapter.clear();
                        }
                        showEmptyView();
                        return;
                    }
                    restoreView();
                    // Applied to the reply before the adapter takes the groups, so the list shows
                    // what removeExtraDept leaves.
                    result.data.removeExtraDept();
                    adapter = new SearchAdapter(result.data.groups);
                    // The floating-header list needs the adapter wrapped. Groups are then expanded
                    // one by one using the wrapper's count, so every group opens with its children
                    // visible.
                    WrapperExpandableListAdapter wrapperTargetAdapter = new WrapperExpandableListAdapter(adapter);
                    floatinggroup.setAdapter(wrapperTargetAdapter);
                    for (int i = 0; i < wrapperTargetAdapter.getGroupCount(); i++)
                        floatinggroup.expandGroup(i);
                } else {
                    showToast(result.getToast());
                    showErrorView();
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    /**
     * Pull-to-refresh reruns the search with whatever is in the field right now.
     */
    @Override
    public void onRefresh() {
        getData(et_search.getText().toString());
    }

    /**
     * True before any results arrive, or after adapter.clear emptied the list.
     */
    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    private void initData() {

    }

    /**
     * At most 9 entries: when the list is full, the last (oldest) one is dropped before the new
     * name goes to the front.
     */
    int HIS_MAX=9;                            //  所有搜索记录最多记录的条数
    /**
     * Groups are SearchListVo entries from the reply; each group's children are the SearchResultVo
     * items in its list.
     */
    class SearchAdapter extends BaseExpandableListAdapter {

        ArrayList<SearchListVo> dataList = new ArrayList<>();
        LayoutInflater mLayoutInflater;

        /**
         * A null list keeps the empty default, so every count is 0 instead of throwing.
         */
        public SearchAdapter(ArrayList<SearchListVo> dataList) {
            if (dataList != null) {
                this.dataList = dataList;
            }
            mLayoutInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Clears the list in place; this is the same list object the constructor received, not a
         * copy.
         */
        public void clear() {
            if (dataList != null)
                this.dataList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return dataList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // Assumes every group's list is non-null.
            return dataList.get(i).list.size();
        }

        @Override
        public SearchListVo getGroup(int i) {
            return dataList.get(i);
        }

        @Override
        public SearchResultVo getChild(int i, int i1) {
            return dataList.get(i).list.get(i1);
        }

        /**
         * Ids are just positions, which matches hasStableIds returning false.
         */
        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Group rows are recycled: a new view is inflated only when none is passed in, and the
         * holder tag saves repeated findViewById calls.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.activity_search_group_item, viewGroup, false);
                holder.text = view.findViewById(R.id.text);
                holder.num = view.findViewById(R.id.num);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText(getGroup(i).getTypeName());
            // For example, numFound 12 shows "共12条记录"; this is the server's total, which can
            // exceed the children actually listed.
            holder.num.setText("共" + getGroup(i).numFound + "条记录");
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (view == null) {
                holder = new ChildViewHolder();
                view = mLayoutInflater.inflate(R.layout.activity_search_child_item, viewGroup, false);
                holder.name = view.findViewById(R.id.name);
                holder.level = view.findViewById(R.id.level);
                holder.text = view.findViewById(R.id.text);
                holder.specialityLay = view.findViewById(R.id.specialityLay);
                holder.moreLay = view.findViewById(R.id.moreLay);
                holder.addressIcon = view.findViewById(R.id.addressIcon);
                holder.speciality = view.findViewById(R.id.speciality);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            // The generic name is set first, and each type case below overwrites it. For a code
            // outside 01–04, only this name is set and the other views keep whatever a recycled
            // row last showed.
            holder.name.setText(getChild(groupPosition, childPosition).getName());
            switch (getGroup(groupPosition).type) {
                case "01"://医生
                    holder.name.setText(getChild(groupPosition, childPosition).doctorName);
                    holder.level.setText(getChild(groupPosition, childPosition).doctorLevelText);
                    // The speciality text is shown as HTML, with the current search text
                    // highlighted in red by matcherSearchTitle.
                    holder.speciality.setText(HtmlCompat.fromHtml(matcherSearchTitle(getChild(groupPosition, childPosition).getSpecialityText(),et_search.getText().toString())));
                    holder.text.setText(getChild(groupPosition, childPosition).orgFullName + "    " + getChild(groupPosition, childPosition).deptName);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.specialityLay.setVisibility(View.VISIBLE);
                    holder.addressIcon.setVisibility(View.GONE);
                    // The level style is reset here because a recycled row may still carry the
                    // hospital case's yellow badge and white text.
                    holder.level.setBackground(null);
                    holder.level.setTextColor(getResources().getColor(R.color.gray_text));
                    break;
                case "02": //科室
                    holder.name.setText(getChild(groupPosition, childPosition).deptName);
                    holder.level.setText(getChild(groupPosition, childPosition).orgFullName);
                    holder.text.setVisibility(View.GONE);
                    holder.specialityLay.setVisibility(View.GONE);
                    holder.addressIcon.setVisibility(View.GONE);
                    holder.level.setBackground(null);
                    holder.level.setTextColor(getResources().getColor(R.color.gray_text));
                    break;
                // "03" is rendered exactly like "02".
                case "03": //科室
                    holder.name.setText(getChild(groupPosition, childPosition).deptName);
                    holder.level.setText(getChild(groupPosition, childPosition).orgFullName);
                    holder.text.setVisibility(View.GONE);
                    holder.specialityLay.setVisibility(View.GONE);
                    holder.addressIcon.setVisibility(View.GONE);
                    holder.level.setBackground(null);
                    holder.level.setTextColor(getResources().getColor(R.color.gray_text));
                    break;
                case "04"://医院
                    holder.name.setText(getChild(groupPosition, childPosition).orgFullName);
                    holder.level.setText(getChild(groupPosition, childPosition).orgLevelText);
                    holder.text.setText(getChild(groupPosition, childPosition).orgAddress);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.specialityLay.setVisibility(View.GONE);
                    holder.addressIcon.setVisibility(View.VISIBLE);
                    // The yellow badge with white text is used only when a level text exists;
                    // otherwise the background is removed.
                    if (!TextUtils.isEmpty(getChild(groupPosition,childPosition).orgLevelText)){
                        holder.level.setBackgroundResource(R.drawable.yellow_bigcorners);
                        holder.level.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        holder.level.setBackground(null);
                    }
                    break;
            }
            // Each tap first records the item's name in history, then opens the screen that
            // matches the group's type code.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addHis(getChild(groupPosition, childPosition));
                    switch (getGroup(groupPosition).type) {
                        case "01"://医生
                            // The doctor screen receives an AppointDocVo built from the result's
                            // org and doctor fields, along with the current user info.
                            SearchResultVo vo = getChild(groupPosition, childPosition);
                            AppointDocVo docVo = new AppointDocVo();
                            docVo.orgId = vo.orgId;
                            docVo.orgFullName = vo.orgFullName;
                            docVo.doctorId = vo.doctorId;
                            docVo.doctorName = vo.doctorName;
                            docVo.doctorLevel = vo.doctorLevel;
                            docVo.doctorLevelText = vo.doctorLevelText;
                            Intent i = new Intent(baseContext, AppointDocDetailActivity.class);
                            i.putExtra("item", docVo);
                            i.putExtra("userInfo", application.getUserInfo());
                            startActivity(i);
                            break;
                        case "02": //科室
                        case "03": //科室
                            Intent intent = new Intent(baseContext, DeptDoctorActivity.class);
                            intent.putExtra("orgDeptVo", getChild(groupPosition, childPosition).getOrgDeptVo());
                            intent.putExtra("hotHospitalVo", getChild(groupPosition, childPosition).getHotHospitalVo());
                            startActivity(intent);
                            break;
                        case "04"://医院
                            Intent i2 = new Intent(baseContext, HospitalActivity.class);
                            i2.putExtra("vo", getChild(groupPosition, childPosition).getHotHospitalVo());
                            startActivity(i2);
                            break;
                    }
                }

                // The name is stored only if it is not already present. A duplicate leaves the
                // order untouched. With 9 entries and a new name, the ninth is dropped, the new
                // one goes to index 0, and the list is saved.
                private void addHis(SearchResultVo item) {
                    if (hisList == null) {
                        hisList = new ArrayList<>();
                    }
                    if (!hisList.contains(item.getName())){
                        if (hisList.size() >= HIS_MAX) {
                            hisList.remove(hisList.size() - 1);      //如果已经达到最大个数，则删除最后一个元素
                        }
                        hisList.add(0, item.getName());
                        LocalDataUtil.getInstance().saveCommonSearchList(hisList);
                    }
                }
            });

            // The "more" link appears only under the third row (index 2), and only when numFound
            // is above 3. For example, numFound 10 shows it; numFound 3 does not.
            if (childPosition == 2 && getGroup(groupPosition).numFound > 3) {
                holder.moreLay.setVisibility(View.VISIBLE);
                holder.moreLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every case opens SearchResultActivity with a title, the group's type
                        // code and the current search text; only the title differs.
                        switch (getGroup(groupPosition).type) {
                            case "01": //医生
                                Intent i = new Intent(baseContext, SearchResultActivity.class);
                                i.putExtra("title", "医生");
                                i.putExtra("type", getGroup(groupPosition).type);
                                i.putExtra("key", et_search.getText().toString());
                                startActivity(i);
                                break;
                            case "02": //科室
                                Intent i1 = new Intent(baseContext, SearchResultActivity.class);
                                i1.putExtra("title", "科室");
                                i1.putExtra("type", getGroup(groupPosition).type);
                                i1.putExtra("key", et_search.getText().toString());
                                startActivity(i1);
                                break;
                            case "03": //科室
                                Intent i3 = new Intent(baseContext, SearchResultActivity.class);
                                i3.putExtra("title", "科室");
                                i3.putExtra("type", getGroup(groupPosition).type);
                                i3.putExtra("key", et_search.getText().toString());
                                startActivity(i3);
                                break;
                            case "04"://医院
                                Intent i2 = new Intent(baseContext, SearchResultActivity.class);
                                i2.putExtra("title", "医院");
                                i2.putExtra("type", getGroup(groupPosition).type);
                                i2.putExtra("key", et_search.getText().toString());
                                startActivity(i2);
                                break;
                        }

                    }
                });
            } else {
                // Hidden explicitly, because a recycled row may have had the link visible.
                holder.moreLay.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Joins the entries with a space after each one, so the result ends with a space; null or
         * empty input gives "".
         */
        String getSpecialityText(List<String> specialityText) {
            if (specialityText != null && specialityText.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (String text : specialityText) {
                    buffer.append(text);
                    buffer.append(" ");
                }
                return buffer.toString();
            }
            return "";
        }

        /**
         * Wraps each case-insensitive match of replacement in a red font tag. Pattern.quote makes
         * the keyword match literally, and quoteReplacement keeps any $ or \ in the matched text.
         * For example, "Heart surgery" with "heart" becomes <font color="#ff0014">Heart</font>
         * surgery.
         */
        public String matcherSearchTitle(String content, String replacement) {
            if (StringUtil.isEmpty(content))
                return "";
            String str = "(?i)" + Pattern.quote(replacement);
            Pattern pattern = Pattern.compile(str);
            StringBuffer sb = new StringBuffer();
            Matcher m = pattern.matcher(content);
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement("<font " + "color=\"#ff0014\">" + m.group() + "</font>"));
            }
            m.appendTail(sb);
            return sb.toString();
        }

        /**
         * Returns false because rows handle taps through their own click listeners set in
         * getChildView.
         */
        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }

        /**
         * Cached views of a group header row.
         */
        public class ViewHolder {
            public TextView text;
            public TextView num;
        }

        /**
         * Cached views of a result row; which ones show depends on the group's type code.
         */
        public class ChildViewHolder {
            public TextView name;
            public TextView level;
            public TextView text;
            public LinearLayout specialityLay;
            public LinearLayout moreLay;
            public ImageView addressIcon;
            public TextView speciality;
        }


    }
}
