/*
 * Shows a single-choice list of local dictionary entries and returns the tapped one to the caller.
 * The intent's type picks the list and title, and its key pre-checks the matching row. A tap puts
 * the entry's key and value into the result as cd and nm and closes the page.
 */
package com.selsalor.excalibur.view.ui.activity.sharing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.model.dictionary.LSeaDictionaryVo;
import com.selsalor.excalibur.model.dictionary.LseaLocalDictionary;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典选择页：type 4 为亲友关系，key 为当前选中的代码；选中后以 cd（代码）、nm（名称）返回
 */
public class LSeaDictionaryActivity extends LSeaActionBarActivity {

    /**
     * This is the default for the type extra, so a caller that passes no type gets the relation
     * list.
     */
    public static final int TYPE_RELATION = 4;

    private ListView lv_dictionary;
    /**
     * Set once in logicData and read by the click handler, which relies on the same index order as
     * the names shown.
     */
    private List<LSeaDictionaryVo> list;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lsea_dictionary);
    }

    @Override
    protected void findViews() {
        lv_dictionary = (ListView) findViewById(R.id.lv_dictionary);
    }

    @Override
    protected void logicData() {
        int type = getIntent().getIntExtra("type", TYPE_RELATION);
        // Any type other than TYPE_RELATION falls through to the document type list.
        if (type == TYPE_RELATION) {
            tv_title_center.setText("亲友关系");
            list = LseaLocalDictionary.getInstance().getRelationList();
        } else {
            tv_title_center.setText("证件类型");
            list = LseaLocalDictionary.getInstance().getDocumentTypeList();
        }
        String key = getIntent().getStringExtra("key");
        List<String> names = new ArrayList<>();
        // Stays -1 when key is missing or matches no entry, which leaves no row checked. With
        // duplicate keys the last match wins.
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getValue());
            if (list.get(i).getKey().equals(key)) {
                checked = i;
            }
        }
        lv_dictionary.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_dictionary.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            lv_dictionary.setItemChecked(checked, true);
        }
    }

    @Override
    protected void addListener() {
        lv_dictionary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes list directly because names was built from it in the same
                // order.
                data.putExtra("cd", list.get(position).getKey());
                data.putExtra("nm", list.get(position).getValue());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
