/*
 * First page of the certification flow. Its only work is passing the start button's click to the
 * host activity.
 */
package com.selsalor.excalibur.view.ui.fragment.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;

/**
 * 实名认证说明页，点击开始认证
 */
public class LSeaFirstFragment extends BasisFragment {

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lsea_first, null);
    }

    @Override
    public void loadData() {
        currentView.findViewById(R.id.tv_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view and no data. What happens next is decided outside this
                // fragment.
                callbackActivityWhenFragmentItemClick(v, null);
            }
        });
    }

    @Override
    public void resetData() {
    }
}
