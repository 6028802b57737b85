/*
 * Search screen for lectures, with a text field, a clear icon, a back button and a search button.
 * Both the search button and any editor action on the field call search. For non-blank input,
 * search clears the field, hides the keyboard and makes the HealthLectureFragment in this layout
 * (id h_lecture) refresh. The query text itself is never handed to the fragment.
 */
package com.bs.cloud.activity.app.home.healthlecture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;

public class HealthLectureSearchActivity extends BaseActivity {

    EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_lecture_search);

        findView();
    }

    @Override
    public void findView() {
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // The search view gets a click effect, and the listener is set on the view that
        // addClickEffect returns.
        EffectUtil.addClickEffect(findViewById(R.id.l_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(et_search.getText().toString());
            }
        });

        final View iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setBackgroundResource(R.drawable.ripple_borderless_grey);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });
        // The clear icon is visible only while the field has text; clearing the field hides it
        // again through this watcher.
        et_search.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                iv_clear.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Every editor action, whatever its id, runs a search and is reported as handled.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                search(textView.getText().toString());
                return true;
            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a blank field only shows a toast and
     * nothing refreshes.
     */
    public void search(String s) {
        if (TextUtils.isEmpty(s)) {
            showToast("请输入搜索内容");
        } else {
            // The field is cleared before the refresh, which also hides the clear icon through the
            // text watcher.
            et_search.setText("");
            hideKeyboard();
            // The fragment is looked up by id in this activity's layout and cast to
            // HealthLectureFragment. Its frame field is then used to start a pull-to-refresh.
            HealthLectureFragment mHealthLectureFragment = (HealthLectureFragment) getSupportFragmentManager().findFragmentById(R.id.h_lecture);
            mHealthLectureFragment.frame.autoRefresh();

        }
    }
}
