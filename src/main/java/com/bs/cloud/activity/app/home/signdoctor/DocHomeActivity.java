package com.bs.cloud.activity.app.home.signdoctor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorTeamHomeActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.barcode.DocVerVo;
import com.bs.cloud.model.signdoctor.TeamDocVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.zxing.BarcodeCreater;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocHomeActivity extends BaseFrameActivity {
    LinearLayout ll_teamList;
    RecyclerView recyclerview;
    SimpleDraweeView dvHeader;
    TextView tvName;
    TextView tvType;
    TextView tvAutn;
    ImageView ivBarcode;
    TextView tvInfo;
    TextView tvOrgName;
    TextView tvOk;
    ExpandableTextView tvIntro;
    ExpandableTextView tvDynamic;
    TextView tv_team_belongs;
    /**
     * Team the screen was opened from; the default buildParams sends its teamId, and the same
     * teamId picks which returned team's role text is shown.
     */
    TeamVo teamVo;
    /**
     * Member being shown; it starts as the intent extra and is replaced by the server reply in
     * taskGetData, so the extra must carry memberObjId before that call.
     */
    protected TeamDocVo teamDocVo;
    protected MyAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_doc_home);
        initIntentData();
        findView();
        setListener();
        taskGetData();
        // Runs right after the request is sent, so the intent's member data is visible while the
        // reply is still pending.
        setBaseData(teamDocVo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        initIntentData();
    }

    protected void initIntentData() {
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        this.teamDocVo = (TeamDocVo) getIntent().getSerializableExtra("teamDocVo");
    }

    /**
     * Returns without touching any view when given null. The role view collapses (GONE) when its
     * text is empty, the auth badge follows isAuth(), and the introduction and dynamic texts fall
     * back to the common empty-text string.
     */
    protected void setBaseData(TeamDocVo teamDocVo) {
        if (teamDocVo == null) {
            return;
        }
        ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, teamDocVo.avatarFileId), dvHeader.getLayoutParams().width), R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(teamDocVo.memberName));
        if (TextUtils.isEmpty(teamDocVo.memberRoleText)) {
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(teamDocVo.memberRoleText);
        }
        tvAutn.setVisibility(teamDocVo.isAuth() ? View.VISIBLE : View.GONE);
        tvInfo.setText(StringUtil.notNull(teamDocVo.memberTypeText));
        tvOrgName.setText(StringUtil.notNull(teamDocVo.orgFullName));
        tvIntro.setText(StringUtil.notNull(teamDocVo.introduce, getString(R.string.common_empty)));
        tvDynamic.setText(StringUtil.notNull(teamDocVo.dynamicContent, getString(R.string.common_empty)));
    }

    private void setListener() {
        EffectUtil.addClickEffect(ivBarcode);
        ivBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBarcodeDialog();
            }
        });
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing counts as selected until a row is tapped or the returned data marks a
                // team selected, so the button only shows a prompt until then.
                TeamVo selected = adapter.getSelected();
                if (selected == null) {
                    showToast("请先选择团队");
                    return;
                }
                performSign(selected, adapter.getDatas());
            }
        });
    }

    /**
     * The default sign action only publishes the chosen team on EventBus; subclasses can override
     * it and also use the full list that is passed in.
     */
    protected void performSign(TeamVo selected, List<TeamVo> teamVos) {
        EventBus.getDefault().post(selected);
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("家医详情");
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
        ll_teamList = (LinearLayout) findViewById(R.id.ll_teamList);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        dvHeader = (SimpleDraweeView) findViewById(R.id.dvHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvType = (TextView) findViewById(R.id.tvType);
        tvAutn = (TextView) findViewById(R.id.tvAutn);
        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvIntro = (ExpandableTextView) findViewById(R.id.tvIntro);
        tvDynamic = (ExpandableTextView) findViewById(R.id.tv_dynamic);
        tv_team_belongs = (TextView) findViewById(R.id.tv_team_belongs);
        initPtrFrameLayout();
        // Built before any data exists; the hooks fix how detail and selection are shown for the
        // adapter's lifetime, and rows arrive later through setDatas.
        adapter = new MyAdapter(isShowDetatil(), isShowSelected());
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp0,
                R.dimen.dp0);
        recyclerview.setAdapter(adapter);
        tvOk.setVisibility(isShowSign() ? View.VISIBLE : View.GONE);
        tv_team_belongs.setText(showTextWrod());
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            // Clears every row and then toggles the tapped one, which was just cleared, so it
            // always ends up selected and exactly one team is chosen. Example: with rows A
            // (selected) and B, tapping B gives A=false, B=true, and tapping A again keeps A
            // selected. The team's role text is then copied into teamDocVo and the header is
            // redrawn.
            TeamVo teamVo = datas.get(position);
            Iterator<TeamVo> iterator = datas.iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelected = false;
            }
            teamVo.isSelected = !teamVo.isSelected;
            adapter.notifyDataSetChanged();
            DocHomeActivity.this.teamDocVo.memberRoleText = teamVo.memberRoleText;
            setBaseData(DocHomeActivity.this.teamDocVo);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamVo value, int position, int parentPosition) {
            // Only tvDetail clicks do anything, and only when isShow() is true;
            // isTeamHomeActivity() chooses between TeamHomeActivity and DoctorTeamHomeActivity,
            // and either one receives the row's TeamVo as "teamVo".
            switch (view.getId()) {
                case R.id.tvDetail:
                    if (isShow()) {
                        if (isTeamHomeActivity()) {
                            Intent intent = new Intent(baseContext, TeamHomeActivity.class);
                            intent.putExtra("teamVo", value);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(baseContext, DoctorTeamHomeActivity.class);
                            intent.putExtra("teamVo", value);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> datas, int position) {
            return false;
        }
    };

    /**
     * Returns early when no member is loaded, because the name, avatar and QR payload all come
     * from teamDocVo.
     */
    private void showBarcodeDialog() {
        if (teamDocVo == null) {
            return;
        }
        Dialog dialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View contentView = LayoutInflater.from(baseContext).inflate(R.layout.dialog_my_barcode, null);
        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        TextView tvInfo = (TextView) contentView.findViewById(R.id.tvInfo);
        TextView tvBarcode = (TextView) contentView.findViewById(R.id.tvBarcode);
        SimpleDraweeView ivHeader = (SimpleDraweeView) contentView.findViewById(R.id.ivHeader);
        final ImageView ivBarcode = (ImageView) contentView.findViewById(R.id.ivBarcode);
        ImageUtil.showNetWorkImage(ivHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, teamDocVo.avatarFileId), ivHeader.getLayoutParams().width), R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(teamDocVo.memberName));
        tvInfo.setText(StringUtil.notNull(teamDocVo.memberTypeText));
        // A one-slot array lets the anonymous subscriber and the dismiss listener, which can only
        // capture final locals, share the generated bitmap.
        final Bitmap[] bitmap = new Bitmap[1];
        // The QR content is the download URL with the base64 member payload from getParam as its
        // data query parameter.
        final String barCode = Constants.HttpDownloadUrl + "?data=" + getParam();

        // Generation runs on the io scheduler, because the subscribeOn nearest the source decides
        // where subscribe runs and the later mainThread subscribeOn does not move it. observeOn
        // then delivers the bitmap on the main thread for setImageBitmap.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The QR code is square at 60% of screen width; on a screen 1080 pixels wide that
                // is 648 by 648.
                int width = AppApplication.getWidthPixels() * 60 / 100;
                int height = width;
                bitmap[0] = BarcodeCreater.createQr(barCode, width, height);
                emitter.onNext(bitmap[0]);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap value) {
                        ivBarcode.setImageBitmap(value);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // The dialog is 80% of screen width (864 pixels on a 1080-pixel screen) and as tall as its
        // content.
        int dialogWidth = AppApplication.getWidthPixels() * 80 / 100;
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Frees the QR bitmap's pixels when the dialog closes; the null check covers a
                // dismiss that happens before generation has finished.
                if (bitmap != null && bitmap.length > 0 && bitmap[0] != null) {
                    bitmap[0].recycle();
                }
            }
        });
        dialog.show();
    }

    /**
     * Puts only the member id, as text, into a DocVerVo and returns its base64 form.
     */
    private String getParam() {
        DocVerVo docVerVo = new DocVerVo(null, teamDocVo.memberObjId + "");
        return docVerVo.toBase64();
    }

    protected void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "getTeamInformationWithDynamic");
        header.put("X-Access-Token", application.getAccessToken());
        // Body order matters: the default buildParams adds teamId and then memberObjId, and the
        // logged-in user's mpiId is appended third only when user info exists, giving for example
        // [teamId, memberObjId, mpiId].
        final ArrayList<Object> body = new ArrayList<>();
        buildParams(body);
        // Overwrites the method header set above, because ArrayMap.put replaces the value of an
        // existing key; only this method name is sent.
        header.put("X-Service-Method", "cyGetTeamInformationWithDynamic");
        if (application.getUserInfo() != null) {
            body.add(application.getUserInfo().mpiId);
        }
        NetClient.post(baseActivity, "*.jsonRequest", header, body, TeamDocVo.class, new NetClient.Listener<TeamDocVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<TeamDocVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        // Writes the member id sent at index 1 back into the reply so getParam and
                        // later requests still have it. The size check covers subclasses whose
                        // buildParams adds fewer values.
                        if (body.size() >= 2) {
                            String id = (String) body.get(1);
                            result.data.memberObjId = id;
                        }
                        teamDocVo = result.data;
                        ArrayList<TeamVo> teamInformations = result.data.teamInformations;
                        // The role text kept is the one for the team this screen was opened from,
                        // matched by teamId; if no team matches, the reply's own memberRoleText
                        // stays.
                        if (teamVo != null && teamInformations != null && !teamInformations.isEmpty()) {
                            for (TeamVo teamVo1 : teamInformations) {//更新获取的该团队信息
                                if (teamVo1.teamId == teamVo.teamId) {
                                    teamDocVo.memberRoleText = teamVo1.memberRoleText;
                                    break;
                                }
                            }
                        }
                        setBaseData(teamDocVo);
                        // A member with no teams gets the empty view even though the header has
                        // already been filled.
                        if (teamInformations == null || teamInformations.isEmpty()) {
                            showEmptyView();
                        } else {
                            adapter.setDatas(teamInformations);
                        }
                    } else {
                        showEmptyView();
                        showToast(R.string.common_data_null);
                    }
                } else {
                    showToast(result.getToast());
                    showEmptyView();
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showEmptyView();
            }
        });
    }

    /**
     * Needs both intent extras to be non-null, because it reads teamVo.teamId and
     * teamDocVo.memberObjId directly.
     */
    protected void buildParams(ArrayList body) {
        body.add(teamVo.teamId);
        body.add(teamDocVo.memberObjId);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the whole request, which replaces teamDocVo and the adapter's
        // list.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty when no member is loaded or the member has no teams.
        return teamDocVo == null || teamDocVo.teamInformations == null || teamDocVo.teamInformations.size() <= 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo teamVo) {
        finish();
    }

    /**
     * Each of these hooks returns true here; subclasses override them to hide the detail link, the
     * selection icons or the sign button, or to switch the detail target.
     */
    protected boolean isShow() {
        return true;
    }

    protected boolean isShowDetatil() {
        return true;
    }

    protected boolean isShowSelected() {
        return true;
    }

    protected boolean isShowSign() {
        return true;
    }

    protected boolean isTeamHomeActivity() {
        return true;
    }

    /**
     * Heading above the team list; by default it prompts the user to choose the signing team.
     */
    protected String showTextWrod() {
        return "请选择签约团队";
    }

    /**
     * Team list rows showing the name, the leader and a selection icon; the adapter starts with no
     * data until setDatas, and each row's detail area is hidden.
     */
    static class MyAdapter extends CommonAdapter<TeamVo> {

        boolean isShowDetail;

        public MyAdapter(boolean isShowDetail, boolean isShowSelected) {
            super(R.layout.item_signdoc_dochome_team, null);
            this.isShowDetail = isShowDetail;
            this.isShowSelected = isShowSelected;
        }

        @Override
        protected void convert(final ViewHolder holder, TeamVo teamVo, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLeader = holder.getView(R.id.tvLeader);
            TextView tvDetail = holder.getView(R.id.tvDetail);
            ImageView ivSelected = holder.getView(R.id.ivSelected);
            RelativeLayout rlDetail = holder.getView(R.id.rlDetail);
            if (isShowSelected) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }
            tvName.setText(StringUtil.notNull(teamVo.teamName));
            tvLeader.setText("团队长  " + StringUtil.notNull(teamVo.teamLeaderName));
            // The icon follows isSelected, so notifyDataSetChanged after a tap redraws every row's
            // state.
            ivSelected.setImageResource(teamVo.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            rlDetail.setVisibility(View.GONE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }

        /**
         * This initializer runs before the constructor body, so the constructor argument, not this
         * default of true, is the value used.
         */
        private boolean isShowSelected = true;

        /**
         * Returns the first selected row, or null when the list is null or empty or has no
         * selection.
         */
        public TeamVo getSelected() {
            List<TeamVo> datas = getDatas();
            if (datas != null && !datas.isEmpty()) {
                for (TeamVo teamVo : datas) {
                    if (teamVo.isSelected) {
                        return teamVo;
                    }
                }
            }
            return null;
        }
    }
}
