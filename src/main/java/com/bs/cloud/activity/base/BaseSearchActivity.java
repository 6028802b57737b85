/*
 * Base search page with a search box, a history section filled by the subclass, and a result list
 * inside a pull-to-refresh frame. onCreate only sets the layout; the subclass must call findView.
 * findView binds the views, wires the back, clear and keyboard-search handlers, and asks createHis
 * whether any history exists. Pressing search with non-blank text hides the keyboard and history,
 * then calls doSearch. Emptying the box brings history back when hasHis is set, and the
 * clear-history button wipes both the stored history and its chips.
 */
package com.bs.cloud.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

/**
 * 搜索页基类：顶部搜索框（键盘搜索键触发 doSearch）、搜索历史区（createHis 填充，清空时 clearHis）与结果列表 recyclerview。
 * 子类读取参数后调用 findView。
 */
public abstract class BaseSearchActivity extends BaseFrameActivity {

    public EditText etSearch;
    public RecyclerView recyclerview;
    protected View ivClear;
    protected View layHis;
    protected LinearLineWrapLayout layContent;
    protected boolean hasHis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_search_activity);
    }

    @Override
    public void findView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ivClear = findViewById(R.id.iv_clear);
        layHis = findViewById(R.id.layHis);
        layContent = (LinearLineWrapLayout) findViewById(R.id.layContent);
        initPtrFrameLayout();
        findViewById(R.id.search_actionbar).setBackgroundColor(getResources().getColor(getActionBarBg()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ActivityCompat.finishAfterTransition(BaseSearchActivity.this);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The key is trimmed, so input of only spaces starts no search; the search
                    // action is still consumed by returning true, so the keyboard does not run its
                    // default action.
                    String key = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // History is hidden before doSearch runs so it does not cover the results.
                        showResultLay();
                        doSearch(key);
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: the clear icon shows only while there is text, and an
                // empty box falls back to the history section if any exists.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.GONE);
                    showHisLay();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through afterTextChanged, which hides this icon and
                // restores history.
                etSearch.setText("");
            }
        });
        View layClear = findViewById(R.id.layClear);
        EffectUtil.addClickEffect(layClear);
        layClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHis();
                // hasHis is reset so showHisLay does not reopen the now empty section on later
                // clears.
                hasHis = false;
                layContent.removeAllViews();
                layHis.setVisibility(View.GONE);
            }
        });
        etSearch.requestFocus();
        // createHis both fills layContent and decides whether the history section starts visible.
        hasHis = createHis(layContent);
        layHis.setVisibility(hasHis ? View.VISIBLE : View.GONE);
    }

    /**
     * 输入框清空时回到历史记录
     */
    protected void showHisLay() {
        // Guarded by hasHis so emptying the box never shows a blank history section.
        if (hasHis) {
            layHis.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示搜索结果（收起历史记录）
     */
    protected void showResultLay() {
        layHis.setVisibility(View.GONE);
    }

    /**
     * 在 layout 里放入历史记录，没有历史时返回 false（历史区隐藏）
     */
    protected abstract boolean createHis(LinearLineWrapLayout layout);

    /**
     * 清空历史记录
     */
    protected abstract void clearHis();

    /**
     * 按关键字搜索
     */
    protected abstract void doSearch(String key);

    @Override
    public void onRefresh() {
        // Pulling down does not search again; the header is simply closed.
        refreshComplete();
    }

    @Override
    public boolean isEmpty() {
        // A missing list or adapter counts as empty, so the loading, empty and error pages from
        // BaseFrameActivity can appear before any results exist.
        return recyclerview == null || recyclerview.getAdapter() == null || recyclerview.getAdapter().getItemCount() == 0;
    }
}
