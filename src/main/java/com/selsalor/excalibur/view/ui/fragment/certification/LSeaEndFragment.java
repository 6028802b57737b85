/*
 * Final step page of the certification flow. It has no data to reset, and its only button closes
 * the hosting activity.
 */
package com.selsalor.excalibur.view.ui.fragment.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;

/**
 * 资料已提交，等待审核；点击返回关闭页面
 */
public class LSeaEndFragment extends BasisFragment {

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lsea_end, null);
    }

    @Override
    public void loadData() {
        currentView.findViewById(R.id.tv_click_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity, rather than popping the fragment, leaves the whole flow
                // at once.
                getActivity().finish();
            }
        });
    }

    @Override
    public void resetData() {
    }
}
