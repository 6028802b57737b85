/*
 * Static friend authorisation page for a pending request. It only inflates its layout and reacts
 * to nothing.
 */
package com.selsalor.excalibur.view.ui.fragment.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;

/**
 * 亲友授权：申请审核中
 */
public class LSeaApplyingFFragment extends BasisFragment {

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lsea_applying_f, null);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void resetData() {
    }
}
