/*
 * Runs a screen where a patient checks in and takes a number for booked visits at a hospital. It
 * first settles on a hospital: one passed in the launching intent, a placeholder in
 * single-organization builds, the first entry of a cached list, or one picked in the chooser
 * screen. Hospitals that support QR scanning load the booking list straight away. Otherwise the
 * screen asks for location permission, takes one location fix, and compares its distance with the
 * hospital's scope before loading. The fields orgVo, isDistance and bookingFormListVo carry state
 * between these asynchronous steps. Row taps go through adapterListener to a confirm dialog, the
 * scanner, the queue screen, the booking form or the fee pre-calculation, and a SignNoPayEvent
 * reloads the list.
 */
package com.bs.cloud.activity.app.home.signtakenumber;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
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

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.queue.QueueActivity;
import com.bs.cloud.activity.app.home.signtakenumber.pay.SignNumberPayActivity;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.clinicpay.PreCalculateResultVo;
import com.bs.cloud.model.event.SignNoPayEvent;
import com.bs.cloud.model.home.finddoctor.HotHospitalVo;
import com.bs.cloud.model.home.signtakenumber.BookingFormListVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.PositionUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignTakeNumberActivity extends BaseFrameActivity {

    /**
     * Request codes used by startActivityForResult and matched in onActivityResult: HOSPITAL_ORG
     * for the hospital chooser, QRCODE for the scanner.
     */
    private final static int HOSPITAL_ORG = 1;//选择
    private final static int QRCODE = 2;//扫描

    /**
     * Set to true only in initOrg, for single-organization builds; nothing in this class reads it
     * afterwards.
     */
    public boolean isSingleOrg; //是否单机构
    /**
     * Request code for the system location settings screen; onActivityResult has no branch for it,
     * so coming back from settings does not rerun the location check by itself.
     */
    private final int GPS_SETTING = 0x3;

    private ImageView iv_back;
    private ImageView iv_refresh;
    private RelativeLayout rl_hospital_name;
    private TextView tv_hospital_name;
    private TextView tv_out_distance;
    private RecyclerView recyclerview;

    /**
     * Empty-state layout inflated in findView; only its tv_hospital_check button is wired here,
     * and showEmptyView is called when the list request returns no data.
     */
    private View view;//空view
    private TextView tv_hospital_check;

    private SignTakeNumberAdapter adapter;
    /**
     * Null until a hospital is known; most handlers below dereference it, so they rely on
     * taskGetData or the chooser having set it first.
     */
    private OrgBaseVo orgVo = null;
    private BDLocation myLocation; //我的位置的经度纬度
    private PositionUtil positionUtil;
    /**
     * Written only by the location callback in checkGps, where unparseable coordinates or scope
     * count as out of range; for scan-code hospitals it keeps whatever value it last had.
     */
    private boolean isDistance = false;//当前位置是否在所选机构的签到范围内

    /**
     * The row last tapped or confirmed; giveHotHospitalVo reads its regRecordId and the QR success
     * path reads its fees, so it must be set before either runs.
     */
    private BookingFormListVo bookingFormListVo;//扫码或者排队需要用到对象


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are found before listeners attach to them, and initOrg runs before
        // the intent check so that a passed-in hospital overrides the default or cached one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_take_number);
        Intent intent = getIntent();
        Object object = intent.getSerializableExtra("item");
        findView();
        initListener();
        initOrg();
        // The extra is accepted only when both latitude and longitude are non-empty; for example
        // an extra with an empty latitude is ignored and the cached first hospital stays in use.
        if (object != null && !TextUtils.isEmpty(((OrgBaseVo) object).latitude)
                && !TextUtils.isEmpty((((OrgBaseVo) object).longitude))) {
            orgVo = (OrgBaseVo) object;
        }
        // Either starts loading for the chosen hospital or opens the chooser when none was found.
        taskGetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any pending location request when the screen is hidden; checkGps creates a fresh
        // PositionUtil each time it runs.
        if (positionUtil != null) {
            positionUtil.stop();
        }
    }

    @Override
    public void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
        rl_hospital_name = (RelativeLayout) findViewById(R.id.rl_hos_name);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tv_out_distance = (TextView) findViewById(R.id.tv_out_distance);
        // Inflated with no parent and not attached here; only its chooser button is wired, in
        // initListener.
        view = View.inflate(baseContext, R.layout.inflate_sign_take_number_null, null);
        tv_hospital_check = view.findViewById(R.id.tv_hospital_check);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.bg, R.dimen.margin_space);
        adapter = new SignTakeNumberAdapter();
        // Row button taps reach adapterListener through this listener, which the adapter calls
        // from convert.
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; a cancelled chooser with no hospital yet closes the
        // screen through back(), because there is nothing to list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == HOSPITAL_ORG) {
                // The chooser returns the selected OrgBaseVo under the "orgVo" key.
                orgVo = (OrgBaseVo) data.getSerializableExtra("orgVo");
                tv_hospital_name.setText(orgVo.orgFullName);
                // Hospitals without QR scanning need the permission and location check before the
                // list can load.
                if (!this.orgVo.gainIsSweepCode()) {
                    permissionGps();
                } else { //支持扫码时不判断距离，隐藏距离提示
                    tv_out_distance.setVisibility(View.GONE);
                    // The adapter ignores isDistance when the scan flag is true, so the earlier
                    // value has no effect on the rows.
                    adapter.setStateAndDistance(this.orgVo.gainIsSweepCode(), isDistance);
                    taskGainList(orgVo.orgId, indexInfo.person.mpiId);
                }
            }
            if (requestCode == QRCODE) {
                // The scanner returns the decoded text under "result", and the server validates
                // it.
                String qrCode = (String) data.getSerializableExtra("result");
                taskVerifyQrCode(qrCode);
            }

        } else {
            if (orgVo == null) {
                back();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty when the adapter is missing or holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_hospital_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ChooseHospitalActivity.class);
                intent.putExtra("HIS_HINT", "最近访问医院"); //搜索栏的默认提示语
                intent.putExtra("HINT", "");
                startActivityForResult(intent, HOSPITAL_ORG);
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //刷新
                // Takes the same branch as a new selection, so refreshing a location-check
                // hospital repeats the whole permission, location and distance check; orgVo must
                // be non-null by the time this is tapped.
                if (orgVo.gainIsSweepCode()) {
                    taskGainList(orgVo.orgId, indexInfo.person.mpiId);
                } else {
                    permissionGps();
                }
            }
        });
        // The empty-state button opens the same chooser as the hospital name bar, with the same
        // hint extras.
        tv_hospital_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ChooseHospitalActivity.class);
                intent.putExtra("HIS_HINT", "最近访问医院"); //搜索栏的默认提示语
                intent.putExtra("HINT", "");
                startActivityForResult(intent, HOSPITAL_ORG);
            }
        });
    }

    private void permissionGps() {
        // The callback receives true only when every one of these permissions is granted.
        // Denying any one of them means no location check and no list.
        rxPermissions.request(PermissionUtil.locatePermissions()).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            checkGps();
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    private void permissionCamera() {
        // The scanner opens only after the camera permission is granted, and its result comes back
        // to onActivityResult with the QRCODE request code.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Intent intent = new Intent(baseContext, CaptureActivity.class);
                    intent.putExtra("title", "扫一扫");
                    startActivityForResult(intent, QRCODE);
                } else {
                    showToast("获取权限失败");
                }
            }
        });
    }

    private void checkGps() {
        // On API 23 and above a disabled location service shows a dialog and returns early; no fix
        // is taken and the list is not loaded until the user refreshes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtil.isGpsEnabled()) {
                showDialog("", "定位服务尚未开启，是否去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_SETTING);
                    }
                });
                return;
            }
        }

        // Stops the previous instance so that repeated refreshes do not leave several location
        // requests running.
        if (positionUtil != null) {
            positionUtil.stop();
        }
        positionUtil = new PositionUtil(baseContext);
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getLocation(BDLocation location) {
                myLocation = location;
                // Stopped after the first fix, so each call to checkGps yields one distance check.
                positionUtil.stop();
                try {
                    // DistanceUtil gives metres between the fix and the hospital. For example, 850
                    // m against a scope of "1000" is in range, while 1200 m is out; a missing or
                    // non-numeric latitude, longitude or scope throws and counts as out of range.
                    Double distance = DistanceUtil.getDistance(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), //我当前的经纬度
                            new LatLng(Double.parseDouble(orgVo.latitude), Double.parseDouble(orgVo.longitude))); //所选机构的经纬度
                    if (distance > Double.parseDouble(orgVo.gainScope())) { /*位置范围*/
                        isDistance = false;
                    } else {
                        isDistance = true;
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    isDistance = false;
                }

                // The label change is posted to the main thread with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDistance) {
                            tv_out_distance.setVisibility(View.VISIBLE);
                            try {
                                // Integer division turns metres into whole kilometres, so a scope
                                // of "2500" reads as 2 km; a scope that is not an integer string,
                                // such as "1000.5", falls to the fixed 1 km text.
                                tv_out_distance.setText("选择的医院距离大于" + Integer.parseInt(orgVo.gainScope()) / 1000 + "km，无法操作签到取号");
                            } catch (NumberFormatException e) {
                                tv_out_distance.setText("选择的医院距离大于1km，无法操作签到取号");
                            }
                        } else {
                            tv_out_distance.setVisibility(View.GONE);
                        }
                    }
                });
                // The flags are pushed to the adapter before the fetch, so the rows bound after
                // the reload use the new range result.
                adapter.setStateAndDistance(orgVo.gainIsSweepCode(), isDistance);
                taskGainList(orgVo.orgId, indexInfo.person.mpiId);
            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {

            }

            @Override
            public void getAddress(Address result) {

            }

            @Override
            public void getPoi(List<Poi> result) {

            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int connectHotspotMessage) {

            }
        });
        positionUtil.start();
    }

    //单机构时使用空机构，否则取缓存的签到取号机构列表中的第一个
    private void initOrg() {
        // Single-organization builds get a placeholder with empty id and names and no coordinates,
        // and it is used without opening the chooser.
        if (BuildConfigUtil.isSingleOrg()) {
            isSingleOrg = true;
            orgVo = new OrgBaseVo();
            orgVo.orgId = "";
            orgVo.orgFullName = "";
            orgVo.orgShortName = "";
            orgVo.orgLevel = "";
            orgVo.orgLevelText = "";
            tv_hospital_name.setText(orgVo.orgFullName);
            return;
        }
        // If the cached list is null or empty, orgVo stays null and taskGetData opens the chooser
        // instead.
        List<OrgBaseVo> orgList = LocalDataUtil.getInstance().getSignTakeNumberOrgList();
        if (orgList != null && !orgList.isEmpty()) {
            orgVo = orgList.get(0);
        }
    }

    private void taskGetData() {
        // Picks the same scan-code or location branch used after a selection in onActivityResult
        // and in paySuccess.
        if (orgVo != null) {
            tv_hospital_name.setText(orgVo.orgFullName);
            if (this.orgVo.gainIsSweepCode()) {
                adapter.setStateAndDistance(this.orgVo.gainIsSweepCode(), isDistance);
                taskGainList(orgVo.orgId, indexInfo.person.mpiId);
            } else {
                permissionGps();
            }
        } else {
            // With no hospital known, the chooser opens; cancelling it closes this screen through
            // onActivityResult.
            Intent intent = new Intent(baseContext, ChooseHospitalActivity.class);
            intent.putExtra("HIS_HINT", "最近访问医院"); //搜索栏的默认提示语
            intent.putExtra("HINT", "");
            startActivityForResult(intent, HOSPITAL_ORG);
        }
    }

    //给VO 赋值
    private HotHospitalVo giveHotHospitalVo() {
        // Copies the hospital fields into the shape the booking form and pay screens expect,
        // mapping district to area, and takes regRecordId from bookingFormListVo, which therefore
        // must already be set.
        HotHospitalVo hotHospitalVo = new HotHospitalVo();
        hotHospitalVo.orgId = orgVo.orgId;
        hotHospitalVo.orgFullName = orgVo.orgFullName;
        hotHospitalVo.orgShortName = orgVo.orgShortName;
        hotHospitalVo.orgAddress = orgVo.orgAddress;
        hotHospitalVo.orgLevel = orgVo.orgLevel;
        hotHospitalVo.orgLevelText = orgVo.orgLevelText;
        hotHospitalVo.orgNature = orgVo.orgNature;
        hotHospitalVo.area = orgVo.district;
        hotHospitalVo.longitude = orgVo.longitude;
        hotHospitalVo.latitude = orgVo.latitude;
        hotHospitalVo.avatarField = orgVo.avatarField;
        hotHospitalVo.qrAvatarFileId = orgVo.qrAvatarFileId;
        hotHospitalVo.regRecordId = bookingFormListVo.regRecordId;
        return hotHospitalVo;
    }

    private void showDialogOneself(BookingFormListVo vo) {
        // Stored so that giveHotHospitalVo, called from the confirm button, uses this record's
        // regRecordId.
        bookingFormListVo = vo;
        Dialog alertDialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View inflate = LayoutInflater.from(baseContext).inflate(R.layout.dialog_sign_number_alert, null);
        // The dialog width is 85% of the screen width, for example 918 px on a 1080 px wide
        // screen, and its height wraps the content.
        alertDialog.setContentView(inflate, new LinearLayout.LayoutParams(AppApplication.getWidthPixels() * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_title = alertDialog.findViewById(R.id.tv_title);
        TextView tv_department = alertDialog.findViewById(R.id.tv_department);
        TextView tv_doctor = alertDialog.findViewById(R.id.tv_doctor);
        TextView tv_time = alertDialog.findViewById(R.id.tv_time);
        tv_title.setVisibility(View.VISIBLE);
        tv_department.setText("科    室：" + vo.regDeptName);
        tv_doctor.setText("医    生：" + vo.doctorName);
        tv_time.setText("预约时间：" + vo.getSeeDoctorTime());
        TextView tv_confirm = inflate.findViewById(R.id.tv_confirm);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        EffectUtil.addClickEffect(tv_confirm);
        EffectUtil.addClickEffect(tv_cancel);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the hospital charges fees, the dialog closes and the fee pre-calculation
                // starts; otherwise the booking form opens and the dialog is left showing.
                if (orgVo.gainIsPayFees()) {
                    alertDialog.dismiss();
                    taskPayMoney(vo);
                } else {
                    Intent intent = new Intent(baseContext, BookingFormActivity.class);
                    intent.putExtra("vo", giveHotHospitalVo());
                    intent.putExtra("diagoniseFee", vo.diagoniseFee);
                    intent.putExtra("regFee", vo.regFee);
                    intent.putExtra("expertFee", vo.expertFee);
                    startActivity(intent);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    private void taskGainList(String orgId, String mpiId) { //获取签到取号列表
        ArrayMap<String, String> header = new ArrayMap<>();
        // The headers select the remote service and method and carry the session token; the same
        // pattern is repeated in the other two requests.
        header.put("X-Service-Id", "cas.taketicketService");
        header.put("X-Service-Method", "regRecordList");
        header.put("X-Access-Token", application.getAccessToken());
        // Positional parameters in the order the regRecordList method takes them: hospital id,
        // then the patient's mpiId.
        ArrayList<String> param = new ArrayList<>();
        param.add(orgId);
        param.add(mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, param, BookingFormListVo.class, new NetClient.Listener<ArrayList<BookingFormListVo>>() {
            @Override
            public void onPrepare() {
                // Clearing in onPrepare makes every reload replace the rows instead of appending
                // to them.
                adapter.clear();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<BookingFormListVo>> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    // An empty but successful result shows the server's toast and the empty view;
                    // onFaile(null) here only dismisses the loading dialog again.
                    if (!resultModel.isEmpty()) {
                        adapter.addDatas(resultModel.data);
                    } else {
                        showToast(resultModel.getToast());
                        showEmptyView();
                        onFaile(null);
                    }
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    private void taskVerifyQrCode(String qrCode) { //校验二维码
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.taketicketService");
        header.put("X-Service-Method", "validateQrCode");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<String> param = new ArrayList<>();
        // Only the scanned text is sent, with no hospital or record id.
        param.add(qrCode);
        NetClient.post(baseActivity, "*.jsonRequest", header, param, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> resultModel) {
                dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    //校验通过后刷新列表
                    taskGainList(orgVo.orgId, indexInfo.person.mpiId);
                    Intent intent = new Intent(baseContext, BookingFormActivity.class);
                    intent.putExtra("vo", giveHotHospitalVo());
                    intent.putExtra("diagoniseFee", bookingFormListVo.diagoniseFee);
                    intent.putExtra("regFee", bookingFormListVo.regFee);
                    intent.putExtra("expertFee", bookingFormListVo.expertFee);
                    startActivity(intent);
                } else {
                    showToast(resultModel.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    private void taskPayMoney(BookingFormListVo vo) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.taketicketService");
        header.put("X-Service-Method", "getTicketPrecalculatedFee");
        header.put("X-Access-Token", application.getAccessToken());
        // The body is a one-element list that wraps a map of hospital id, patient id, fee type
        // code and fee number.
        ArrayList<Map<String, String>> params = new ArrayList<>();
        Map<String, String> param2 = new ArrayMap<>();
        param2.put("orgId", orgVo.orgId);
        param2.put("patientId", vo.patientId);
        param2.put("feeTypeCode", vo.feeTypeCode);
        param2.put("feeNo", vo.feeNo);
        params.add(param2);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, PreCalculateResultVo.class, new NetClient.Listener<PreCalculateResultVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<PreCalculateResultVo> resultModel) {
                dismissLoadingDialog();
                // A failed or empty result closes the loading dialog without showing any message.
                if (resultModel.isSuccess() && !resultModel.isEmpty()) {
                    handlerPreCalResult(vo, resultModel.data);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

    private void handlerPreCalResult(BookingFormListVo vo, PreCalculateResultVo preCalResult) {
        if (preCalResult == null) {
            return;
        }
        // A non-empty precalId marks a successful pre-calculation and opens the pay screen with
        // the record's ids and all three fee fields; otherwise the server's resultMessage is
        // shown, or a default failure text when it is empty.
        if (!TextUtils.isEmpty(preCalResult.precalId)) {
            Intent intent = new Intent(baseContext, SignNumberPayActivity.class);
            intent.putExtra("preResult", preCalResult);
            intent.putExtra("vo", giveHotHospitalVo());
            intent.putExtra("orgId", orgVo.orgId);
            intent.putExtra("patientId", vo.patientId);
            intent.putExtra("regRecordId", vo.regRecordId);
            intent.putExtra("feeTypeCode", vo.feeTypeCode);
            intent.putExtra("feeNo", vo.feeNo);
            intent.putExtra("diagoniseFee", vo.diagoniseFee);
            intent.putExtra("regFee", vo.regFee);
            intent.putExtra("expertFee", vo.expertFee);
            startActivity(intent);
        } else {
            showToast(TextUtils.isEmpty(preCalResult.resultMessage) ? "结算失败" : preCalResult.resultMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(SignNoPayEvent event) {
        tv_hospital_name.setText(orgVo.orgFullName);
        if (!orgVo.gainIsSweepCode()) {
            permissionGps();
        } else { //支持扫码时不判断距离，隐藏距离提示
            tv_out_distance.setVisibility(View.GONE);
            adapter.setStateAndDistance(orgVo.gainIsSweepCode(), isDistance);
            taskGainList(orgVo.orgId, indexInfo.person.mpiId);
        }
    }


    @Override
    public void onRefresh() {

    }

    /**
     * Binds one BookingFormListVo per row; how rows look depends on two flags that the activity
     * sets before adding data.
     */
    static class SignTakeNumberAdapter extends CommonAdapter<BookingFormListVo> {
        public boolean takeState = false;//机构支持扫码取号时为true
        public boolean isDistance = false;

        public SignTakeNumberAdapter() {
            super(R.layout.item_sign_takenumber);
        }

        //给adapter内部赋值
        public void setStateAndDistance(boolean takeState, boolean isDistance) {
            // Does not notify the adapter, so rows already bound keep their old look until they
            // are rebound; taskGainList clears and re-adds data after the flags are set, which
            // rebinds every row.
            this.takeState = takeState;
            this.isDistance = isDistance;
        }

        @Override
        protected void convert(final ViewHolder holder, final BookingFormListVo vo, final int position) {
            ImageView iv_department = holder.getView(R.id.iv_department);
            TextView tv_department_name = holder.getView(R.id.tv_department_name);
            TextView tv_take_or_not = holder.getView(R.id.tv_take_or_not);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_time_mid = holder.getView(R.id.tv_time_mid);
            TextView tv_take_or_register = holder.getView(R.id.tv_take_or_register);

            TextView tv_booking_form = holder.getView(R.id.tv_booking_form);
            // An expert row shows the gray icon only when the hospital uses the location check,
            // the user is out of range and no number is taken yet; every other expert case shows
            // the normal icon.
            if (vo.getExpert()) { //表示是否是专家科室
                if (!takeState) { //定位签到
                    if (!isDistance) {//超出签到范围
                        if (vo.getTakeNo()) { //是否已取号
                            iv_department.setImageResource(R.drawable.icon_expert_clinic);
                        } else {
                            iv_department.setImageResource(R.drawable.icon_expert_clinic_gray);
                        }
                    } else {
                        iv_department.setImageResource(R.drawable.icon_expert_clinic);
                    }

                } else {
                    iv_department.setImageResource(R.drawable.icon_expert_clinic);
                }
                tv_department_name.setText(vo.getExpertName());//获取专家名称
            } else {
                iv_department.setImageResource(R.drawable.icon_general_clinic);
                tv_department_name.setText(vo.deptName);//科室名称
            }
            tv_time_mid.setText(vo.getSeeDoctorTime());

            // The status text comes from getTakeNo alone, regardless of the scan or range flags.
            if (vo.getTakeNo()) {//是否已取号
                tv_take_or_not.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
                tv_take_or_not.setText("已取号");
            } else {
                tv_take_or_not.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
                tv_take_or_not.setText("未取号");
            }
            tv_name.setText(vo.personName);
            // A pickFlag of 1 shows the booking-form button and the queue label whatever the flags
            // are; only other values reach the range and scan branches below.
            if (vo.pickFlag == 1) { //是否有排队
                tv_booking_form.setVisibility(View.VISIBLE);
                tv_take_or_register.setText("查看排队");
                tv_take_or_register.setBackgroundResource(R.drawable.tv_bg_default_ofive);
                tv_take_or_register.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.orange));
            } else {
                tv_booking_form.setVisibility(View.GONE);
                // In location mode, out of range disables the button and grays it, and in range
                // enables it; scan mode always enables it with the scan label.
                if (!takeState) { //定位签到
                    if (!isDistance) {
                        tv_take_or_register.setEnabled(false);
                        tv_take_or_register.setText("签到取号");
                        tv_take_or_register.setBackgroundResource(R.drawable.tv_bg_default_grayfive);
                        tv_take_or_register.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.gray_text));
                    } else {
                        tv_take_or_register.setEnabled(true);
                        tv_take_or_register.setText("签到取号");
                        tv_take_or_register.setBackgroundResource(R.drawable.tv_bg_default_gfive);
                        tv_take_or_register.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
                    }
                } else {
                    tv_take_or_register.setEnabled(true);
                    tv_take_or_register.setText("扫码取号");
                    tv_take_or_register.setBackgroundResource(R.drawable.tv_bg_default_gfive);
                    tv_take_or_register.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
                }
            }

            // Both buttons forward to the activity's listener with clickType -1; the listener
            // tells them apart by view id.
            tv_take_or_register.setOnClickListener(new View.OnClickListener() {//签到取号 查看排队按钮点击
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {//交给adapterListener处理
                        mOnItemClickListener.onItemViewClick(v, holder, vo, position, -1);
                    }
                }
            });
            tv_booking_form.setTag(vo);//查看预约单
            tv_booking_form.setOnClickListener(new View.OnClickListener() {//查看预约单按钮点击
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {//交给adapterListener处理
                        mOnItemClickListener.onItemViewClick(v, holder, vo, position, -1);
                    }
                }
            });
        }
    }

    /**
     * Handles the two row buttons; plain row clicks and long clicks do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object data, int position, int clickType) {
            // The button label depends on pickFlag, but the route here depends on getTakeNo: a
            // taken number opens the queue screen, otherwise location-check hospitals get the
            // confirm dialog and scan-code hospitals go to the camera permission and scanner.
            if (view.getId() == R.id.tv_take_or_register) {
                BookingFormListVo vo = (BookingFormListVo) data;        //"签到取号","查看排队"
                // Set before any branch so that giveHotHospitalVo and the QR success path later
                // read this row.
                bookingFormListVo = vo;
                if (vo.getTakeNo()) {//已取号，打开排队页面
                    Intent intent = new Intent(baseContext, QueueActivity.class);
                    startActivity(intent);
                } else {//未取号
                    if (!orgVo.gainIsSweepCode()) {   //定位签到
                        showDialogOneself(vo);
                    } else { //扫码取号
                        permissionCamera();
                    }
                }
            }
            // Opens the booking form for this row with its three fees, after storing the row so
            // giveHotHospitalVo picks up its regRecordId.
            if (view.getId() == R.id.tv_booking_form) {//查看预约单
                BookingFormListVo vo = (BookingFormListVo) data;
                bookingFormListVo = vo;
                Intent intent = new Intent(baseContext, BookingFormActivity.class);
                intent.putExtra("vo", giveHotHospitalVo());
                intent.putExtra("diagoniseFee", vo.diagoniseFee);
                intent.putExtra("regFee", vo.regFee);
                intent.putExtra("expertFee", vo.expertFee);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List data, int position) {
            return false;
        }
    };
}
