/*
 * Lets the user pick a family member for the exam booking and returns that member to the caller.
 * On opening and on each swipe it requests findOldFamilyList for the signed-in user's mpiId.
 * Signed members fill the first three-column grid and unsigned members the second. Each grid's
 * container is shown only when its list is non-empty, and an empty view appears when neither is
 * shown. Tapping an enabled avatar returns the FamilyMemberVo under "Key1" with RESULT_OK and
 * finishes the activity. Only members whose signFlag is true have an enabled avatar.
 */
package com.bs.cloud.activity.app.home.medicalappoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.xlibs.utils.Utils;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.medicalappoint.MedicalAppontFamilyVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class OldManMedicalAppointChooseAct extends BaseActivity {
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Adapter for the signed members list; mFamilyAdapter holds the unsigned one.
     */
    FamilyAdapter mCanChooseFamilyAdapter;
    FamilyAdapter mFamilyAdapter;
    /**
     * Parent container of the unsigned grid; mCanView is the container of the signed grid.
     */
    View mDisableView;
    View mCanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_old_man_medical_choose);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("家庭成员");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.om_swip);
        // The request starts here, before the grids below are built, and its callback uses the
        // adapters and containers assigned below, so those must be in place before the response is
        // delivered.
        refresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskGetData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(baseContext, 3));
        recyclerView.setAdapter(mCanChooseFamilyAdapter = new FamilyAdapter(R.layout.act_old_man_medical_choose_item));
        // Visibility is toggled on the grid's parent, so the whole enclosing section hides, not
        // only the grid.
        mCanView = (View) recyclerView.getParent();

        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.recyclerview2);
        recyclerView2.setLayoutManager(new GridLayoutManager(baseContext, 3));
        recyclerView2.setAdapter(mFamilyAdapter = new FamilyAdapter(R.layout.act_old_man_medical_choose_item));
        mDisableView = (View) recyclerView2.getParent();

        // Both sections stay hidden until a response decides which lists have members.
        mCanView.setVisibility(View.GONE);
        mDisableView.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner, installs the listener for later swipes, then calls it once right away to
     * perform the first load.
     */
    public void refresh(SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(listener);
        listener.onRefresh();
    }

    private void taskGetData() {
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.familyListService");
        heads.put("X-Service-Method", "findOldFamilyList");
        heads.put("X-Access-Token", application.getAccessToken());

        ArrayList<String> bodys = new ArrayList<>();
        // Reads mpiId straight from getUserInfo, so a signed-in user is required here.
        bodys.add(application.getUserInfo().mpiId);

        NetClient.post(baseActivity, "*.jsonRequest", heads, bodys, MedicalAppontFamilyVo.class, new NetClient.Listener<MedicalAppontFamilyVo>() {
            @Override
            public void onSuccess(ResultModel<MedicalAppontFamilyVo> resultModel) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (resultModel.isSuccess() && resultModel.data != null) {
                    if (!Utils.isEmpty(resultModel.data.familyListSigned)) {
                        // The adapter is cleared before adding, so a refresh replaces the members
                        // instead of appending to them; an empty list leaves the old items and
                        // only hides the section.
                        mCanChooseFamilyAdapter.clear();
                        mCanChooseFamilyAdapter.addDatas(resultModel.data.familyListSigned);
                        mCanView.setVisibility(View.VISIBLE);
                    } else mCanView.setVisibility(View.GONE);


                    if (!Utils.isEmpty(resultModel.data.familyListUnSign)) {
                        mFamilyAdapter.clear();
                        mFamilyAdapter.addDatas(resultModel.data.familyListUnSign);
                        mDisableView.setVisibility(View.VISIBLE);
                    } else mDisableView.setVisibility(View.GONE);

                    // isShown is true only when the view and all its ancestors are visible, so
                    // this reads the visibility just set above and shows the empty view when both
                    // lists were empty.
                    if (!mCanView.isShown() && !mDisableView.isShown()) {
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.empty).setVisibility(View.GONE);
                    }
                } else {
                    showToast(resultModel.getToast());
                    // Reuses the failure path so the spinner stops and the empty view appears
                    // after the toast.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The grids keep whatever visibility they had, so earlier results can remain
                // visible under the empty view.
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * Serves both grids with the same binding; whether an item can be chosen depends on its own
     * signFlag, not on which grid holds it.
     */
    class FamilyAdapter extends CommonAdapter<FamilyMemberVo> {

        public FamilyAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        protected void convert(ViewHolder holder, final FamilyMemberVo item, int position) {
            SimpleDraweeView iv_image = (SimpleDraweeView) holder.getView(R.id.dvHeader);
            TextView tv_name = (TextView) holder.getView(R.id.tvName);
            ImageView iv_select = (ImageView) holder.getView(R.id.ivSelect);
            // The avatar URL is built from HttpImgUrl and personHeader and sized to the avatar's
            // layout width, with avatar_none as the fallback image.
            ImageUtil.showNetWorkImage(iv_image, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.personHeader), iv_image.getLayoutParams().width), R.drawable.avatar_none);
            tv_name.setText(item.personName);
            // The selection mark is always hidden, because a tap returns the result at once.
            iv_select.setVisibility(View.INVISIBLE);
            // A disabled view does not deliver clicks, so the listener below fires only for
            // members whose signFlag is true.
            iv_image.setEnabled(item.signFlag);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择完成
                    Intent intent = new Intent();
                    // The booking screen reads this back with getSerializableExtra under the same
                    // "Key1" name.
                    intent.putExtra("Key1", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
