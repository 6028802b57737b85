/*
 * Shows the detail of where a health record is located by binding the RDocument passed under
 * "key1" to the layout. The key is lowercase, unlike the "Key1" used by the lecture screens.
 */
package com.bs.cloud.activity.app.home.healthrecord;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.databinding.DocActAddressBinding;
import com.bs.cloud.model.RDocument;

public class DocAddressAct extends BaseActivity {
    DocActAddressBinding mBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding=DataBindingUtil.setContentView(this,R.layout.doc_act_address);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("档案所在地详情");
        RDocument RDocumentData=(RDocument) getIntent().getSerializableExtra("key1");
        // When the extra is absent, nothing is bound and the layout keeps its empty state.
        if (RDocumentData!=null){
            mBinding.setX(RDocumentData);
        }
    }
}
