/*
 * Shows the signed residents passed in as "selectedList", sorted by their natural order, and lets
 * the user choose one as leader. Each row shows avatar, name, age, gender icon, ID type and number
 * and phone, with either a leader tag or a set button. Pressing set clears isLeader on every entry
 * in the list, marks the pressed entry, writes the list back into the launching intent and returns
 * RESULT_OK. The list is fixed for the life of the screen; onRefresh does nothing.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 签约居民
 */
public class SetLeaderActivity extends BaseFrameActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    MyAdapter adapter;
    /**
     * Holds the residents received in the intent; it is sorted in onCreate and is the list
     * returned to the caller.
     */
    ArrayList<FamilyMemberVo> selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        ButterKnife.bind(this);
        // Unchecked cast of the serialized extra; it is null when the extra is absent.
        selectedList = (ArrayList<FamilyMemberVo>) getIntent().getSerializableExtra("selectedList");
        if (selectedList != null)
            Collections.sort(selectedList);
        findView();
    }

    @Override
    public void findView() {
        //顶部
        findActionBar();
        actionBar.setTitle("签约居民");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        initPtrFrameLayout();
        setEnable(false);

        // Rows are built from selectedList after it has been sorted, so the display order matches
        // the returned order.
        adapter = new MyAdapter(selectedList);
        adapter.setOnItemClickListener(adapterListener);
        // Vertical list with a divider in divider2bg color, 0.6dp thick and no side insets.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp0, R.dimen.dp0);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**  Adapter item点击监听  **/
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<FamilyMemberVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyMemberVo> datas, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyMemberVo> datas, int position) {
            return false;
        }

        // Only the set button triggers a result; row taps and long presses do nothing.
        @Override
        public void onItemViewClick(View view, ViewHolder holder, FamilyMemberVo data, int position, int type) {
            if (view.getId() == R.id.tvSet) {
                // Clearing every entry first means that, when data is one of the entries in
                // selectedList, it ends up as the only leader.
                for (FamilyMemberVo relationVo: selectedList) {
                    relationVo.isLeader = false;
                }
                data.isLeader = true;
                // Reusing the launching intent sends its original extras back along with the
                // updated list.
                Intent intent = getIntent();
                intent.putExtra("selectedList", selectedList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    static class MyAdapter extends CommonAdapter<FamilyMemberVo> {

        public MyAdapter(List<FamilyMemberVo> datas) {
            super(R.layout.item_signdoc_set_leader, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, FamilyMemberVo data, int position) {
            SimpleDraweeView ivHeader = holder.getView(R.id.ivHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLeader = holder.getView(R.id.tvLeader);
            TextView tvSet = holder.getView(R.id.tvSet);
            TextView tvAge = holder.getView(R.id.tvAge);
            ImageView ivGender = holder.getView(R.id.ivGender);
            TextView tvCertificateType = holder.getView(R.id.tvCertificateType);
            TextView tvCertificateNo = holder.getView(R.id.tvCertificateNo);
            TextView tvPhone = holder.getView(R.id.tvPhone);

            // The image URL is sized to the avatar view's layout width.
            String url = ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.personHeader), ivHeader.getLayoutParams().width);
            ImageUtil.showNetWorkImage(ivHeader, url, R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(data.personName));
            tvAge.setText(data.giveAge());
            // Only "1" gives the male icon; any other value, including null, shows the female
            // icon.
            if (TextUtils.equals("1", data.sex))
                ivGender.setImageResource(R.drawable.common_male);
            else
                ivGender.setImageResource(R.drawable.common_female);

            // The leader tag and the set button are never visible together.
            tvLeader.setVisibility(data.isLeader ? View.VISIBLE : View.GONE);
            tvSet.setVisibility(data.isLeader ? View.GONE : View.VISIBLE);
            tvCertificateType.setText(StringUtil.notNull(data.idCardTypeText));
            tvCertificateNo.setText(CommonUtil.getCardStr(data.idCard));
            tvPhone.setText(CommonUtil.getPhoneStr(data.tel));
            EffectUtil.addClickEffect(tvSet);
            // The listener is set again on each bind, replacing the one left on a recycled row so
            // it reports this row's data and position.
            tvSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to the activity's onItemViewClick with type -1, only when a
                    // listener has been set.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, data, position, -1);
                    }
                }
            });
        }
    }
}
