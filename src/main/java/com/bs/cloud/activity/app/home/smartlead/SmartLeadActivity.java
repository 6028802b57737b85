/*
 * Shows a web-based triage page whose URL is built from the current patient, an optional device
 * location and an area code. onCreate takes the patient from the intent, or else from the
 * logged-in user, and then asks for location permission. Depending on the permission, the GPS
 * state and what the user does in the location settings, the page loads with a fresh position or
 * without one. Tapping the title opens PersonDialog to switch patients and reload. Page links
 * using the appointment scheme are caught to save the triage data and open booking screens, and
 * back navigation leaves at once from the home page.
 */
package com.bs.cloud.activity.app.home.smartlead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointOrgActivity;
import com.bs.cloud.activity.app.home.appoint.appointDocList.AppointDocListActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.model.DeptSubBaseVo;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.smartlead.SmartAppointVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.bs.cloud.util.ThirdModuleUtil;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.util.PositionUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 智能导诊
 * 1. 患者信息
 * 2. 位置信息
 * 3. 地区信息
 */
public class SmartLeadActivity extends WebActivity {
    /**
     * When the last finished page's URL contains this fragment, both the back button and the
     * action bar's back action close the activity instead of walking back through the web history.
     */
    private static final String HOME_PAGE = "/view/home?";

    /**
     * Set in onPageFinished; it stays null until the first page finishes, and until then back only
     * consults the web history.
     */
    String mCurPageUrl;

    private final int GPS_SETTING = 1;
    /**
     * Last position received; reused when the patient changes so the reload keeps the coordinates,
     * and null if locating never finished.
     */
    BDLocation mLocation;
    PositionUtil positionUtil;

    PersonDialog mPersonDialog;
    UserInfoVo userInfoVo;//当前患者

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A patient in the intent takes priority over the logged-in user; the title line below
        // reads personName, so one of the two must be non-null.
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        if (userInfoVo == null) {
            userInfoVo = application.getUserInfo();
        }
        // Hidden until a URL is actually loaded; loadUrl makes it visible again.
        emptyProgress.setVisibility(View.GONE);
        actionBar.setTitle("智能导诊-" + StringUtil.notNull(userInfoVo.personName));
        positionUtil = new PositionUtil(baseContext);

        permissionLocate();
    }

    /**
     * 申请定位权限
     */
    private void permissionLocate() {
        rxPermissions.request(PermissionUtil.locatePermissions()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    //检测GPS是否打开
                    checkGPS();
                } else {
                    showToast("获取权限失败");
                    // Refused permission still loads the page, just without coordinates.
                    String url = generateUrl(userInfoVo, null,mAreaCode);
                    loadUrl(url);
                }
            }
        });
    }

    /**
     * Produces base + "?module=010&timestamp=T&business_param=P", where P is encoded with a key
     * that contains the same T, so both parts of the query stay consistent.
     */
    private String generateUrl(UserInfoVo userInfoVo, BDLocation location, String areaCode) {
        long timestamp = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder(Constants.HttpThirdPart);
        builder.append("?module=").append("010");
        builder.append("&timestamp=").append(timestamp);
        builder.append("&business_param=")
                .append(getBusinessParam(userInfoVo, location, areaCode, timestamp));
        return builder.toString();
    }

    private String getBusinessParam(UserInfoVo userInfoVo, BDLocation location, String areaCode, long timestamp) {
        ArrayMap<String, Object> params = new ArrayMap<>();

        String customerId = "your-tenant-id";//定制化标识
        params.put("tenantId", customerId);
        params.put("tenantType", "01");

        // With no patient, gender and ageMonth are left out; ageMonth can be -1 when the birth
        // date is missing, unreadable or in the future.
        if (userInfoVo != null) {
            params.put("gender", userInfoVo.sex);//性别
            params.put("ageMonth", getMonth(userInfoVo.dob));
        }

        if (location != null) {
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
        }

        // A null areaCode leaves the key out, and the same applies to a null location for the
        // coordinates.
        if (areaCode != null)
            params.put("areaCode", areaCode);

        String json = JSON.toJSONString(params);
        return ThirdModuleUtil.encode("010" + "&" + timestamp, json);
    }

    /**
     * 检测GPS，未打开提示打开
     */
    private void checkGPS() {
        // The prompt appears only on Android M and above with GPS off; older devices, or GPS
        // already on, go straight to locating, and declining the prompt loads the page without a
        // position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !AppUtil.isGpsEnabled()) {
            showDialog("", "定位服务尚未开启，是否去开启",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, GPS_SETTING);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = generateUrl(userInfoVo, null,mAreaCode);
                            loadUrl(url);
                        }
                    });
        } else {
            //GPS打开后再定位
            locate();
        }
    }

    /**
     * 定位
     */
    private void locate() {
        // The loading dialog stays up until the first fix. The callback then stops positioning, so
        // each locate() call leads to a single page load.
        showLoadingDialog("定位中...");
        positionUtil.setCallback(new PositionUtil.PositionCallback() {
            @Override
            public void getAddress(Address addr) {
            }

            @Override
            public void getLocation(final BDLocation location) {
                positionUtil.stop();
                mLocation = location;
                final String url = generateUrl(userInfoVo, location, mAreaCode);
                // The dialog and the WebView must be touched on the UI thread, whichever thread
                // delivered the fix.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        loadUrl(url);
                    }
                });
            }

            @Override
            public void getLatitudeAndLLongitude(double latitude, double longitude) {
            }

            @Override
            public void getPoi(List<Poi> pois) {
            }

            @Override
            public void onConnectHotSpotMessage(String connectHotSpotMessage, int hotSpotState) {
            }
        });
        positionUtil.start();
    }

    private void loadUrl(String url) {
        emptyProgress.setVisibility(View.VISIBLE);
        web.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Stopping here means no later location callback tries to load a page into a destroyed
        // activity.
        if (positionUtil != null) {
            positionUtil.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, and the GPS state on return decides: locate if it is now on,
        // otherwise load without a position.
        if (requestCode == GPS_SETTING) {
            //如果打开了GPS则调出定位
            if (AppUtil.isGpsEnabled()) {
                locate();
            } else {
                String url = generateUrl(userInfoVo, null,mAreaCode);
                loadUrl(url);
            }
        }
    }

    @Override
    public void findView() {
        super.findView();
        actionBar.setTitleClick("智能导诊", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹窗显示家庭成员
                mPersonDialog = PersonDialog.newInstance(userInfoVo);
                mPersonDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.alertDialogTheme2);
                mPersonDialog.setOnSelectedListener(new PersonDialog.OnSelected() {
                    @Override
                    public void OnSelected(FamilyVo itemVo) {
                        // A FamilyVo is used as the patient from here on, and the reload keeps the
                        // last known location.
                        userInfoVo = itemVo;
                        actionBar.setTitle("智能导诊-" + StringUtil.notNull(userInfoVo.personName));//设置标题
                        String url = generateUrl(userInfoVo, mLocation,mAreaCode);
                        loadUrl(url);
                    }
                });
                mPersonDialog.show(getSupportFragmentManager(), "personDialog");
            }
        });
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
                // Same rule as onKeyDown: the home page closes the activity; otherwise go back
                // through the web history, and close only when there is none.
                if (mCurPageUrl != null && mCurPageUrl.contains(HOME_PAGE)) {
                    finish();
                    return;
                }
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
            }
        });

        web.setWebViewClient(new WebViewClient() {
            // Only the doctor-appointment scheme is handled natively. Every other URL is loaded
            // into this same WebView, and returning true always leaves navigation to these
            // explicit calls.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("bshcn://appointment/doctors?")) {
                    handleUrl(url);
                } else
                    //都是网页，用本View显示就行了
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Remembers the finished page so the back handling can tell when the home page is
                // showing.
                mCurPageUrl = url;
            }
        });
    }

    /**
     * Reads the triage results from the link's query. The session, symptoms and diseases are saved
     * before the next screen is chosen, so the booking flow can pick them up.
     */
    private void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String sessionId = uri.getQueryParameter("sessionId");
        String orgId = uri.getQueryParameter("orgId");
        String orgFullName = uri.getQueryParameter("orgFullName");
        String regDeptId = uri.getQueryParameter("regDeptId");
        String regDeptName = uri.getQueryParameter("regDeptName");

        String symptoms = uri.getQueryParameter("symptoms");
        String diseases = uri.getQueryParameter("diseases");

        //保存指定数据
        SmartAppointVo smartAppointVo = new SmartAppointVo(sessionId,symptoms,diseases);
        LocalDataUtil.getInstance().saveSmartLeadAppoint(smartAppointVo);

        Intent intent;
        //有机构和科室跳转到医生列表，否则跳转到机构
        if (!TextUtils.isEmpty(orgId) &&
                !TextUtils.isEmpty(regDeptId)) {
            DeptSubBaseVo itemVo = new DeptSubBaseVo();
            itemVo.orgId = orgId;
            itemVo.regDeptId = regDeptId;
            itemVo.regDeptName = regDeptName;

            intent = new Intent(baseContext, AppointDocListActivity.class);
            intent.putExtra("userInfo", userInfoVo);
            intent.putExtra("item", itemVo);
            startActivity(intent);
        } else {
            intent = new Intent(baseContext, AppointOrgActivity.class);
            intent.putExtra("userInfo", userInfoVo);
            startActivity(intent);
        }
    }

    /**
     * Passed to every generateUrl call.
     */
    String mAreaCode="";

    /**
     * 获取月龄，每隔30天+1个月；日期为空、无法解析或在当前时间之后返回-1
     *
     * @param dateStr
     * @return
     */
    public int getMonth(String dateStr) {
        if (StringUtil.isEmpty(dateStr)) {
            return -1;
        }
        // Dates that carry a time part, such as "yyyy-MM-dd HH:mm:ss", are cut to their first 10
        // characters so the date-only pattern can parse them.
        if (dateStr.length() > 10) {
            dateStr = dateStr.substring(0, 10);
        }
        Date birthdate = DateUtil.getDateTime("yyyy-MM-dd", dateStr);
        if (birthdate != null) {
            Calendar birthdayC = Calendar.getInstance();
            Calendar nowC = Calendar.getInstance();

            nowC.setTime(new Date());
            birthdayC.setTime(birthdate);
            if (birthdayC.after(nowC)) {//如果传入的时间，在当前时间的后面，返回-1
                return -1;
            } else {
                long now = nowC.getTimeInMillis();
                long begin = birthdayC.getTimeInMillis();
                // Milliseconds become whole days through 86,400,000 and then months through
                // integer division by 30; a birth date 95 days back gives 95 / 30 = 3, and
                // anything under 30 days gives 0.
                long delta = (now - begin) / (1000 * 60 * 60 * 24) / 30;
                return (int) delta;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the action bar's back action. When no page has
        // finished or there is no history, the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurPageUrl != null && mCurPageUrl.contains(HOME_PAGE)) {
            finish();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
