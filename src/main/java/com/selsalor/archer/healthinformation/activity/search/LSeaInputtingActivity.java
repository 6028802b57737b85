/*
 * Runs the search input screen. It shows up to ten stored history tags and up to ten hot words
 * fetched from the server. Searches start from the keyboard search action, from a tapped tag, or
 * from a "tags" intent extra, and each one opens LSeaDataDisplayActivity with the word under the
 * "search" key and then records it through selectAddHis. The hisList field and the children of
 * ltlv_Hislable are kept in step, newest first, and the list is saved through LSeaLocalDataUtils
 * after each change. logicData uses searchString from getIntentData and the views bound in
 * findViews, so it only works after both have run.
 */
package com.selsalor.archer.healthinformation.activity.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateActivity;
import com.prirora.gilgamesh.master.activity.FateFrameActivity;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.view.FateTagsLayoutView;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.model.event.LSeaCleanSearchEvent;
import com.selsalor.archer.healthinformation.model.result.search.LSeaHotWordsVo;
import com.selsalor.archer.healthinformation.utils.LSeaLocalDataUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LSeaInputtingActivity extends FateFrameActivity {

    /**
     * In-memory search history, newest first. Null means no history: the clean button sets it to
     * null, and selectAddHis then creates a new list.
     */
    private List<String> hisList = null;
    /**
     * Holds only the first ten hot words of the last successful response and is written only in
     * taskHotWords.
     */
    private List<LSeaHotWordsVo> hotWordsVos = null;
    /**
     * Intent extra key. A non-null value makes logicData fill the box and start a search at once.
     */
    public static final String CODE = "tags";
    private String searchString;

    private FateTagsLayoutView ltlv_Hislable;
    private FateTagsLayoutView ltlv_Hotlable;
    private ImageView ivBack;
    private ImageView ivClean;
    private ImageView ivDelEdit;
    private LinearLayout llHot;
    private LinearLayout llHis;
    private EditText et_search;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_inputting_a_lsea);
        getMainRelativeLayout().setVisibility(View.GONE);
    }

    @Override
    protected void getIntentData() {
        // Null when the extra is absent, in which case logicData skips the automatic search.
        searchString = getIntent().getStringExtra(CODE);
        super.getIntentData();
        Logger.e("LSeaInputtingActivity--" + searchString);
    }

    @Override
    protected void findViews() {
        ltlv_Hislable = (FateTagsLayoutView) findViewById(R.id.ltlv_Hislable);
        ltlv_Hotlable = (FateTagsLayoutView) findViewById(R.id.ltlv_Hotlable);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        ivDelEdit = (ImageView) findViewById(R.id.iv_delEdit);
        llHot = (LinearLayout) findViewById(R.id.llHot);
        llHis = (LinearLayout) findViewById(R.id.llHis);
        et_search = (EditText) findViewById(R.id.et_search);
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
        FateEventUtils.motionEvent(ivClean);
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the history everywhere at once, in memory, in the tag views and in local
                // storage, so the three cannot disagree after a clear.
                hidd(et_search);
                hisList = null;
                ltlv_Hislable.removeAllViews();
                LSeaLocalDataUtils.setHisTagData(hisList);
                llHis.setVisibility(View.GONE);
            }
        });

        FateEventUtils.motionEvent(ivDelEdit);
        ivDelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidd(et_search);
                // Setting empty text also fires afterTextChanged below, which hides the delete
                // icon as well.
                et_search.setText("");
                ivDelEdit.setVisibility(View.GONE);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, while
                // empty input shows a prompt and returns false. Input is trimmed first, so "  cold
                // " searches for "cold" and an all-space entry counts as empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tags = et_search.getText().toString().trim();
                    if (tags.length() > 0) {
                        hidd(et_search);
                        Bundle bundle = new Bundle();
                        bundle.putString("search", tags);
                        openActivity(LSeaDataDisplayActivity.class, bundle);
                        selectAddHis(tags);
                        return true;
                    } else {
                        showToast("请输入您想要寻找的内容");
                        return false;
                    }
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Delete-icon visibility follows the text length, including text set in code by
                // tag clicks, logicData or cleanSearch.
                if (s.toString().length() <= 0) {
                    ivDelEdit.setVisibility(View.GONE);
                } else {
                    ivDelEdit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void logicData() {
        // Stored history is shown in stored order by appending (isAdd false), but only its first
        // ten entries get views. A non-null but empty list still makes the history section
        // visible.
        hisList = LSeaLocalDataUtils.getHisTagData();
        if (hisList != null) {
            for (int i = 0; i < hisList.size(); i++) {
                if (i < 10) {
                    addHisLableView(hisList.get(i), false);
                }
            }
            llHis.setVisibility(View.VISIBLE);
        } else {
            llHis.setVisibility(View.GONE);
        }
        // Hot words are requested on every call, independently of the history shown above.
        taskHotWords();
        // An incoming "tags" extra runs the same flow as a keyboard search: fill the box, open
        // results, record history.
        if (searchString != null) {
            et_search.setText(searchString);
            Bundle bundle = new Bundle();
            bundle.putString("search", searchString);
            openActivity(LSeaDataDisplayActivity.class, bundle);
            selectAddHis(searchString);
        }
    }

    /**
     * Records a searched word as the newest history entry. Words longer than eight characters are
     * cut, so "abcdefghij" is stored as "abcdefgh". A word already present returns early without
     * moving to the front. When the list holds ten or more entries, its last one is dropped before
     * the new word is inserted at index 0, and the list is then saved.
     */
    private void selectAddHis(String word) {
        llHis.setVisibility(View.VISIBLE);
        if (word.length() > 8) {
            word = word.substring(0, 8);
        }
        if (hisList == null) {
            hisList = new ArrayList<>();
        }

        // Duplicate check runs on the already truncated word, so two long searches sharing their
        // first eight characters count as the same entry.
        for (String bean : hisList) {
            if (bean.equals(word)) {
                return;
            }
        }

        if (hisList.size() >= 10) {
            hisList.remove(hisList.size() - 1);
        }
        hisList.add(0, word);
        addHisLableView(word, true);
        LSeaLocalDataUtils.setHisTagData(hisList);
    }

    /**
     * Builds one history tag view. isAdd true inserts it at the top for a new search, and false
     * appends it while loading stored history. When ten children already exist, the last one is
     * removed first, so the group never grows past ten.
     */
    private void addHisLableView(final String tag, boolean isAdd) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        final TextView textView = new TextView(this);
        textView.setText(tag);
        // Limits each tag to a single line of at most nine ems, so long text does not widen the
        // tag row.
        textView.setMaxEms(9);
        textView.setMaxLines(1);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.fate_333333));
        textView.setPadding(FateDensityUtils.dip2px(baseContext, 10), FateDensityUtils.dip2px(baseContext, 5),
                FateDensityUtils.dip2px(baseContext, 10), FateDensityUtils.dip2px(baseContext, 5));
        textView.setBackgroundResource(R.drawable.white_small_round_rect_eee_a_lsea);
        FateEventUtils.motionEvent(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the word from the view's own text, which is the stored, possibly truncated
                // word. Because it is normally already in hisList, selectAddHis then only makes
                // the history section visible.
                String word = textView.getText().toString();
                et_search.setText(word);
                Bundle bundle = new Bundle();
                bundle.putString("search", word);
                openActivity(LSeaDataDisplayActivity.class, bundle);
                selectAddHis(word);
            }
        });
        int childCount = ltlv_Hislable.getChildCount();
        if (childCount >= 10) {
            ltlv_Hislable.removeViewAt(childCount - 1);
        }
        if (isAdd) {
            ltlv_Hislable.addView(textView, 0, params);
        } else {
            ltlv_Hislable.addView(textView, params);
        }
    }

    /**
     * Builds one hot-word tag styled like the history tags, but always appended and with no cap of
     * its own, since taskHotWords passes at most ten words. Tapping it records the word in history
     * like any other search.
     */
    private void addHotLableView(final String tag) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        final TextView textView = new TextView(this);
        textView.setText(tag);
        textView.setMaxEms(9);
        textView.setMaxLines(1);
        textView.setTextColor(ContextCompat.getColor(baseContext, R.color.fate_333333));
        textView.setPadding(FateDensityUtils.dip2px(baseContext, 10), FateDensityUtils.dip2px(baseContext, 5),
                FateDensityUtils.dip2px(baseContext, 10), FateDensityUtils.dip2px(baseContext, 5));
        textView.setBackgroundResource(R.drawable.white_small_round_rect_eee_a_lsea);
        FateEventUtils.motionEvent(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = textView.getText().toString();
                et_search.setText(word);
                Bundle bundle = new Bundle();
                bundle.putString("search", word);
                openActivity(LSeaDataDisplayActivity.class, bundle);
                selectAddHis(word);
            }
        });
        ltlv_Hotlable.addView(textView, params);
    }

    private void taskHotWords() {
        // Requests the hot-word list, parsing each element as LSeaHotWordsVo. baseContext is cast
        // to FateActivity for the client.
        LSeaNetClient.get((FateActivity) baseContext, "hinfo/view/usract/findHotWord", LSeaHotWordsVo.class, new LSeaNetClient.Listener<List<LSeaHotWordsVo>>() {
            @Override
            public void onSuccess(FateResultModel<List<LSeaHotWordsVo>> fateResultModel) {
                // The hot section is shown only when the call succeeded, the model is not empty
                // and data has items. For example, 15 returned words produce 10 tags. An empty
                // model hides the section, and an unsuccessful result leaves its visibility
                // unchanged.
                if (fateResultModel.isSuccess()) {
                    if (!fateResultModel.isEmpty()) {
                        if (fateResultModel.data != null && !fateResultModel.data.isEmpty()) {
                            llHot.setVisibility(View.VISIBLE);
                            hotWordsVos = new ArrayList<>();
                            for (int i = 0; i < fateResultModel.data.size(); i++) {
                                if (i < 10) {
                                    hotWordsVos.add(fateResultModel.data.get(i));
                                }
                            }
                            for (LSeaHotWordsVo wordsVo : hotWordsVos) {
                                addHotLableView(wordsVo.name);
                            }
                        }
                    } else {
                        llHot.setVisibility(View.GONE);
                    }
                }
            }

            // Failure, no network and start callbacks do nothing, so the hot section keeps
            // whatever visibility it had.
            @Override
            public void onFaile(Throwable throwable) {

            }

            @Override
            public void onNotNetwork() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Always reports true to the base frame.
     */
    @Override
    public boolean isEmpty() {
        return true;
    }

    /**
     * Delivered on the main thread by EventBus. Clearing the box also hides the delete icon
     * through the text watcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cleanSearch(LSeaCleanSearchEvent searchEvent) {
        et_search.setText("");
    }
}
