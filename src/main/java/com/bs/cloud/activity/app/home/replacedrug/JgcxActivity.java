/*
 * Lists service price items loaded from the bundled xmjg.json asset and filters them by a typed
 * keyword matched against each item's Szm prefix, opening JgcxDetailsActivity with the tapped
 * item. The keyboard's search action rebuilds dataList from a fresh asset read. taskGetData then
 * hands dataList to the adapter when it holds at least one match, or shows a toast when a
 * non-empty keyword matched nothing. The list starts empty, because the first taskGetData call in
 * onCreate finds no matches yet. A refresh reapplies the current dataList rather than repeating
 * the search.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.XmjgVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 价格查询
 */
public class JgcxActivity extends BaseFrameActivity {

    RecyclerView recyclerview;
    EditText edit;
    MyAdapter adapter;
    /**
     * dataList holds the filtered matches shown in the list, and data holds the full item set read
     * from the asset.
     */
    ArrayList<XmjgVo> dataList = new ArrayList<>();//结果
    ArrayList<XmjgVo> data = new ArrayList<>();
    /**
     * Tapping an item passes the whole XmjgVo as the "result" extra, which JgcxDetailsActivity
     * reads back with getSerializableExtra.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<XmjgVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<XmjgVo> xmjgVos, int position) {
            XmjgVo result = xmjgVos.get(position);
            Intent intent = new Intent(baseContext,JgcxDetailsActivity.class);
            intent.putExtra("result",result);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<XmjgVo> xmjgVos, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, XmjgVo xmjgVo, int position, int id) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jgcx);
        findView();
        // findView must run first, because taskGetData and setonClick both use edit.
        taskGetData();
        setonClick();
    }

    public void  setonClick(){
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other editor actions return
                // false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏虚拟键盘
                    hideSoftKeyboard(edit, baseContext);
                    dataList.clear();
                    // The full item list is read again from the asset on every search.
                    data = getJsonData(baseContext);


                    String keyWord = edit.getText().toString();
                    int symbol = 0;
                    int length = 0;
                    if (keyWord == null && "".equals(keyWord)) {
                       length =0;
                       keyWord="";
                    }else {
                        length = keyWord.toCharArray().length;
                    }


                    for (XmjgVo vo : data){

                        String symbolStr = vo.getSzm();
                        if (symbolStr == null && !"".equals(symbolStr)) {
                            symbol =0;
                        }else {
                            symbol = symbolStr.toCharArray().length;
                        }

                        // 只比较与关键字等长的首字母前缀
                        if(symbol > length){
                            symbolStr = symbolStr.substring(0,length) ;
                        }


                        // Example: the keyword "ab" has length 2, so the code "ABCD" is cut to
                        // "AB" and equals "AB" after uppercasing, which is a match; the code "A"
                        // stays "A" and does not match. Only the keyword is uppercased, so a match
                        // depends on the stored codes being upper case.
                        if(keyWord != null && symbolStr !=null && symbolStr.equals(keyWord.toUpperCase())){
                            dataList.add(vo);
                        }

                    }
                    // An empty keyword has length 0, so every code is cut to "" and every item
                    // matches; clearing the list here means an empty search adds no items.
                    if (edit.getText() == null || "".equals(edit.getText().toString())) {
                        dataList.clear();
                    }
                    // Reuses taskGetData to push the matches to the adapter or to show the
                    // no-match toast.
                    taskGetData();
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // Reapplies the current dataList without repeating the search, then ends the
        // pull-to-refresh state.
        taskGetData();
        refreshComplete();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty when the adapter has no list, as right after construction with null, or
        // when its list is empty.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void findView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        edit = (EditText) findViewById(R.id.query);
        findActionBar();
        actionBar.setTitle("服务价格查询");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        initPtrFrameLayout();
        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp15);
        recyclerview.setAdapter(adapter);
    }

    private void taskGetData() {
        // data is cleared and re-read from the asset here, but only dataList decides what is
        // shown.
        data.clear();
        data = getJsonData(baseContext);
        // With no matches the adapter is left as it is, and the toast appears only when the search
        // box holds text.
        if (dataList.size() < 1) {
            if (!(edit.getText() == null || "".equals(edit.getText().toString()))) {
                 showToast("没有匹配到对应项目");
            }
        } else {
            adapter.setDatas(dataList);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    static class MyAdapter extends CommonAdapter<XmjgVo> {
        public MyAdapter() {
            // Starts with a null data list, which isEmpty treats as empty until setDatas is
            // called.
            super(R.layout.item_jgcx, null);
        }
        @Override
        protected void convert(ViewHolder holder, XmjgVo xmjgVo, int position) {
            TextView xmmc = holder.getView(R.id.xmmc);
            TextView jg = holder.getView(R.id.jg);
            xmmc.setText(StringUtil.notNull(xmjgVo.getXmmc()));
            jg.setText(StringUtil.notNull(xmjgVo.getJg()));
            EffectUtil.addClickEffect(holder.getConvertView());
        }

    }

    //解析Json
    public static ArrayList<XmjgVo> getJsonData(Context context) {

        // Reads the asset line by line into one string and parses it with Gson as a JSON array of
        // XmjgVo. Line breaks are dropped, which JSON parsing tolerates. Returns null when the
        // file is empty or an IOException occurs.
        AssetManager assetManager = context.getAssets();
        try {
            String fileName = "xmjg.json";
            InputStream is = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            if (!TextUtils.isEmpty(sb)) {
                Gson gson = new Gson();
                return gson.fromJson(sb.toString(), new TypeToken<ArrayList<XmjgVo>>(){}.getType());
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }







        /**
         * 关闭键盘
         */
        public void hideSoftKeyboard(EditText editText, Context context) {
            // Does nothing when either argument is null; otherwise it asks the input method
            // manager to hide the keyboard for the edit text's window.
            if (editText != null && context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

    }


}
