/*
 * Base for form pages. A subclass supplies the title, layout and save button id, and in save reads
 * its fields through selected and input before calling post. loadList fills a spinner from a GET
 * response and keeps the parsed rows in a caller's list in the same order as the spinner items, so
 * a selected position maps back to its row. post encrypts the form map, sends it, and closes the
 * page on success. Every request is remembered so onDestroy can cancel it before the base class
 * dismisses the loading dialog.
 */
package com.selsalor.excalibur.view.ui.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.controller.net.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.net.LSeaNetListener;
import com.selsalor.excalibur.utils.LSeaAsyncTaskUtils;
import com.selsalor.excalibur.utils.LSeaDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填表页面：标题、布局和保存按钮由子类给出，点保存按钮调 save()。可取字典列表放进下拉框（GET，data 数组），
 * 保存时内容用 ACL secret 加密放在 data 里 POST，成功后提示并关闭页面。页面关闭时取消还没结束的请求。
 * 下拉框和输入框按 id 取。
 */
public abstract class LSeaFormActivity extends LSeaActionBarActivity {

    /** 列表里一行在下拉框里显示的名称 */
    protected interface RowName {
        String of(JSONObject row);
    }

    private final String title;
    private final int layout, saveButton;
    private final List<LSeaLocalDataTask> listTasks = new ArrayList<>();
    private LSeaLocalDataTask saveTask;

    /**
     * Android creates activities through a no-argument constructor, so a subclass needs its own
     * public no-argument constructor that passes these three values here.
     */
    protected LSeaFormActivity(String title, int layout, int saveButton) {
        this.title = title;
        this.layout = layout;
        this.saveButton = saveButton;
    }

    @Override
    protected void loadViewLayout() {
        tv_title_center.setText(title);
        // Goes through the overridden setContentView, so the form sits under the title bar.
        setContentView(layout);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void logicData() {
    }

    @Override
    protected void addListener() {
        // The saveButton id must exist in the form layout, otherwise findViewById returns null and
        // this line throws.
        findViewById(saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** 点保存按钮：检查输入后调 post */
    protected abstract void save();

    /** 下拉框选中的那一行；没有选中时提示 hint，返回 null */
    protected JSONObject selected(int spinner, List<JSONObject> rows, String hint) {
        int position = ((Spinner) findViewById(spinner)).getSelectedItemPosition();
        // getSelectedItemPosition gives -1 when nothing is selected, and the upper bound covers a
        // spinner with more items than rows. For example, before the list loads, rows is empty and
        // position -1 gives the hint and null.
        if (position < 0 || position >= rows.size()) {
            showToast(hint);
            return null;
        }
        return rows.get(position);
    }

    /** 输入框的内容（去掉首尾空白）；为空时提示 hint，返回 null */
    protected String input(int editText, String hint) {
        // Trimming makes a field that holds only spaces count as empty.
        String text = ((EditText) findViewById(editText)).getText().toString().trim();
        if (text.equals("")) {
            showToast(hint);
            return null;
        }
        return text;
    }

    /** 取一个字典列表，每行的 name 字段放进下拉框 */
    protected void loadList(String url, int spinner, List<JSONObject> rows, boolean loading, final String name) {
        loadList(url, spinner, rows, loading, new RowName() {
            @Override
            public String of(JSONObject row) {
                return row.getString(name);
            }
        });
    }

    /** 取一个字典列表（url 返回的 data 数组），每行放进 rows，名称放进下拉框；loading 为是否显示加载框 */
    protected void loadList(String url, int spinner, final List<JSONObject> rows, final boolean loading, final RowName name) {
        // The adapter is attached at once with no items, so the spinner stays empty until the
        // response arrives.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        ((Spinner) findViewById(spinner)).setAdapter(adapter);
        LSeaLocalDataTask task = new LSeaLocalDataTask(LSeaConstants.GET, new LSeaNetListener() {
            @Override
            public void onStart() {
                if (loading) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(String url, String json) {
                if (loading) {
                    dimessLoading();
                }
                // The null check sits in the loop condition, so a response without a data array
                // adds nothing.
                JSONArray list = JSON.parseObject(json).getJSONArray("data");
                for (int i = 0; list != null && i < list.size(); i++) {
                    // rows is only appended to, never cleared, so the caller passes an empty list;
                    // loading twice into the same list would duplicate rows.
                    rows.add(list.getJSONObject(i));
                    adapter.add(name.of(list.getJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (loading) {
                    dimessLoading();
                }
                showToast(strMsg);
            }
        });
        // Kept so onDestroy can cancel it; finished tasks are not removed from the list.
        listTasks.add(task);
        task.execute(url, null);
    }

    /** vo 用 ACL secret 加密放在 data 里 POST 到 url（带 appKey），成功后提示 done 并关闭页面 */
    protected void post(String url, Map<String, String> vo, final String done) {
        Map<String, String> map = new HashMap<>();
        // The form is serialized to JSON and encrypted with the secret of the stored ACL vo, so
        // getLSeaAclVo must already be set.
        map.put("data", LSeaDataUtils.getEncrypt(JSON.toJSONString(vo), LseaOftenData.getInstance().getLSeaAclVo().secret));
        // Any pending save request is cancelled before a new one starts, so tapping save again
        // replaces it.
        LSeaAsyncTaskUtils.cancelTask(saveTask);
        saveTask = new LSeaLocalDataTask(LSeaConstants.POST, new LSeaNetListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String url, String json) {
                dimessLoading();
                showToast(done);
                // Only success closes the page; on failure the form and its input stay so the user
                // can try again.
                finish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                dimessLoading();
                showToast(strMsg);
            }
        });
        // appKey is joined with '&', so url must already carry a query string.
        saveTask.execute(url + "&appKey=" + LseaOftenData.getInstance().getlSeaSdkVo().appKey,
                LSeaDataUtils.hashMapToJson((HashMap) map));
    }

    @Override
    protected void onDestroy() {
        for (LSeaLocalDataTask task : listTasks) {
            LSeaAsyncTaskUtils.cancelTask(task);
        }
        // Cancelled before super.onDestroy, whose dimessLoading then closes any dialog these tasks
        // opened.
        LSeaAsyncTaskUtils.cancelTask(saveTask);
        super.onDestroy();
    }
}
