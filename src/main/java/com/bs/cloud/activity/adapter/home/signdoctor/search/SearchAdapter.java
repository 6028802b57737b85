/*
 * Builds the sign-doctor search list as one multi-type adapter. Items are routed to CommonDelagate
 * (doctor, organization, team), MoreDelagate or TopDelagate by each delegate's isForViewType. The
 * delegates are kept as fields so the click listener and the search key can be forwarded to
 * CommonDelagate after construction.
 */
package com.bs.cloud.activity.adapter.home.signdoctor.search;

import com.bs.cloud.model.signdoctor.SearchItemVo;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;

public class SearchAdapter extends MultiItemTypeAdapter<SearchItemVo> {

    private CommonDelagate mCommonDelagate;
    private MoreDelagate mMoreDelagate;
    private TopDelagate mTopDelagate;

    public SearchAdapter() {
        super(null);
        mCommonDelagate = new CommonDelagate();
        mMoreDelagate = new MoreDelagate();
        mTopDelagate = new TopDelagate();
        addItemViewDelegate(mCommonDelagate);
        addItemViewDelegate(mMoreDelagate);
        addItemViewDelegate(mTopDelagate);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        super.setOnItemClickListener(OnItemClickListener);
        mCommonDelagate.setmOnItemClickListener(OnItemClickListener);
    }

    public void setKey(String key) {
        mCommonDelagate.setKey(key);
    }
}
