/*
 * Friend authorisation page for a refused request. Its retry button's click is passed to the host
 * activity with no data.
 */
package com.selsalor.excalibur.view.ui.fragment.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;

/**
 * 亲友授权：申请被拒绝，可重新申请
 */
public class LSeaApplyFailureFFragment extends BasisFragment {

    @Override
    public View getAndInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lsea_apply_failure_f, null);
    }

    @Override
    public void loadData() {
        currentView.findViewById(R.id.tv_apply_failure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment sends nothing itself, so retrying is entirely up to the host.
                callbackActivityWhenFragmentItemClick(v, null);
            }
        });
    }

    @Override
    public void resetData() {
    }
}
