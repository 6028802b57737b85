/*
 * Dialog that lists the values of the given dictionary entries and hands the tapped entry to an
 * optional listener before closing itself.
 */
package com.selsalor.excalibur.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.model.dictionary.LSeaDictionaryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从字典列表中选一项
 */
public class LSeaDictionaryDialog extends Dialog {

    /**
     * Optional. When it is null, a tap only dismisses the dialog.
     */
    private DataListener dataListener;

    public LSeaDictionaryDialog(Context context, final List<LSeaDictionaryVo> list) {
        super(context, R.style.LSeaDialog);
        setContentView(R.layout.dialog_lsea_dictionary);
        ListView listView = (ListView) findViewById(R.id.lv_dictionary);
        // names is built in list order, so a tapped position indexes straight back into list.
        List<String> names = new ArrayList<>();
        for (LSeaDictionaryVo vo : list) {
            names.add(vo.getValue());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataListener != null) {
                    dataListener.onDataListener(list.get(position));
                }
                // Runs after the listener, so the dialog closes whether or not a listener was
                // told.
                dismiss();
            }
        });
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Receives the whole tapped entry, key and value together.
     */
    public interface DataListener {
        void onDataListener(LSeaDictionaryVo dictionaryVo);
    }
}
