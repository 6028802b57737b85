/*
 * Shows a full-width dialog pinned to the top of the screen that lists the patient's family
 * members in a four-column grid and reports the one the user taps. newInstance puts the current
 * patient into the arguments. onCreateView reads them and builds the views, and onActivityCreated
 * then starts the network request. The request moves a LoadViewHelper through loading, content,
 * empty and error states, and tapping the error state retries. On success, the member whose mpiId
 * matches the passed-in patient is pre-marked. A tap marks the chosen member, notifies the
 * OnSelected listener and dismisses the dialog.
 */
package com.bs.cloud.activity.app.home.smartlead;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.ui.base.BaseActivity;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.loading.LoadViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PersonDialog extends DialogFragment {
    private View mView;
    /**
     * recylerview
     */
    private RecyclerView mRecyclerview;
    private LinearLayout mLoadLay;
    /**
     * Wraps mLoadLay to switch between loading, empty, error and normal content; it is created in
     * initView, so taskGetData can only run after onCreateView.
     */
    private LoadViewHelper mViewHelper;

    MyAdapter mMyAdapter;

    /**
     * Optional; when it is null a tap still updates the marks and dismisses the dialog, but nobody
     * is told which member was picked.
     */
    private OnSelected mOnSelected;
    /**
     * Patient passed in through the arguments; used only to pre-mark the matching member, and left
     * null when no arguments were set.
     */
    UserInfoVo mUserInfoVo;

    /**
     * Stores the patient under the "userInfo" key, which initBundleData reads back; keeping it in
     * the arguments lets it survive the fragment being recreated.
     */
    public static PersonDialog newInstance(UserInfoVo userInfoVo) {
        PersonDialog dialog = new PersonDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfoVo);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnSelectedListener(OnSelected listener) {
        this.mOnSelected = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full width and pins it to the top edge; with Gravity.TOP,
        // params.y is the offset from that edge, here 50 dp converted to pixels.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.y = DensityUtil.dip2px(50);
            window.setGravity(Gravity.TOP);
            window.setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, and
        // DialogFragment only sets the content after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        mView = inflater.inflate(R.layout.common_recyclerview_load2, container);
        // Order matters: the arguments are read first so mUserInfoVo is ready for the response,
        // and initView must create mViewHelper before setListener attaches the retry click to it.
        initBundleData();
        initView(mView);
        setListener();
        return mView;
    }

    private void setListener() {
        mViewHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskGetData();
            }
        });
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserInfoVo = (UserInfoVo) bundle.getSerializable("userInfo");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onCreateView has built mViewHelper and mMyAdapter,
        // which the request callbacks use.
        taskGetData();
    }

    /**
     * View初始化
     *
     * @param mView
     */
    private void initView(View mView) {
        mRecyclerview = (RecyclerView) mView.findViewById(R.id.recyclerview);
        mLoadLay = (LinearLayout) mView.findViewById(R.id.loadLay);
        mViewHelper = new LoadViewHelper(mLoadLay);

        // Four columns with a transparent dp10 spacing; the adapter starts with null data, which
        // setDatas replaces once the list arrives.
        RecyclerViewUtil.initGrid(getActivity(), mRecyclerview, 4, R.color.transparent, R.dimen.dp10);
        mMyAdapter = new MyAdapter(null);
        mMyAdapter.setOnItemClickListener(adapterListener);
        mRecyclerview.setAdapter(mMyAdapter);

    }

    //条目监听
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<FamilyVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyVo> datas, int position) {
            for (FamilyVo itemVo : datas) {
                itemVo.isSelected = false;
            }
            FamilyVo itemVo = datas.get(position);
            itemVo.isSelected = true;
            mMyAdapter.notifyDataSetChanged();
            if (mOnSelected != null) {
                mOnSelected.OnSelected(itemVo);
            }
            dismiss();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<FamilyVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, FamilyVo itemData, int viewType, int pos) {
        }
    };

    /**
     * 从服务器获取数据
     */
    private void taskGetData() {
        AppApplication application = (AppApplication) getActivity().getApplication();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.familyService");
        heads.put("X-Service-Method", "getFamilyMemberList");
        heads.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(true);
        NetClient.post((BaseActivity) getActivity(), "*.jsonRequest", heads, params, FamilyVo.class, new NetClient.Listener<ArrayList<FamilyVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<FamilyVo>> result) {
                // There are three outcomes: data arrived, so show the list; success with no rows,
                // so show the empty view; a service-level failure, so toast the server's message
                // and then reuse the transport-failure path through onFaile(null).
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        for (FamilyVo itemVo : result.data) {
                            // Only the first member whose mpiId matches is marked, and the loop
                            // stops there; with no patient passed in, nothing is pre-marked.
                            if (mUserInfoVo != null && TextUtils.equals(itemVo.mpiId, mUserInfoVo.mpiId)) {
                                itemVo.isSelected = true;
                                break;
                            }
                        }
                        mMyAdapter.setDatas(result.data);
                    } else
                        showEmptyView();
                } else {
                    // getActivity is null once the dialog has detached; the toast is then skipped,
                    // but the error view is still shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), result.getToast(), Toast.LENGTH_SHORT).show();
                    }
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });

    }

    private void showErrorView() {
        mViewHelper.showError("加载失败，点击重试");
    }

    private void showEmptyView() {
        mViewHelper.showEmpty();
    }

    private void restoreView() {
        mViewHelper.restore();
    }

    private void showLoadingView() {
        mViewHelper.showLoading();
    }

    /**
     * Binds each FamilyVo into item_change_patient, and the isSelected flag decides whether the
     * check icon shows.
     */
    static class MyAdapter extends CommonAdapter<FamilyVo> {
        public MyAdapter(ArrayList<FamilyVo> mDatas) {
            super(R.layout.item_change_patient, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, FamilyVo itemVo, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            ImageView ivSelect = holder.getView(R.id.ivSelect);

            // The avatar path is joined to the image base URL and sized for the view's layout
            // width; avatar_none is the placeholder for a missing or failed image.
            String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, itemVo.avatar);
            headerUrl = ImageSizeUtil.getHeaderUrl(headerUrl, dvHeader.getLayoutParams().width);
            ImageUtil.showNetWorkImage(dvHeader, headerUrl, R.drawable.avatar_none);
            tvName.setText(itemVo.personName);

            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a member is marked.
            ivSelect.setVisibility(itemVo.isSelected ? View.VISIBLE : View.INVISIBLE);

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Called once per tap with the chosen member, just before the dialog closes.
     */
    public interface OnSelected {
        void OnSelected(FamilyVo itemVo);
    }
}
