/*
 * Shows the detail screen for one care team. It first fills the name, signed count, phone and
 * introduction from the TeamVo passed in the intent. It then asks cas.teamService for the team's
 * details and uses the reply to refill the header, the horizontal member strip and the
 * service-package list. The teamVo field is the state that every handler reads: it starts as the
 * intent copy and is replaced by the server's teamInfoModel when one arrives. Taps lead to a
 * confirmed phone call, the member list, a member's page or a package's page, and the sign button
 * posts the team on the default EventBus. This activity answers that same event by finishing. The
 * three protected hooks at the end choose whether the sign button shows and which member screens
 * open.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorDetailActivity;
import com.bs.cloud.activity.app.home.familydoctor.doctor.DoctorDocListActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.signdoctor.ServicePackageVo;
import com.bs.cloud.model.signdoctor.TeamDocVo;
import com.bs.cloud.model.signdoctor.TeamHomeVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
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

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamHomeActivity extends BaseFrameActivity {

    TextView tvName;
    TextView tvSigned;
    TextView tvPhone;
    ImageView ivPhone;
    LinearLayout layMember;
    RecyclerView rvMember;
    RecyclerView rvPackage;
    TextView tvOk;
    ExpandableTextView tvIntro;
    private TextView nonTeamLeader;

    /**
     * Current team shown on this screen. It is read by the phone dialogs, the intent extras and
     * the sign event, so every one of them uses the server copy once taskGetData has replaced it.
     */
    TeamVo teamVo;

    DocAdapter docAdapter;
    PackageAdapter packageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_home);

        // The intent must carry a TeamVo under "teamVo", because its teamId is read right away to
        // start the request.
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        // Views and adapters must exist before the request starts, since its callbacks write into
        // them.
        findView();
        setListener();
        taskGetData(teamVo.teamId);
    }

    /**
     * The phone icon and the phone text run the same flow. A tap opens a confirmation dialog, and
     * only the dialog's confirm button goes on to ask for the call permission.
     */
    private void setListener() {
        EffectUtil.addClickEffect(ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number on the team, the tap does nothing and no dialog appears.
                if (TextUtils.isEmpty(teamVo.telNo)) {
                    return;
                }
                showDialog("", "确定拨打：" + teamVo.telNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permission(teamVo.telNo);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(tvPhone);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(teamVo.telNo)) {
                    return;
                }
                showDialog("", "确定拨打：" + teamVo.telNo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permission(teamVo.telNo);
                    }
                });
            }
        });
        EffectUtil.addClickEffect(layMember);
        layMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty member list stops here with a toast, so the list screens never receive
                // an empty extra.
                if (docAdapter.getDatas().isEmpty()) {
                    showToast("团队成员为空");
                    return;
                }
                // isDocListActivity returns true in this class, so DocListActivity opens. An
                // override returning false sends the same two extras to DoctorDocListActivity
                // instead.
                if (isDocListActivity()) {
                    Intent intent = new Intent(baseContext, DocListActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    // The adapter's list is cast to Serializable so it can travel as an intent
                    // extra. Its concrete type therefore has to be serializable.
                    intent.putExtra("teamDocList", (Serializable) docAdapter.getDatas());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(baseContext, DoctorDocListActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    intent.putExtra("teamDocList", (Serializable) docAdapter.getDatas());
                    startActivity(intent);
                }

            }
        });
        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the current team as the sign choice. receiveTeam below takes the same
                // event type and finishes this screen.
                EventBus.getDefault().post(teamVo);
            }
        });
    }

    /**
     * Requests CALL_PHONE through rxPermissions and receives one Boolean. If it is granted, the
     * number is dialled; if it is denied, only a toast is shown.
     */
    private void permission(final String telNo) {
        rxPermissions.request("android.permission.CALL_PHONE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    callPhone(telNo);
                } else {
                    showToast("获取权限失败");
                }
            }
        });
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialler, which is why the
     * CALL_PHONE permission is requested first.
     */
    private void callPhone(String phoneNo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(intent);
    }

    @Override
    public void findView() {
        findActionBar();
        // The action bar is made transparent, and its back action runs back().
        actionBar.setBackGround(ContextCompat.getColor(baseContext, R.color.transparent));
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
        tvName = (TextView) findViewById(R.id.tvName);
        tvSigned = (TextView) findViewById(R.id.tvSigned);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        layMember = (LinearLayout) findViewById(R.id.layMember);
        rvMember = (RecyclerView) findViewById(R.id.rvMember);
        rvPackage = (RecyclerView) findViewById(R.id.rvPackage);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvIntro = (ExpandableTextView) findViewById(R.id.tvIntro);
        nonTeamLeader = (TextView) findViewById(R.id.nonTeamLeader);
        // isShowSign returns true here, so the sign button shows unless a subclass overrides the
        // hook.
        tvOk.setVisibility(isShowSign() ? View.VISIBLE : View.GONE);

        initPtrFrameLayout();

        // Both adapters start with no data. taskGetData fills them.
        docAdapter = new DocAdapter();
        docAdapter.setOnItemClickListener(docAdapterListener);
        RecyclerViewUtil.initLinearH(baseContext, rvMember);
        rvMember.setAdapter(docAdapter);

        packageAdapter = new PackageAdapter();
        packageAdapter.setOnItemClickListener(packageAdapterListener);
        RecyclerViewUtil.initLinearV(baseContext, rvPackage, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);
        rvPackage.setAdapter(packageAdapter);

        // Shows the intent copy of the team at once, so the header has content before the network
        // reply arrives.
        setBaseData(teamVo);
    }

    private void setBaseData(TeamVo teamVo) {
        // A null team leaves the header as laid out. Null strings become whatever
        // StringUtil.notNull substitutes, while signCount is appended as it is.
        if (null == teamVo) {
            return;
        }
        tvName.setText(StringUtil.notNull(teamVo.teamName));
        tvSigned.setText("已签约  " + teamVo.signCount);
        tvPhone.setText("联系电话  " + StringUtil.notNull(teamVo.telNo));
        tvIntro.setText(StringUtil.notNull(teamVo.info));
    }

    /**
     * Fetches the team's details and feeds three places: the header, docAdapter and
     * packageAdapter. Pull-to-refresh reuses this method, which keeps calls to refreshComplete on
     * both outcomes.
     */
    private void taskGetData(int teamId) {

        ArrayMap<String, String> head = new ArrayMap<>();
        head.put("X-Service-Id", "cas.teamService");
        head.put("X-Service-Method", "getTeamInfoDeatils");
        head.put("X-Access-Token", application.getAccessToken());

        // The request body is a positional argument list holding only the team id.
        List<Integer> body = new ArrayList<>();
        body.add(teamId);

        NetClient.post(baseActivity, "*.jsonRequest", head, body, TeamHomeVo.class, new NetClient.Listener<TeamHomeVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<TeamHomeVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                    } else {
                        restoreView();

                        // If the reply has no teamInfoModel, the previous teamVo and the header
                        // stay as they were.
                        if(result.data.teamInfoModel != null) {
                            teamVo = result.data.teamInfoModel;
                            setBaseData(result.data.teamInfoModel);
                        }

                        docAdapter.setDatas(result.data.teamDoctList);
                        // The leader scan decides the warning row. With two members, one of them
                        // the leader, the loop breaks at the leader and the row hides. With no
                        // leader, or with an empty list, the row shows.
                        boolean isTemLeader = false;
                        for (TeamDocVo item : result.data.teamDoctList) {
                            if (item.isTeamLeader()) {
                                isTemLeader = true;
                                break;
                            }
                        }
                        nonTeamLeader.setVisibility(isTemLeader ? View.GONE : View.VISIBLE);

                        packageAdapter.setDatas(result.data.spPackList);
                    }
                } else {
                    // A server-side failure shows the server's message and then reuses onFaile to
                    // show the error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();
                showErrorView();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Refreshes with the current teamVo's id, which may already be the server copy.
        taskGetData(teamVo.teamId);
    }

    @Override
    public boolean isEmpty() {
        // Always reports empty, whatever the adapters hold.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishes this screen when a TeamVo event is delivered to it, including the one the sign
     * button posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo vo) {
        finish();
    }

    MultiItemTypeAdapter.OnItemClickListener docAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamDocVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamDocVo item, int position, int childPosition) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            TeamDocVo teamDocVo = datas.get(position);
            // isDocHomeActivity returns true here, so DocHomeActivity opens. The alternative,
            // DoctorDetailActivity, also receives isShow set to true.
            if (isDocHomeActivity()) {
                Intent intent = new Intent(baseContext, DocHomeActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", teamDocVo);
                startActivity(intent);
            } else {
                Intent intent = new Intent(baseContext, DoctorDetailActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("teamDocVo", teamDocVo);
                intent.putExtra("isShow", true);
                startActivity(intent);
            }

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamDocVo> datas, int position) {
            return false;
        }
    };

    MultiItemTypeAdapter.OnItemClickListener packageAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ServicePackageVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ServicePackageVo item, int position, int childPosition) {
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {
            ServicePackageVo servicePackageVo = datas.get(position);

            Intent intent = new Intent(baseContext, PackageDetailActivity.class);
            intent.putExtra("packageVo", servicePackageVo);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ServicePackageVo> datas, int position) {
            return false;
        }
    };

    /**
     * Subclass hooks; each one returns true in this class.
     */
    protected boolean isShowSign() {
        return true;
    }

    protected boolean isDocHomeActivity() {
        return true;
    }

    protected boolean isDocListActivity() {
        return true;
    }

    /**
     * Binds one member card: the avatar, the name, a role badge and the member type text.
     */
    static class DocAdapter extends CommonAdapter<TeamDocVo> {

        public DocAdapter() {
            super(R.layout.item_signdoc_team_doc, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final TeamDocVo item, final int position) {
            SimpleDraweeView dvHeader = (SimpleDraweeView) holder.getView(R.id.dvHeader);
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvType = (TextView) holder.getView(R.id.tvType);
            TextView tvInfo = (TextView) holder.getView(R.id.tvInfo);

            String url = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatarFileId);
            // The avatar URL is built from the image host and the file id, then sized to the
            // view's layout width. avatar_none is the placeholder.
            ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(url, dvHeader.getLayoutParams().width), R.drawable.avatar_none);
            tvName.setText(StringUtil.notNull(item.memberName));
            // The badge shows only for a leader with role text. The else branch also resets views
            // that were recycled from a leader's row.
            if(!TextUtils.isEmpty(item.memberRoleText) && item.isTeamLeader()) {//设置团队长
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(StringUtil.notNull(item.memberRoleText));
            }else {//隐藏团队长
                tvType.setVisibility(View.GONE);
            }
            tvInfo.setText(StringUtil.notNull(item.memberTypeText));

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Binds one package row showing only the package name. Clicks are handled by
     * packageAdapterListener.
     */
    static class PackageAdapter extends CommonAdapter<ServicePackageVo> {

        public PackageAdapter() {
            super(R.layout.item_simple, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final ServicePackageVo item, final int position) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            tvName.setText(StringUtil.notNull(item.spPackName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }
}
