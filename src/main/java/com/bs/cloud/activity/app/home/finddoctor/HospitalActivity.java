/*
 * Hospital home page. It shows the hospital passed in the "vo" extra, a grid of the online
 * services that hospital offers, and a collect (favorite) toggle in the action bar. onCreate binds
 * the views and uses an app-id string to decide whether the service area is shown; initHome then
 * shows the passed-in details at once while the org home data loads. When that request succeeds,
 * the server's org replaces the local hospital object, the service grid is rebuilt, the details
 * are shown again and the collect icon is set. Collect and uncollect requests update
 * orgHomeVo.collectionId, redraw the icon and post a CollectOrgEvent. A user who is not logged in
 * is sent to login, and the page reloads when login returns OK.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.appoint.AppointDeptActivity;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.app.home.report.ReportActivity;
import com.bs.cloud.activity.app.home.signtakenumber.SignTakeNumberActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.CollectOrgEvent;
import com.bs.cloud.model.home.finddoctor.HosServiceIndexListVo;
import com.bs.cloud.model.home.finddoctor.HosServiceVo;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.finddoctor.OrgHomeVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HospitalActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        // Binding must come before findView, which sets listeners and visibility on the bound
        // views.
        ButterKnife.bind(this);
        // showHosDetail and getData read this object's fields without a null check, so callers are
        // expected to supply it; only the click handlers guard against null.
        hotHospitalVo = (HotHospitalVo) getIntent().getSerializableExtra("vo");
        // The service area is hidden only when the app-id string resource equals "hcn.chaoyang".
        // The flag controls both the area's visibility in findView and whether getData builds the
        // service grid.
        if(getString(R.string.common_appid_tengzhou).equals("hcn.chaoyang")){
            showService = false;
        }else{
            showService = true;
        }
        findView();
        initData();
        initHome();
    }

    /**
     * Overwritten in onCreate before findView or getData read it.
     */
    private boolean showService = true;
    /**
     * Index i of imageRes, itemName and itemContent describes the same one of five services.
     */
    private int[] imageRes = new int[]{R.drawable.icon_map_appoint, R.drawable.icon_map_queue, R.drawable.icon_map_pay, R.drawable.icon_map_sign, R.drawable.icon_map_report};
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView dvHos;
    @BindView(R.id.tv_hospital_name)
    TextView tv_hospital_name;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_type)
    TextView tv_nature;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_hospital_intro)
    LinearLayout ll_hospital_intro;
    @BindView(R.id.ll_hospital_dept)
    LinearLayout ll_hospital_dept;
    @BindView(R.id.ll_hospital_navigation)
    LinearLayout ll_hospital_navigation;
    @BindView(R.id.appLayout)
    LinearLineWrapLayout appLayout;
    @BindView(R.id.ll_service)
    LinearLayout llService;

    private String[] itemName = new String[]{"预约挂号", "排队叫号", "诊间支付", "签到取号", "报告查询"};
    private String[] itemContent = new String[]{"提前预约，无需挂号", "实时查看门诊队列", "让支付变得更容易", "一点即可取号", "随时随地查询报告"};
    private HotHospitalVo hotHospitalVo;
    /**
     * Request code for the login screen that is opened from the collect action; onActivityResult
     * reloads the page data when that login returns OK.
     */
    private static final int REQUEST_COLLECT = 1;

    /**
     * Starts as an empty object and is replaced by the server response; its collectionId drives
     * the collect icon, where a value above 0 means collected.
     */
    private OrgHomeVo orgHomeVo = new OrgHomeVo();
    /**
     * Replaced by the response's serviceOpen list before initServiceList maps it to tiles.
     */
    public List<HosServiceVo> hosServiceVoList = new ArrayList<>();

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("医院主页");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        ll_address.setOnClickListener(this);
        ll_hospital_intro.setOnClickListener(this);
        ll_hospital_dept.setOnClickListener(this);
        ll_hospital_navigation.setOnClickListener(this);
        // Uses the flag already decided in onCreate, so the block's visibility is fixed for the
        // life of the page.
        if(showService){
            llService.setVisibility(View.VISIBLE);
        }else{
            llService.setVisibility(View.GONE);
        }

    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        // Every entry needs hotHospitalVo and passes it on as "vo"; a tap is silently ignored
        // while the object is null.
        switch (view.getId()) {
            case R.id.ll_address:
                if (hotHospitalVo != null) {
                    Intent intent = new Intent(baseContext, HospitalMapActivity.class);
                    intent.putExtra("vo", hotHospitalVo);
                    startActivity(intent);
                }
                break;
            case R.id.ll_hospital_intro:
                if (hotHospitalVo != null) {
                    Intent intent = new Intent(HospitalActivity.this, HospitalIntroduceActivity.class);
                    intent.putExtra("vo", hotHospitalVo);
                    startActivity(intent);
                }
                break;
            case R.id.ll_hospital_dept:
                if (hotHospitalVo != null) {
                    Intent intent = new Intent(HospitalActivity.this, HospitalDepartmentActivity.class);
                    intent.putExtra("vo", hotHospitalVo);
                    startActivity(intent);
                }
                break;
            case R.id.ll_hospital_navigation:
                if (hotHospitalVo != null) {
                    Intent intent = new Intent(HospitalActivity.this, HospitalNavigationActivity.class);
                    intent.putExtra("vo", hotHospitalVo);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initHome() {
        // getData is asynchronous, so showHosDetail first shows the intent's data and runs again
        // once the server's org data arrives.
        getData();
        showHosDetail();
    }

    /**
     * Builds one service tile with a fixed width so that the grid lays tiles out at that width.
     * Tapping the tile routes by service code rather than by the intent's target class.
     */
    private View createAppView(String name, int imgId, final Intent intent, int itemWidth, final String serviceCode) {
        View view = LayoutInflater.from(baseContext).inflate(R.layout.home_app, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView indexText = (TextView) view.findViewById(R.id.indexText);
        indexText.setText(name);
        TextView tv_auth = (TextView) view.findViewById(R.id.tv_auth);

        ImageView index = (ImageView) view.findViewById(R.id.index);
        index.setImageResource(imgId);
        EffectUtil.addClickEffect(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intent != null) {
                    // Only "0101" starts the prepared intent directly; the other routed codes open
                    // a path through ARouter and copy the intent's extras into it. Codes "0109"
                    // and "0110" never get an intent in initServiceList, so tapping those tiles
                    // shows the in-development toast.
                    if (TextUtils.equals(serviceCode, "0101")) {//预约挂号
                        startActivity(intent);
                    } else if (TextUtils.equals(serviceCode, "0102")) {//排队叫号
                        ARouter.getInstance().build("/app/home/queue").with(intent.getExtras()).navigation();
                    } else if (TextUtils.equals(serviceCode, "0108")) {//诊间支付
                        ARouter.getInstance().build("/app/home/clinicPay").with(intent.getExtras()).navigation();
                    } else if (TextUtils.equals(serviceCode, "0104")) {//报告查询
                        ARouter.getInstance().build("/app/home/report").with(intent.getExtras()).navigation();
                    } else if (TextUtils.equals(serviceCode, "0109")) {//电子健康卡

                    } else if (TextUtils.equals(serviceCode, "0107")) {//签到取号
                        ARouter.getInstance().build("/app/home/takeNumber").with(intent.getExtras()).navigation();
                    } else if (TextUtils.equals(serviceCode, "0110")) {
                    }
                } else {
                    showToast("开发中...");
                }

            }
        });
        return view;
    }


    /**
     * 创建机构服务列表
     */
    private List<HosServiceIndexListVo> initServiceList() {
        // Returns null when the inputs are missing; createServiceLay treats null as nothing to
        // show.
        List<HosServiceIndexListVo> list = null;
        if (hosServiceVoList == null || hotHospitalVo == null) {
            return null;
        }
        list = new ArrayList<>();
        // Maps services in server order. Unknown codes are dropped, and duplicate codes produce
        // duplicate tiles.
        for (int i = 0; i < hosServiceVoList.size(); i++) {
            HosServiceVo hosServiceVo = hosServiceVoList.get(i);
            if (TextUtils.equals(hosServiceVo.serviceCode, "0101")) {//预约挂号
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_appoint, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                // The extras differ by service: appointment gets the org and the user info, queue
                // gets only the org, report gets only the user info, and pay and sign-in get both.
                Intent intent = new Intent(baseContext, AppointDeptActivity.class);
                intent.putExtra("item", hotHospitalVo.getOrgVo());
                intent.putExtra("userInfo", application.getUserInfo());
                serviceIndex.intent = intent;
                list.add(serviceIndex);
            } else if (TextUtils.equals(hosServiceVo.serviceCode, "0102")) {//排队叫号
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_queue, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                // Adding the tile before setting its intent is fine because the list holds the
                // same object that is modified next.
                list.add(serviceIndex);
                Intent intent = new Intent(baseContext, QueueActivity.class);
                intent.putExtra("item", hotHospitalVo.getOrgVo());
                serviceIndex.intent = intent;
            } else if (TextUtils.equals(hosServiceVo.serviceCode, "0108")) {//诊间支付
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_pay, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                list.add(serviceIndex);
                Intent intent = new Intent(baseContext, ClinicPayActivity.class);
                intent.putExtra("item", hotHospitalVo.getOrgVo());
                intent.putExtra("userInfo", application.getUserInfo());
                serviceIndex.intent = intent;
            } else if (TextUtils.equals(hosServiceVo.serviceCode, "0104")) {//报告查询
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_report, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                list.add(serviceIndex);
                Intent intent = new Intent(baseContext, ReportActivity.class);
                intent.putExtra("userInfo", application.getUserInfo());
                serviceIndex.intent = intent;
            } else if (TextUtils.equals(hosServiceVo.serviceCode, "0109")) {//电子健康卡
                // The health-card and "0110" tiles are given no intent, which is what makes
                // createAppView show the in-development toast for them.
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_health_card, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                list.add(serviceIndex);
            } else if (TextUtils.equals(hosServiceVo.serviceCode, "0107")) {//签到取号
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_sign, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                list.add(serviceIndex);
                Intent intent = new Intent(baseContext, SignTakeNumberActivity.class);
                intent.putExtra("item", hotHospitalVo.getOrgVo());
                intent.putExtra("userInfo", application.getUserInfo());
                serviceIndex.intent = intent;
            } else if (TextUtils.equals(hosServiceVo.serviceCode, "0110")) {
                HosServiceIndexListVo serviceIndex = new HosServiceIndexListVo(hosServiceVo, R.drawable.icon_map_bed, hosServiceVo.serviceName, hosServiceVo.serviceDesc);
                list.add(serviceIndex);
            }
        }
        return list;
    }

    /**
     * 获取医院信息的显示
     */
    public void showHosDetail() {
        tv_hospital_name.setText(hotHospitalVo.orgFullName);
        tv_level.setText(hotHospitalVo.orgLevelText);
        tv_nature.setText(hotHospitalVo.orgNatureText);
        tv_address.setText(hotHospitalVo.orgAddress);
        // The image URL is Constants.HttpImgUrl followed by avatarField, with hos_bg as the
        // placeholder image.
        ImageUtil.showNetWorkImage(dvHos, Constants.HttpImgUrl + hotHospitalVo.avatarField, R.drawable.hos_bg);
    }

    /**
     * Replaces the action-bar action. The icon is read from orgHomeVo when this runs, so the
     * method must be called again after collectionId changes, as the collect and uncollect
     * callbacks do.
     */
    void changeCollectView() {
        actionBar.changeAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                if (orgHomeVo.collectionId > 0) {
                    return R.drawable.collected;
                } else {
                    return R.drawable.collect;
                }
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                // Logged in: if already collected, a confirmation dialog comes before
                // uncollecting; otherwise the hospital is collected at once. Not logged in: login
                // opens with "isCollect" set, under REQUEST_COLLECT.
                if (AppApplication.getLoginState()) {
                    if (orgHomeVo.collectionId > 0) {
                        showDialog("提示", "您确定要取消收藏该医院吗?", "取消收藏", "关闭", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                unCollectTask();
                                // The dialog closes right after the asynchronous request starts,
                                // without waiting for its result.
                                dismissAlertDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissAlertDialog();
                            }
                        });
                    } else {
                        collectTask();
                    }

                } else {
                    Intent intent = new Intent(baseContext, LoginActivity.class);
                    intent.putExtra("isCollect", true);
                    startActivityForResult(intent, REQUEST_COLLECT);
                }

            }
        });
    }

    private void getData() {
        ArrayMap<String, String> m = new ArrayMap<>();
        List<Object> l = new ArrayList<>();
        // Logged-in users query the org service with a product code, the orgId and 1; guests query
        // the tourist service with the orgId and 1 only. Both send the access token.
        if (AppApplication.getLoginState()) {
            m.put("X-Service-Id", "cas.orgService");
            m.put("X-Service-Method", "getOrgHome");
            m.put("X-Access-Token", application.getAccessToken());
            l.add("hcn.chaoyang.patient_android");
            l.add(hotHospitalVo.orgId);
            l.add(1);
        } else {
            m.put("X-Service-Id", "cas.touristService");
            m.put("X-Service-Method", "getOrgHome");
            m.put("X-Access-Token", application.getAccessToken());
            l.add(hotHospitalVo.orgId);
            l.add(1);
        }
        NetClient.post(baseActivity, "*.jsonRequest", m, l, OrgHomeVo.class, new NetClient.Listener<OrgHomeVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<OrgHomeVo> response) {
                if (response.isSuccess()) {
                    if (response.data != null) {
                        orgHomeVo = response.data;
                        // The server's org replaces the intent copy only when present, so later
                        // details, tiles and collect events use the server data.
                        if (orgHomeVo.org != null) {
                            hotHospitalVo = orgHomeVo.org;
                        }
                        // The grid is rebuilt only when the service area is enabled and the
                        // response lists at least one open service; otherwise any existing grid
                        // stays as it is.
                        if(showService) {
                            if (orgHomeVo.serviceOpen != null && !orgHomeVo.serviceOpen.isEmpty()) {
                                hosServiceVoList = orgHomeVo.serviceOpen;
                                List<HosServiceIndexListVo> serviceIndexList = initServiceList();
                                createServiceLay(serviceIndexList);
                            }
                        }
                        showHosDetail();
                    }
                    // Runs on every successful response, even when data is null, in which case
                    // orgHomeVo keeps its previous value.
                    changeCollectView();
                } else {
                    showToast(response.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }

    /**
     * 创建机构的服务
     */
    private void createServiceLay(List<HosServiceIndexListVo> serviceIndexList) {
        // A null or empty list leaves the layout untouched. Otherwise removeAllViews runs first,
        // so a reload after login does not duplicate tiles.
        if (serviceIndexList == null || serviceIndexList.isEmpty()) {
            return;
        }
        appLayout.removeAllViews();
        // Each tile gets one third of the screen width; for example, a 1080-pixel-wide screen
        // gives 360-pixel tiles.
        int itemWidth =  AppApplication.getWidthPixels() / 3;
        for (HosServiceIndexListVo serviceIndex : serviceIndexList) {
            HosServiceVo hosServiceVo=serviceIndex.hosServiceVo;
            appLayout.addView(createAppView(serviceIndex.name, serviceIndex.imgId, serviceIndex.intent, itemWidth, hosServiceVo.serviceCode));
        }
    }

    /*取消收藏*/
    private void unCollectTask() {
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("X-Service-Id", "cas.collectioninfoService");
        m.put("X-Service-Method", "delCollectioninfo");
        m.put("X-Access-Token", application.getAccessToken());
        List<Object> l = new ArrayList<>();
        // The id of the existing collection record is the only parameter the delete needs.
        l.add(orgHomeVo.collectionId);
        NetClient.post(baseActivity, "*.jsonRequest", m, l, Boolean.class, new NetClient.Listener<Boolean>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<Boolean> response) {
                if (response.isSuccess()) {
                    // Resetting to 0 switches the icon back to uncollected; the posted event lets
                    // other subscribers refresh their collected-hospital state.
                    orgHomeVo.collectionId = 0;
                    changeCollectView();
                    Toast.makeText(baseContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new CollectOrgEvent(hotHospitalVo));
                } else {
                    showToast(response.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }

    /*添加收藏*/
    private void collectTask() {
        ArrayMap<String, String> m = new ArrayMap<>();
        m.put("X-Service-Id", "cas.collectioninfoService");
        m.put("X-Service-Method", "addCollectioninfo");
        m.put("X-Access-Token", application.getAccessToken());
        List<Object> l = new ArrayList<>();
        // The body is a single map that describes the collected object: a fixed product code,
        // object type "021", and the hospital's id and full name.
        Map<String, Object> map = new HashMap<>();
        map.put("productCode", "hcn.chaoyang.patient_android");
        map.put("objectType", "021");
        map.put("objectId", hotHospitalVo.orgId);
        map.put("objectName", hotHospitalVo.orgFullName);
        l.add(map);
        NetClient.post(baseActivity, "*.jsonRequest", m, l, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<Integer> response) {
                if (response.isSuccess()) {
                    // The server returns the new collection id, and only a positive id is
                    // accepted; a successful response with null or 0 changes nothing and shows no
                    // message.
                    if (response.data != null && response.data > 0) {
                        orgHomeVo.collectionId = response.data;
                        changeCollectView();
                        Toast.makeText(baseContext, "收藏成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new CollectOrgEvent(hotHospitalVo));
                    }
                } else {
                    showToast(response.getToast());
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the page unchanged. An OK result reloads the data as the
        // logged-in user so the icon shows that account's collection state; it does not collect
        // the hospital by itself.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_COLLECT:
                getData();
                break;
        }
    }
}
