/*
 * Home entry page for the user's disease records, with one entry for diabetes and one for
 * hypertension. Each entry opens DiseaseAct with the matching TYPE_ constant. The page loads no
 * data, so the BaseFragment hooks are stubs.
 */
package com.bs.cloud.activity.app.home.disease;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.home.fragment.BaseFragment;

/**
 * FileName:DiseaseMainFragment
 * Description: 我的档案
 */

public class DiseaseMainFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mainView because onActivityCreated looks up the entries on it; attachToRoot is
        // false because the framework adds the view to the container.
        mainView = inflater.inflate(R.layout.disease_fragment_main, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are set here, after onCreateView has filled mainView.
        super.onActivityCreated(savedInstanceState);
        // 糖尿病
        mainView.findViewById(R.id.disease_diabetes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant passed must be one DiseaseAct's findView handles, or that screen
                // opens with no tabs.
                IntentHelper.openClass(baseContext, DiseaseAct.class, DiseaseAct.TYPE_DIABETES);
            }
        });

        // 高血压
        mainView.findViewById(R.id.disease_hypertension).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.openClass(baseContext, DiseaseAct.class, DiseaseAct.TYPE_HYPERTENSION);
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Always reports content present, since the page's entries come from the layout and not
        // from loaded data.
        return false;
    }

    /**
     * This hook, endHint and onRefresh do nothing here because the page has no data to load or
     * reload.
     */
    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    @Override
    public void onRefresh() {

    }
}
