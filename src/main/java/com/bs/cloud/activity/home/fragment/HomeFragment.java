/*
 * Builds the patient home screen: a banner carousel, a family-doctor signing panel, a fixed grid
 * of six service tiles, reminder cards, health news, and a draggable tip icon. onActivityCreated
 * sets up the views, fills the banner from the application cache, then either calls getIndex
 * (which chains into taskGetCard) or goes straight to taskGetCard, and always loads health news.
 * Server calls go through NetClient.post with service headers and positional parameters. Responses
 * update the views and are often also stored on the application object, which other screens and
 * later launches read back. Pull-to-refresh and EventBus events re-run the same loaders; a
 * broadcast receiver is registered once in startHint and removed in onDestroyView.
 */
package com.bs.cloud.activity.home.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.home.docmsg.DocMsgAdapter;
import com.bs.cloud.activity.adapter.service.healthnews.HealthNewsAdapter;
import com.bs.cloud.activity.app.home.appoint.AppointModuleUtil;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.app.home.banner.BannerTextActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity;
import com.bs.cloud.activity.app.home.docmsg.DocListActivity;
import com.bs.cloud.activity.app.home.familydoctor.MedicalServiceActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.app.home.finddoctor.SearchActivity;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.app.home.report.ReportActivity;
import com.bs.cloud.activity.app.home.signdoctor.FamilyMemberActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignActivity;
import com.bs.cloud.activity.app.home.signdoctor.record.SignDetailActivity;
import com.bs.cloud.activity.app.home.signtakenumber.SignTakeNumberActivity;
import com.bs.cloud.activity.app.home.smartlead.SmartLeadActivity;
import com.bs.cloud.activity.app.service.healthnew.HealthyNewsActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.device.DeviceVo;
import com.bs.cloud.model.event.RemindCardEvent;
import com.bs.cloud.model.event.SignDocUpdateEvent;
import com.bs.cloud.model.healthnew.HealthyNewsVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.home.docmsg.DocMsgVo;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.bs.cloud.model.homecard.HomeCardVo;
import com.bs.cloud.model.module.ModuleVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.model.signdoctor.TeamVo;
import com.bs.cloud.model.signdoctor.record.PatientVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.ModuleUtil;
import com.bs.cloud.util.NetworkImageHolderView;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.RxBd;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.view.LSeaInletLinearView;
import com.selsalor.excalibur.controller.sdk.LSeaRequestClient;
import com.selsalor.excalibur.view.ui.activity.LSeaHealthActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the home tab. Views are bound by ButterKnife in onCreateView and released in
 * onDestroyView, so every view field below is usable only between those two callbacks.
 */
@Deprecated
public class HomeFragment extends BaseFragment {
    @BindView(R.id.layTop)
    LinearLayout layTop;
    @BindView(R.id.layMsg)
    LinearLayout layMsg;
    @BindView(R.id.rlvCard)
    RecyclerView rlvCard;
    @BindView(R.id.layHealthNews)
    LinearLayout layHealthNews;
    @BindView(R.id.rvHealthNews)
    RecyclerView rvHealthNews;
    @BindView(R.id.layHeathCard)
    RelativeLayout layHeathCard;
    @BindView(R.id.ivDocHeader)
    SimpleDraweeView ivDocHeader;
    @BindView(R.id.tvDocName)
    TextView tvDocName;
    @BindView(R.id.tvDocInfo)
    TextView tvDocInfo;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.tvSignState)
    TextView tvSignState;
    @BindView(R.id.layApp)
    LinearLineWrapLayout layApp;
    @BindView(R.id.layRecord)
    RelativeLayout layRecord;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ivScan)
    ImageView ivScan;
    @BindView(R.id.ivHealthRecordAuth)
    ImageView ivHealthRecordAuth;
    @BindView(R.id.ivTip)
    ImageView ivTip;
    @BindView(R.id.lilv_information)
    LSeaInletLinearView lilv_information;

    /**
     * Returned by ButterKnife.bind in onCreateView; unbinding it in onDestroyView clears the view
     * references bound above.
     */
    Unbinder unbinder;
    /**
     * Sent as the userType value in taskDelRemindCard's request map.
     */
    private final String PATIENT = "041";
    /**
     * Carousel whose pages are backed by bannerList; initBanner sizes it and attaches the holder
     * creator and click handler.
     */
    ConvenientBanner convenientBanner;
    /**
     * The list handed to the banner in initBanner. It is updated in place (clear then addAll) and
     * followed by notifyDataSetChanged, so the banner and the click handler keep working from this
     * one list object.
     */
    ArrayList<BannerVo> bannerList = new ArrayList<>();

    ArrayList<DocMsgVo> docMsgVos;
    DocMsgAdapter docMsgAdapter;
    ArrayList<ModuleVo> allModuleList;
    ModuleAdapter moduleAdapter;
    CardAdapter cardAdapter;
    HealthNewsAdapter healthNewsAdapter;

    /**
     * Measured height of the top bar in pixels, read after layout in findView. The scroll listener
     * uses it as the distance over which the bar fades in.
     */
    float layTopHigh;
    /**
     * Copied from MainTabActivity in onActivityCreated; when true the index and banners are
     * fetched from the server, otherwise only the reminder cards are.
     */
    boolean isLoad = true;
    /**
     * Bounds for dragging ivTip, set in findView: full screen width, and screen height minus 80dp.
     */
    int screenHeight,screenWidth;
    /**
     * pTipClick holds the raw touch point at ACTION_DOWN and pTipLast the most recent one.
     * Comparing them at ACTION_UP tells a drag from a tap.
     */
    Point pTipClick=new Point(0,0),pTipLast=new Point(0,0);
    /**
     * The reminder-card popup most recently shown by showMorePop; the ignore button in initPopView
     * dismisses it through this field.
     */
    PopupWindow popupWindow;
    LayoutInflater mLayoutInflater;

    /**
     * Registered by startHint for four app-specific actions and unregistered in onDestroyView; the
     * action strings it checks must match those in the IntentFilter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.bs.cloud.pub.chaoyang.action.header".equals(intent.getAction())) {
                "com.bs.cloud.pub.chaoyang.home.updateCancelAppoint".equals(intent.getAction());
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // mainView is passed to ButterKnife right away, so the @BindView fields are set before
        // onActivityCreated uses them.
        mainView = inflater.inflate(R.layout.fragment_home,container,false);
        unbinder = ButterKnife.bind(this,mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Inflater used by createAppView to build each service tile.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Initializes the LSea information module with the server URL and, when someone is logged
        // in, that user's id; a logged-out user gets null for the id.
        if(application.getLoginUser()!=null) {
            LSeaInletnAllocation.allocation(getContext(), Constants.HttpSelsaLorUrl, application.getLoginUser().userId);
        }else{
            LSeaInletnAllocation.allocation(getContext(), Constants.HttpSelsaLorUrl, null);
        }
        // The casts here and below assume the host activity is a MainTabActivity; any other host
        // throws ClassCastException.
        isLoad = ((MainTabActivity) getActivity()).isLoad;
        // findView must run before the rest because it creates cardAdapter and starts measuring
        // the top bar; setSignView then fills the signing panel from indexInfo if that is already
        // set.
        findView();
        setSignView(indexInfo);
        createAppView();
        setListener();
        ivTip.setVisibility(View.GONE);
        docMsgVos = application.getDoctorMessageList();
        allModuleList = application.getModuleList();
        // initBanner attaches bannerList to the banner before showLocalBanner fills it, so the
        // notifyDataSetChanged there has pages to redraw.
        initBanner();
        showLocalBanner();
        // With isLoad true, getIndex refreshes the index and then calls taskGetCard itself on
        // success; with it false, the cards are loaded directly and the index on screen comes from
        // whatever setSignView found earlier.
        if (isLoad) {
            getIndex();
            getBannerInfo();
        } else {
            taskGetCard();
        }
        taskGetHealthNews();

        // Registers the broadcast receiver; startHint returns at once if it has already done so.
        startHint();
    }

    /**
     * Shows the banners cached on the application object, or a single placeholder page when there
     * are none, so the carousel is never left empty before the network result arrives.
     */
    private void showLocalBanner() {
        ArrayList<BannerVo> bannerVos = application.getBannerList();
        if (bannerVos!=null && !bannerVos.isEmpty()) {
            // The cached list may be the same object as bannerList, since getBannerInfo stores
            // bannerList through setBannerList. Copying it first keeps bannerList.clear() from
            // also emptying the source before addAll runs.
            ArrayList<BannerVo> cached = new ArrayList<>(bannerVos);
            bannerList.clear();
            bannerList.addAll(cached);
            convenientBanner.notifyDataSetChanged();
            // Auto-scrolls every 5000 ms; onPause stops it and onResume restarts it.
            convenientBanner.startTurning(5000);
        }else{
            showDefaultBanner();
        }
    }

    /**
     * Draws the signing panel for one of three cases. Signed with a team shows the team leader,
     * team name, a green state badge and the team avatar. Signing with a team shows the same
     * fields with an orange badge. Any other case, including a signed index with a null team,
     * shows the generic invite text with the state badge hidden. A null index leaves the panel
     * untouched.
     */
    private void setSignView(IndexVo infoVo) {
        if (infoVo==null) return;
        TeamVo teamVo = infoVo.team;
        if (infoVo.isSigned() && teamVo!=null ){
            tvDocName.setText(StringUtil.notNull(teamVo.teamLeaderName));//团队负责人
            tvDocInfo.setText(StringUtil.notNull(teamVo.teamName));//团队名称
            tvSign.setText("家庭成员签约");
            tvSign.setTextColor(ContextCompat.getColor(baseContext,R.color.actionbar_bg));
            tvSign.setBackgroundResource(R.drawable.white_small_round_rect_linegreen);
            tvSignState.setVisibility(View.VISIBLE);
            tvSignState.setText("已通过");
            tvSignState.setBackgroundResource(R.drawable.green_big_round_rect);
            // The avatar URL is built from the image host and the team's file id, then sized to
            // the view's layout width; male_doctor is the fallback image.
            ImageUtil.showNetWorkImage(ivDocHeader,ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, teamVo.avatarFileId), ivDocHeader.getLayoutParams().width), R.drawable.male_doctor);
        }else if(infoVo.isSigning() && teamVo!=null){
            tvDocName.setText(StringUtil.notNull(teamVo.teamLeaderName));//团队负责人
            tvDocInfo.setText(StringUtil.notNull(teamVo.teamName));//团队名称
            tvSign.setText("家庭成员签约");
            tvSign.setTextColor(ContextCompat.getColor(baseContext,R.color.actionbar_bg));
            tvSign.setBackgroundResource(R.drawable.white_small_round_rect_linegreen);
            tvSignState.setVisibility(View.VISIBLE);
            tvSignState.setText("签约中");
            tvSignState.setBackgroundResource(R.drawable.orange_big_round_rect);
            ImageUtil.showNetWorkImage(ivDocHeader,ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, teamVo.avatarFileId), ivDocHeader.getLayoutParams().width), R.drawable.male_doctor);
        }else{
            tvDocName.setText("我的家医");
            tvDocInfo.setText("签约享受健康医疗服务");
            tvSign.setText("立即签约");
            tvSign.setTextColor(ContextCompat.getColor(baseContext,R.color.white));
            tvSign.setBackgroundResource(R.drawable.home_unsign_bg);
            tvSignState.setVisibility(View.INVISIBLE);
            // A null URL makes the view show only the male_doctor fallback.
            ImageUtil.showNetWorkImage(ivDocHeader,null, R.drawable.male_doctor);
        }
    }

    /**
     * Adds six fixed service tiles to layApp, each a third of the screen width; for example, a
     * screen 1080 px wide gives tiles 360 px wide, three to a row's width. These tiles do not come
     * from the server module list.
     */
    void createAppView(){
        final int widthCell = AppApplication.getWidthPixels()/3;
        //智能导诊
        View item = createAppView("智能导诊", R.drawable.home_finddoc,new Intent(baseContext, SmartLeadActivity.class), widthCell);
        layApp.addView(item);
        //预约挂号
        View item2 = createAppView("预约挂号", R.drawable.home_appoint, AppointModuleUtil.getStartAct(baseContext), widthCell);
        layApp.addView(item2);
        //签到取号
        View item3 = createAppView("签到取号", R.drawable.home_takenum, new Intent(baseContext, SignTakeNumberActivity.class), widthCell);
        layApp.addView(item3);
        //排队叫号
        View item4 = createAppView("排队叫号", R.drawable.home_queue1, new Intent(baseContext, QueueActivity.class), widthCell);
        layApp.addView(item4);
        //诊间支付
        View item5 = createAppView("诊间支付", R.drawable.home_clinicpay, new Intent(baseContext, ClinicPayActivity.class), widthCell);
        layApp.addView(item5);
        //报告查询
        View item6 = createAppView("报告查询", R.drawable.home_report1, new Intent(baseContext, ReportActivity.class), widthCell);
        layApp.addView(item6);
    }

    /**
     * Inflates one tile with its label and icon at the given fixed width. The click handler checks
     * three things in order: a null intent shows the in-development toast, incomplete profile info
     * shows the host's completion dialog, and otherwise it attaches the current user info and
     * starts the intent.
     */
    View createAppView(String name, int imageId, final Intent intent, int widthCell){
        View itemView = (LinearLayout) mLayoutInflater.inflate(R.layout.item_home_module, null);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(widthCell, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);

        TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvName.setText(name);

        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(imageId);
        EffectUtil.addClickEffect(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(intent==null){
                    Toast.makeText( application, "开发中...", Toast.LENGTH_SHORT).show();
                    return ;
                }

                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity)getActivity()).showPerfectInfoDialog();
                    return;
                }

                // The same Intent object is reused on every tap, so this put replaces the previous
                // userInfo extra with the user info current at tap time.
                intent.putExtra("userInfo", application.getUserInfo());
                startActivity(intent);
            }
        });

        return itemView;
    }

    private void getDeviceInfo() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.deviceService");
        header.put("X-Service-Method", "getAppInfoByDevice");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", header, params, DeviceVo.class, new NetClient.Listener<DeviceVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<DeviceVo> result) {
                if (result.isSuccess()) {
                    result.isEmpty();
                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    /**
     * Fetches the home index (sign status, team, sign id). On a non-empty success the result is
     * cached on the application, the signing panel is redrawn, and taskGetCard is chained;
     * taskGetCard is then what stops the refresh spinner. Every other outcome stops the spinner
     * here.
     */
    private void getIndex() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.appService");
        header.put("X-Service-Method", "index");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", header, params, IndexVo.class, new NetClient.Listener<IndexVo>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<IndexVo> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Caching matters because the ivDocHeader and tvSign click handlers read
                        // application.getIndexInfo(), not this result directly.
                        application.setIndexInfo(result.data);
                        setSignView(result.data);
                        taskGetCard();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } else {
                    showToast(result.getToast());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getDocMsg() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.doctorMessageService");
        header.put("X-Service-Method", "listGroup");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(1);
        params.add(5);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, DocMsgVo.class, new NetClient.Listener<ArrayList<DocMsgVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DocMsgVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        application.setDoctorMessageList(result.data);
                        docMsgAdapter.setDatas(result.data);
                        docMsgAdapter.notifyDataSetChanged();

                    }

                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    private void getModuleInfo() {
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        header.put("X-Service-Id", "cas.productService");
        header.put("X-Service-Method", "menuList");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");
        NetClient.post(baseActivity, "*.jsonRequest", header, params, ModuleVo.class, new NetClient.Listener<ArrayList<ModuleVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<ModuleVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        application.setModuleList(result.data);
                    }

                } else {
                    showToast(result.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    /**
     * Loads the product banners for the app key below. On a non-empty success the list is sorted
     * by BannerVo's own ordering, copied into bannerList, cached, and auto-scrolling restarts. An
     * empty or failed result calls the empty onFaile, so the cached or placeholder pages stay on
     * screen.
     */
    private void getBannerInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.productService");
        header.put("X-Service-Method", "listProductbanner");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("hcn.chaoyang.patient_android");

        NetClient.post(getActivity(), "*.jsonRequest", header, params, BannerVo.class, new NetClient.Listener<ArrayList<BannerVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<BannerVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Sorting needs BannerVo to be Comparable; the page order is whatever its
                        // compareTo defines.
                        Collections.sort(result.data);
                        bannerList.clear();
                        bannerList.addAll(result.data);
                        application.setBannerList(bannerList);
                        convenientBanner.notifyDataSetChanged();
                        convenientBanner.startTurning(5000);
                    } else {
                        onFaile(null);
                    }

                } else {
                    onFaile(null);
                    showToast(result.getToast());
                }

            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }

    /**
     * Puts in one blank BannerVo so the carousel has a page to draw. Turning is stopped because
     * there is nothing to rotate to. Tapping the blank page does nothing, since handleBannerLink
     * ignores an empty linkType.
     */
    private void showDefaultBanner() {
        bannerList.clear();
        bannerList.add(new BannerVo());
        convenientBanner.notifyDataSetChanged();
        convenientBanner.stopTurning();
    }

    /**
     * Loads the reminder cards for the logged-in resident, keyed by mpiId. Without user info it
     * only stops the refresh spinner. onPrepare shows the loading view and onSuccess restores it.
     * A non-empty result replaces the adapter data; an empty one leaves the old cards as they
     * were.
     */
    private void taskGetCard() {
        if (application.getUserInfo()==null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.remindService");
        header.put("X-Service-Method", "remindIgnoreResidentCard");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add(application.getUserInfo().mpiId);

        NetClient.post(baseActivity, "*.jsonRequest", header, params, HomeCardVo.class, new NetClient.Listener<ArrayList<HomeCardVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HomeCardVo>> result) {
                swipeRefreshLayout.setRefreshing(false);
                restoreView();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        cardAdapter.setDatas(result.data);
                    }
                }
            }

            @Override
            public void onFaile(Throwable error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sizes the carousel to full screen width at a 2:1 aspect, so 1080 px wide gives 540 px tall,
     * and binds it to bannerList. A page tap looks up the same index in bannerList, which works
     * because the pages are built from that list.
     */
    void initBanner() {
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = AppApplication.getWidthPixels();
        layoutParams.height = layoutParams.width / 2;
        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BannerVo bannerVo = bannerList.get(position);
                handleBannerLink(bannerVo);
            }
        });
    }
    /**
     * Routes a banner tap by linkType. 01 and 04 open linkAddress in WebActivity titled with the
     * banner name. 02 is an in-app link, 03 shows linkText in BannerTextActivity, and any other or
     * empty type is ignored.
     */
    private void handleBannerLink(BannerVo bannerVo) {
        if (bannerVo == null)return;
        if (!TextUtils.isEmpty(bannerVo.linkType)) {
            switch (bannerVo.linkType) {
                case "01":case "04"://外链
                    Intent weixin = new Intent(baseContext, WebActivity.class);
                    weixin.putExtra("url", bannerVo.linkAddress);
                    weixin.putExtra("title", bannerVo.name);
                    startActivity(weixin);
                break;
                case "02"://内链
                    // In-app links need a complete profile and a non-empty address; unlike the
                    // tiles, this returns silently without showing the completion dialog.
                    if (!application.hasCompleteInfo() || TextUtils.isEmpty(bannerVo.linkAddress)) {
                        return;
                    }
                    switch (bannerVo.linkAddress) {
                        case "familyDoctorSign"://家医签约
                            // Reuses ivDocHeader's click listener, so this banner follows the same
                            // signed, unsigned or signing routing as tapping the doctor avatar.
                            ivDocHeader.performClick();
                            break;
                        default:
                            // ModuleUtil maps the address to an activity intent; an address it
                            // does not know yields null and the tap is dropped.
                            Intent intent2 = ModuleUtil.getIntent(baseContext, bannerVo.linkAddress);
                            if (intent2 == null) {
                                return;
                            }
                            intent2.putExtra("userInfo", application.getUserInfo());
                            startActivity(intent2);
                    }
                    break;
                case "03"://文本
                    Intent intent = new Intent(baseContext, BannerTextActivity.class);
                    intent.putExtra("title", bannerVo.name);
                    intent.putExtra("content", bannerVo.linkText);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Registers the receiver at most once, using the inherited isLoaded flag. onDestroyView checks
     * the same flag, so it unregisters only a receiver that was registered.
     */
    @Override
    public void startHint() {
        if (isLoaded) {
            return;//已经添加监听了，只需添加一次
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.action.header");
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.home.myinfo");
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.home.updateCancelAppoint");
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.push.home");
        // From API 33 (TIRAMISU) a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }

        isLoaded = true;
    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the 5000 ms auto-scroll that onPause stopped.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();

        convenientBanner.stopTurning();
    }

    /**
     * Joins the store directory and "header.jpg" with no separator added. A directory of
     * "/data/app/" gives "/data/app/header.jpg", but a directory without a trailing slash runs
     * straight into the file name.
     */
    public String getSDHeaderImageUrl() {
        StringBuffer sb = new StringBuffer(application.getStoreDir());
        sb.append("header");
        sb.append(".jpg");
        return sb.toString();
    }

    /**
     * Wires every interactive view. Refresh re-runs the index (which chains the cards), the news
     * and the information view. The scroll listener fades the top bar in. Taps on the scanner,
     * doctor panel, search bar, health record, news header and tip icon each open their screen.
     * The tip icon can also be dragged.
     */
    void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Guarded so the loaders run only while the spinner is showing; each loader turns
                // it off when it finishes.
                if (swipeRefreshLayout.isRefreshing()) {
                    getIndex();
                    taskGetHealthNews();
                    lilv_information.refreshData();
                }
            }
        });
        EffectUtil.addClickEffect(ivScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZxing();
            }
        });


        EffectUtil.addClickEffect(ivDocHeader);
        // Uses the cached index. Signed opens the medical service screen, unsigned starts a
        // self-sign, and signing opens the sign detail for the pending sign id. A null index, or a
        // state matching none of the three, does nothing.
        ivDocHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity)getActivity()).showPerfectInfoDialog();
                    return;
                }
                IndexVo infoVo = application.getIndexInfo();
                if (infoVo==null) return;
                if (infoVo.isSigned()) {
                    Intent intentFam = new Intent(baseContext, MedicalServiceActivity.class);
                    startActivity(intentFam);
                }else if(infoVo.isUnsigned()){
                    signSelf();
                }else if(infoVo.isSigning()) {
                    Intent intentFam = new Intent(baseContext, SignDetailActivity.class);
                    PatientVo vo = new PatientVo();
                    vo.signId = infoVo.signId;
                    intentFam.putExtra("item", vo);
                    startActivity(intentFam);
                }
            }
        });
        EffectUtil.addClickEffect(tvSign);
        // Signed and signing both open the family-member picker with isChange false; only an
        // unsigned user goes to signSelf.
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity)getActivity()).showPerfectInfoDialog();
                    return;
                }
                IndexVo infoVo = application.getIndexInfo();
                if (infoVo==null) return;
                if (infoVo.isSigned()) {
                    Intent intentFam = new Intent(baseContext, FamilyMemberActivity.class);
                    intentFam.putExtra("isChange", false);
                    startActivity(intentFam);
                }else if(infoVo.isUnsigned()){
                    signSelf();
                }else if(infoVo.isSigning()) {
                    Intent intentFam = new Intent(baseContext, FamilyMemberActivity.class);
                    intentFam.putExtra("isChange", false);
                    startActivity(intentFam);
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bar's background alpha grows with the scroll distance. With layTopHigh 200,
                // a scrollY of 100 gives 100/200 × 255 = 127. Division is in float because
                // layTopHigh is a float.
                if (scrollY <= layTopHigh) {
                    layTop.getBackground().setAlpha((int) ((Math.abs(scrollY / layTopHigh)) * 255));
                }
                // Past the bar's height the alpha is pinned at 255; the getAlpha check avoids
                // setting it again on every scroll event.
                if (scrollY > layTopHigh) {
                    if (layTop.getBackground().getAlpha() < 255) {
                        layTop.getBackground().setAlpha(255);
                    }
                }
            }
        });
        //顶部搜索点击
        EffectUtil.addClickEffect(layTop);
        // RxBd.click turns taps on layTop into a stream; each emitted event opens the search
        // screen with the current user info.
        RxBd.click(layTop).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("userInfo",application.getUserInfo());
                startActivity(intent);
            }
        });
        //健康档案点击
        EffectUtil.addClickEffect(layRecord);
        RxBd.click(layRecord).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity)getActivity()).showPerfectInfoDialog();
                    return;
                }
                Intent intent = new Intent(baseContext, LSeaHealthActivity.class);
                // The LSea client parameters are set before startActivity so that
                // LSeaHealthActivity starts with this user's identity, phone, sex, id card and
                // certificate type already in place.
                LSeaRequestClient.setParameter(application.getUserInfo().mpiId, "YOUR_LSEA_KEY", application.getUserPhone(), application.getUserInfo().personName, application.getUserInfo().sex, application.getUserInfo().getIdcardStr(), "1", "认证方式", application.getUserInfo().certificate.certificateType, "YOUR_LSEA_WEB_KEY");
                startActivity(intent);
            }
        });

        //健康资讯点击
        EffectUtil.addClickEffect(layHealthNews);
        RxBd.click(layHealthNews).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(baseContext, HealthyNewsActivity.class);
                startActivity(intent);
            }
        });
        // Runs only when the touch listener below returns false, meaning a tap that did not move.
        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("尽请期待！");
            }
        });
        // Drags ivTip with the finger and keeps it inside the screen bounds. The return value
        // decides whether the touch is consumed: true blocks the click listener, and false lets a
        // still tap reach it.
        ivTip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isClick = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pTipClick.x= pTipLast.x= (int) event.getRawX();
                        pTipClick.y= pTipLast.y= (int) event.getRawY();
                        // The carousel is paused while the icon is held so its page changes do not
                        // compete with the drag; ACTION_UP restarts it.
                        convenientBanner.stopTurning();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the previous move event, not from the down
                        // point, so each step moves the view only by the latest finger delta.
                        int dx = (int) event.getRawX() - pTipLast.x;
                        int dy = (int) event.getRawY() - pTipLast.y;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Clamping keeps the full width and height on screen. With screenWidth
                        // 1080 and a 100 px view, a computed right of 1100 becomes right 1080 and
                        // left 980.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // layout() moves the view right away, but a later layout pass would put it
                        // back; ACTION_UP stores the position in layout params so it lasts.
                        v.layout(left, top, right, bottom);
                        pTipLast.x = (int) event.getRawX();
                        pTipLast.y = (int) event.getRawY();
                        // dragging consumes the event
                        isClick = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any difference between the down point and the last move point counts as
                        // a drag. The touch is then consumed, so the "coming soon" click does not
                        // fire.
                        isClick = (pTipClick.x != pTipLast.x || pTipClick.y != pTipLast.y);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Margins from the view's current left and top keep it where it was
                        // dropped the next time the parent lays it out.
                        lp.leftMargin = v.getLeft();
                        lp.topMargin = v.getTop();
                        lp.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(lp);
                        convenientBanner.startTurning(5000);
                        break;
                }
                return isClick;
            }
        });
    }

    /**
     * Starts signing with a one-member list holding the logged-in user as leader. The member is
     * built from UserInfoVo, with avatar, age and phone copied over, and the id-card fields are
     * set only when the user has a certificate.
     */
    private void signSelf() {
        Intent intent = new Intent(baseContext, SignActivity.class);
        ArrayList<FamilyMemberVo> list = new ArrayList<>();
        UserInfoVo vo = application.getUserInfo();
        FamilyMemberVo selficon = new FamilyMemberVo(vo);
        selficon.personHeader = vo.avatar;
        selficon.setIntAge(vo.getAge());
        selficon.tel = vo.phoneNo;
        if (vo.certificate!=null) {
            selficon.idCard = vo.certificate.certificateNo;
            selficon.idCardType = vo.certificate.certificateType;
            selficon.idCardTypeText = vo.certificate.certificateTypeText;
        }
        selficon.isLeader = true;
        list.add(selficon);
        intent.putExtra("selectedList", list);
        startActivity(intent);
    }

    private void showZxing() {
        // Asks for storage and camera permissions together; granted is true only if all of them
        // are granted, otherwise a failure toast is shown.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(baseContext, CaptureActivity.class);
                            // Started through the activity with request code 1, so the scan result
                            // goes to the activity's onActivityResult rather than this fragment's.
                            getActivity().startActivityForResult(intent, 1);
                        } else {
                            showToast("获取相机权限失败");

                        }
                    }
                });
    }

    /**
     * Starts the top bar fully transparent and reads its height once layout has run, because the
     * measured height is still 0 before that. It also sets up the two vertical lists and the drag
     * bounds, and creates the card adapter with its click listener.
     */
    public void findView(){
        layTop.getBackground().setAlpha(0);
        layTop.post(new Runnable() {
            @Override
            public void run() {
                layTopHigh = layTop.getMeasuredHeight();
            }
        });

        RecyclerViewUtil.initLinearV(baseContext, rvHealthNews, R.color.divider2bg, R.dimen.dp0_6,R.dimen.dp15,R.dimen.dp15);
        RecyclerViewUtil.initLinearV(baseContext, rlvCard, R.color.divider2bg, R.dimen.dp0_6,R.dimen.dp15,R.dimen.dp15);
        // 80dp is taken off the screen height so the dragged tip icon stays above the bottom area.
        screenHeight=AppApplication.getHeightPixels()-DensityUtil.dip2px(80);
        screenWidth= AppApplication.getWidthPixels();

        cardAdapter = new CardAdapter();
        cardAdapter.setOnItemClickListener(cardAdapterListener);
        rlvCard.setAdapter(cardAdapter);
    }

    /**
     * Unbinds views and unregisters the receiver. The receiver is nulled afterwards so a second
     * call cannot unregister it again.
     */
    @Override
    public void onDestroyView() {
        if (unbinder!=null){
            unbinder.unbind();
        }
        if (broadcastReceiver!=null && isLoaded) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread when a SignDocUpdateEvent arrives. It refetches the index, which
     * redraws the signing panel and reloads the cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSubmitSuccess(SignDocUpdateEvent event){
        getIndex();
    }

    /**
     * Reloads the reminder cards on the main thread when a RemindCardEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRemindCard(RemindCardEvent event){
        taskGetCard();
    }

    /**
     * Tells the server to ignore one reminder card, sending its card type, its time value, the
     * user type and the resident's mpiId in one map. On success the card is removed from the
     * adapter and the empty view is shown once none remain; failure leaves the list unchanged.
     */
    private void taskDelRemindCard(final HomeCardVo item){
        // getUserInfo() is dereferenced here without a null check, so this must only be reached
        // while user info is loaded.
        if (item != null && application.getUserInfo().mpiId != null) {
            ArrayMap<String, String> header = new ArrayMap<>();
            header.put("X-Service-Id", "cas.remindService");
            header.put("X-Service-Method", "addIgnoreRemindCard");
            header.put("X-Access-Token", application.getAccessToken());
            ArrayList<Object> params = new ArrayList<>();
            Map<String, Object> params_map = new ArrayMap<>();
            params_map.put("cardType", item.getCardType());
            params_map.put("ignoreTime", item.giveDateTime());
            params_map.put("userType", PATIENT);
            params_map.put("userId", application.getUserInfo().mpiId);
            params.add(params_map);
            NetClient.post(baseActivity, "*.jsonRequest", header, params, HomeCardVo.class, new NetClient.Listener<ArrayList<HomeCardVo>>() {
                @Override
                public void onPrepare() {
                }

                @Override
                public void onSuccess(ResultModel<ArrayList<HomeCardVo>> result) {
                    if (result.isSuccess()) {
                        cardAdapter.remove(item);
                        if (cardAdapter.isEmpty()){
                            showEmptyView();
                        }
                    } else {
                        onFaile(null);
                    }
                }

                @Override
                public void onFaile(Throwable error) {

                }
            });
        }
    }

    /**
     * Loads the health news list. A non-empty success creates a fresh adapter with the click
     * listener and sets it on rvHealthNews, so healthNewsAdapter always points to the adapter on
     * screen, which healthNewsAdapterListener relies on. An empty result keeps the old list.
     */
    public void taskGetHealthNews() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthNewService");
        header.put("X-Service-Method", "listNews");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> params = new ArrayList<>();
        params.add("0");
        params.add(1);
        params.add(5);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, HealthyNewsVo.class, new NetClient.Listener<ArrayList<HealthyNewsVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HealthyNewsVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        healthNewsAdapter = new HealthNewsAdapter();
                        healthNewsAdapter.setOnItemClickListener(healthNewsAdapterListener);
                        healthNewsAdapter.setDatas(result.data);
                        rvHealthNews.setAdapter(healthNewsAdapter);
                    }

                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * Binds reminder cards. Static, so it holds no reference to the fragment; clicks go back
     * through the inherited mOnItemClickListener, which the fragment sets to cardAdapterListener.
     */
    static class CardAdapter extends CommonAdapter<HomeCardVo> {

        public CardAdapter() {
            // Starts with null data; taskGetCard supplies the list later through setDatas.
            super(R.layout.item_home_card, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final HomeCardVo item, final int position) {
            SimpleDraweeView headerSdv = holder.getView(R.id.dvHeader);
            TextView nameTv = holder.getView(R.id.tvName);
            TextView perNameTv = holder.getView(R.id.tvPersonName);
            TextView yearTv = holder.getView(R.id.tvYear);
            TextView infoTv = holder.getView(R.id.tvInfo);
            ImageView ivMore = holder.getView(R.id.ivMore);
            TextView tvMore = holder.getView(R.id.tvMore);
            View layMore=holder.getView(R.id.layMore);
            // The avatar comes from the card's business-object id on the image host, and
            // item.getIcon() is the fallback drawable when that image cannot be shown.
            ImageUtil.showNetWorkImage(headerSdv, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.bussniessObjId), headerSdv.getLayoutParams().width), item.getIcon());
            nameTv.setText(StringUtil.notNull(item.title));
            infoTv.setText(StringUtil.notNull(item.content));
            yearTv.setText(StringUtil.notNull(item.dateStr));
            perNameTv.setText(StringUtil.notNull(item.teamContent));
            EffectUtil.addClickEffect(layMore);
            layMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Both the layMore area and tvMore send code -1, so cardAdapterListener
                        // tells them apart by the clicked view's id, not by the code.
                        mOnItemClickListener.onItemViewClick(v,holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(tvMore);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v,holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Binds a module's icon and name; the icon URL is the image host with menuIconId appended
     * directly.
     */
    static class ModuleAdapter extends CommonAdapter<ModuleVo> {

        public ModuleAdapter(int layoutId) {
            super(layoutId, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final ModuleVo item, final int position) {
            SimpleDraweeView headerSdv = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            headerSdv.setImageURI(Constants.HttpImgUrl + item.menuIconId);
            tvName.setText(StringUtil.notNull(item.menuName));
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /***
     * pop_start***
     **/
    public PopupWindow createPopWindow(final HomeCardVo homeVo) {
        // Builds the per-card popup menu: 100dp wide, content-height tall, focusable, and
        // dismissed by an outside touch.
        View mPopupWindowView = LayoutInflater.from(baseContext).inflate(R.layout.view_pop_home_card, null);
        initPopView(mPopupWindowView, homeVo);
        PopupWindow popupWindow = new PopupWindow(mPopupWindowView, getResources().getDimensionPixelOffset(R.dimen.dp100),  LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popAnims);
        // A transparent background drawable is set so the popup can detect outside touches and
        // dismiss itself on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0b00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return popupWindow;
    }

    /**
     * Shows the popup to the left of the anchor, vertically centred on its top edge. With the
     * anchor at (900, 1200), a popup 300 px wide, 15dp = 45 px and a measured height of 120, it is
     * placed at x = 900 − 300 − 45 = 555 and y = 1200 − 60 = 1140.
     */
    private void showMorePop (HomeCardVo homeCardVo,View targetView) {
        // Stored in the field before showing, because the ignore button's handler dismisses
        // through that field.
        popupWindow = createPopWindow(homeCardVo);
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // The content has not been laid out yet, so it is measured unconstrained here to get the
        // height used for centring.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY,
                (location[0] - popupWindow.getWidth())- getResources().getDimensionPixelOffset(R.dimen.dp15), location[1] - popupWindow.getContentView().getMeasuredHeight() / 2);
    }

    private void initPopView(View popView, final HomeCardVo item) {
        TextView hTv = (TextView) popView.findViewById(R.id.tvIgnore);
        hTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the ignore request, then closes the popup at once without waiting for the
                // server reply.
                taskDelRemindCard(item);
                popupWindow.dismiss();
            }
        });

    }
/*** pop_end ***/

    /*** adapter_start ***/
    MultiItemTypeAdapter.OnItemClickListener docMsgAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<DocMsgVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocMsgVo> datas, int position) {
            // Opens the doctor message list for the tapped group.
            final DocMsgVo vo = datas.get(position);
            Intent intent = new Intent(baseContext, DocListActivity.class);
            intent.putExtra("item", vo);
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocMsgVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DocMsgVo vo, int position, int code) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener healthNewsAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<HealthyNewsVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HealthyNewsVo> datas, int position) {
            // Bumps the read count locally and redraws that row, so the new count shows without
            // reloading the list.
            HealthyNewsVo vo = datas.get(position);
            vo.readCount+=1;
            healthNewsAdapter.update(position);
            Intent intent = new Intent(baseContext, WebActivity.class);
            intent.putExtra("title", "资讯详情");
            // The detail page URL carries the news id and the access token as query parameters.
            intent.putExtra("url", Constants.HttpApiUrl + "h5/healthnews.html?id=" + vo.id+"&token="+application.getAccessToken());
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HealthyNewsVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, HealthyNewsVo vo, int position, int code) {

        }
    };

    MultiItemTypeAdapter.OnItemClickListener moduleAdapterListener = new MultiItemTypeAdapter.OnItemClickListener<ModuleVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> datas, int position) {
            ModuleVo moduleVo = datas.get(position);
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ModuleVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ModuleVo vo, int position, int code) {

        }
    };

    /**
     * Card taps open a detail screen by card type. A registration card opens the appointment
     * detail with the id parsed from bussniessObjId, and a family-doctor card opens the order
     * detail for the logged-in resident. Other types do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener cardAdapterListener =new MultiItemTypeAdapter.OnItemClickListener<HomeCardVo>(){
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HomeCardVo> datas, int position) {
            HomeCardVo vo = datas.get(position);
            Intent intent=null;
            if (vo.isRegister()) {
                intent = new Intent(baseContext, AppointDetailActivity.class);
                AppointHisVo item = new AppointHisVo();
                // Integer.parseInt throws NumberFormatException if bussniessObjId is null or not
                // numeric.
                item.id = Integer.parseInt(vo.bussniessObjId);
                intent.putExtra("item", item);
            }else if( vo.isFamily()) {
                intent = new Intent(baseContext, OrderDetailsActivity.class);
                OrderRecoedVo item = new OrderRecoedVo();

                // The order detail needs the resident's mpiId and name, so without user info the
                // tap is dropped before the activity starts.
                if (application.getUserInfo()==null)
                    return;
                item.apptId = vo.bussniessObjId;
                item.mpiId = application.getUserInfo().mpiId;
                item.personName = application.getUserInfo().personName;
                intent.putExtra("OrderRecoedVo", item);
            }
            if (intent!=null) {
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HomeCardVo> datas, int position) {
            return false;
        }

        // Handles the two clickable areas inside a card: layMore opens the ignore popup anchored
        // on the card's ivMore icon, and tvMore opens the history list for the card type
        // (appointments or family-doctor services).
        @Override
        public void onItemViewClick(View v, ViewHolder holder,HomeCardVo item, int position, int code) {
            switch (v.getId()){
                case R.id.layMore:
                    showMorePop(item,holder.getView(R.id.ivMore));
                    break;
                case R.id.tvMore:
                    Intent intent=null;
                    if (item.isRegister()) {//挂号
                        intent = new Intent(baseContext, AppointHistroyActivity.class);
                    }else if (item.isFamily()) {
                        intent = new Intent(baseContext, MedicalServiceActivity.class);
                    }
                    if (intent!=null) {
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
    /*** adapter_end ***/
}
