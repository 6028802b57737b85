package com.bs.cloud;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.widget.XDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.activity.app.im.IMKit;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.activity.home.fragment.MessageFragment;
import com.bs.cloud.activity.home.fragment.MyFragment2;
import com.bs.cloud.activity.home.fragment.ServiceFragment2;
import com.bs.cloud.activity.home.fragment.homesecond.HomeFragment3;
import com.bs.cloud.customizeView.DialogPrivacy;
import com.bs.cloud.customizeView.DialogProtocol;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.barcode.DocVerVo;
import com.bs.cloud.model.device.DeviceVo;
import com.bs.cloud.model.event.IMCountEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.update.CheckVersionCall;
import com.bs.cloud.util.DeviceUtil;
import com.bs.cloud.util.LocalDataUtil;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.ExitUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.CountView;
import com.dallavan.baselib.widget.TipsView;
import com.dallavan.baselib.widget.viewpager.LRViewPager;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;
import com.selverio.healthy.utils.ApiUtils;
import com.nineoldandroids.view.ViewHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the four bottom tabs. Pager positions are 0 home, 1 message, 2 service, 3 my. Every footer
 * list below is filled in that same position order.
 */
public class MainTabActivity extends BaseActivity {

    public static final int REQUEST_CODE = 1;
    /**
     * Static so other code can ask whether this screen is showing. It is set in onResume and
     * cleared only in onDestroy, not in onPause.
     */
    public static boolean isForeground = false;
    public List<Fragment> mFragmentList = new ArrayList<>();
    AppApplication application;
    LayoutInflater mInflater;
    MyPagerAdapter myPagerAdapter;
    LRViewPager mViewPager;
    RelativeLayout lay1, lay2, lay3, lay5;
    /**
     * Footer icons and labels, indexed by pager position. Each tab has a normal and a selected
     * copy that are cross-faded through alpha.
     */
    ArrayList<ImageView> normalFoots = new ArrayList<>();
    ArrayList<ImageView> selectedFoots = new ArrayList<>();
    ArrayList<TextView> normalFootLabels = new ArrayList<>();
    ArrayList<TextView> selectedFootLabels = new ArrayList<>();
    Dialog builder;
    View viewDialog;

    CountView numText;

    String storeHeader;
    /**
     * When false, onDestroy broadcasts the close action.
     */
    boolean isLogout = false;
    /**
     * Can be overridden by the "isLoad" extra of the launching intent. The shown code never reads
     * it.
     */
    public boolean isLoad=true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent flagged "isFirstPage" brings the screen forward without refreshing any tab.
        boolean isFirst = intent.getBooleanExtra("isFirstPage", false);

        if (isFirst) return;

        // The current tab refreshes first. The checks below keep it from refreshing twice.
        // Position 2, the service tab, is never refreshed here.
        int current = mViewPager.getCurrentItem();

        // 刷新当前页及其余页面数据
        ((BaseFragment) mFragmentList.get(current)).updateData();

        if (current != 0)
            ((BaseFragment) mFragmentList.get(0)).updateData();

        if (current != 1)
            ((BaseFragment) mFragmentList.get(1)).updateData();

        if (current != 3)
            ((BaseFragment) mFragmentList.get(3)).updateData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // Runs on every resume, so the device record is resent each time the user returns while
        // logged in.
        updateDeviceInfo();
        if (AppApplication.getLoginState())
            IMKit.loginIM(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏时状态栏透明
        if (ApiUtils.isLolinpop()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 利用下面代码使状态栏透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_main_tab);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isLoad=getIntent().getBooleanExtra("isLoad",isLoad);
        application = (AppApplication) getApplication();
        // Local storage is keyed to the current user. It must be set up before findView creates
        // the fragments, which may read it.
        LocalDataUtil.init(application.getUserIdentification(""));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.message.homecount");
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.message.count.clear");
        // Registered here and unregistered in onDestroy, so the pair must stay together. The count
        // actions drive the unread badge on the message tab.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        // "00.1" defaults to true, so the "new" mark on the service tab shows until a session
        // value turns it off. It must be read before findView, which uses it.
        isNewVersion1 = (Boolean) SessionData.getObject(baseContext, "00.1", true);

        findView();
        setAdvisoryCount();
        updateVersion();
        // The message tab loads 300 ms later, once the pager has attached its fragments. Position
        // 1 must stay the MessageFragment.
        if (AppApplication.getLoginState())
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseFragment) mFragmentList.get(1)).updateData();
                }
            }, 300);

        DialogProtocol.init(this);
    }

    /**
     * 检查 Apk 更新
     */
    private void updateVersion() {
        // Both false flags start a background check. Their meaning is defined by CheckVersionCall.
        new CheckVersionCall(baseContext, application.getStoreDir()).enqueue(false, false);
    }


    @Override
    public void findView() {
        countView = (CountView) findViewById(R.id.count_advisory_tip);
        // 底部消息切换栏
        tipsView = (TipsView) findViewById(R.id.tip);
        numText = (CountView) findViewById(R.id.foot_count);
        // Dragging the badge hides it while the drag runs. Completing the drag broadcasts the
        // clear action, which resets the count through the receiver below. Cancelling shows the
        // badge again.
        tipsView.attach(numText, new TipsView.Listener() {

            @Override
            public void onStart() {
                numText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
                sendBroadcast(new Intent("com.bs.cloud.pub.chaoyang.message.count.clear"));
            }

            @Override
            public void onCancel() {
                numText.setVisibility(View.VISIBLE);
            }
        });

        if (isNewVersion1)
            findViewById(R.id.home_new_add).setVisibility(View.VISIBLE);

        mViewPager = (LRViewPager) findViewById(R.id.viewPager);
        // A limit of 4 keeps every tab's fragment alive. onNewIntent can then call updateData on
        // tabs that are not visible.
        mViewPager.setOffscreenPageLimit(4);// 设置缓存的页数

        lay1 = (RelativeLayout) findViewById(R.id.lay1);
        lay2 = (RelativeLayout) findViewById(R.id.lay2);
        lay3 = (RelativeLayout) findViewById(R.id.lay3);
        lay5 = (RelativeLayout) findViewById(R.id.lay5);

        TopTabClickListener listener = new TopTabClickListener();
        lay1.setOnClickListener(listener);
        lay2.setOnClickListener(listener);
        lay3.setOnClickListener(listener);
        lay5.setOnClickListener(listener);

        // The id order f1, f3, f2, f5 is intentional. It maps the footer views onto pager
        // positions 0 to 3, where the message tab (f3) sits at position 1.
        normalFoots.add((ImageView) findViewById(R.id.f1_n));
        normalFoots.add((ImageView) findViewById(R.id.f3_n));
        normalFoots.add((ImageView) findViewById(R.id.f2_n));
        normalFoots.add((ImageView) findViewById(R.id.f5_n));

        normalFootLabels.add((TextView) findViewById(R.id.f1_t_n));
        normalFootLabels.add((TextView) findViewById(R.id.f3_t_n));
        normalFootLabels.add((TextView) findViewById(R.id.f2_t_n));
        normalFootLabels.add((TextView) findViewById(R.id.f5_t_n));


        selectedFoots.add((ImageView) findViewById(R.id.f1_p));
        selectedFoots.add((ImageView) findViewById(R.id.f3_p));
        selectedFoots.add((ImageView) findViewById(R.id.f2_p));
        selectedFoots.add((ImageView) findViewById(R.id.f5_p));


        selectedFootLabels.add((TextView) findViewById(R.id.f1_t_p));
        selectedFootLabels.add((TextView) findViewById(R.id.f3_t_p));
        selectedFootLabels.add((TextView) findViewById(R.id.f2_t_p));
        selectedFootLabels.add((TextView) findViewById(R.id.f5_t_p));


        MessageFragment messageFragment = new MessageFragment();
        // The message fragment gets the same TipsView, so badge dragging also works from inside
        // that tab.
        messageFragment.setTipsView(tipsView);

        // Adding to this list moves positions. onNewIntent, onCreate, onKeyDown and the tab
        // listener all use fixed indexes.
        mFragmentList.add(new HomeFragment3());
        mFragmentList.add(messageFragment);
        mFragmentList.add(new ServiceFragment2());
        mFragmentList.add(new MyFragment2());

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);

        mViewPager.setAdapter(myPagerAdapter);

        mViewPager.setChangeViewCallback(new LRViewPager.ChangeViewCallback() {
            @Override
            public void getCurrentPageIndex(int index) {
                changeIndex(index);
            }

            @Override
            public void changeView(boolean swipeLeft, boolean swipeRight, int index, float percent) {
                if (percent > 0) {
                    ViewHelper.setAlpha(normalFoots.get(index), percent);
                    ViewHelper.setAlpha(selectedFoots.get(index), 1 - percent);

                    ViewHelper.setAlpha(normalFoots.get(index + 1), (1 - percent));
                    ViewHelper.setAlpha(selectedFoots.get(index + 1), percent);

                    ViewHelper.setAlpha(normalFootLabels.get(index), percent);
                    ViewHelper.setAlpha(selectedFootLabels.get(index), 1 - percent);

                    ViewHelper.setAlpha(normalFootLabels.get(index + 1), (1 - percent));
                    ViewHelper.setAlpha(selectedFootLabels.get(index + 1), percent);
                }
            }
        });
    }

    /**
     * Snaps the footer to a settled state: only the tab at index is shown as selected.
     */
    private void changeIndex(int index) {

        for (int i = 0; i < mFragmentList.size(); i++) {
            if (i == index) {

                ViewHelper.setAlpha(normalFoots.get(index), 0);
                ViewHelper.setAlpha(selectedFoots.get(index), 1);

                ViewHelper.setAlpha(normalFootLabels.get(index), 0);
                ViewHelper.setAlpha(selectedFootLabels.get(index), 1);

            } else {

                ViewHelper.setAlpha(normalFoots.get(i), 1);
                ViewHelper.setAlpha(selectedFoots.get(i), 0);

                ViewHelper.setAlpha(normalFootLabels.get(i), 1);
                ViewHelper.setAlpha(selectedFootLabels.get(i), 0);


            }
        }
    }

    public void updateDeviceInfo() {
        // The device record includes IMEI and network data, so it is only sent after
        // READ_PHONE_STATE is granted. A denial shows a toast on every resume.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    updateDeviceCall();
                } else {
                    showToast("获取权限失败");
                }
            }
        });
    }

    public void updateDeviceCall() {
        // Nothing is sent until the user is logged in and JPush has issued a registration id. The
        // next onResume tries again.
        if (!AppApplication.getLoginState())
            return;
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        if (StringUtil.isEmpty(registrationId))
            return;

        // 接口组装
        Log.d("JPush", "[MyReceiver] 接收Registration Id : " + registrationId);
        DeviceVo deviceVo = DeviceUtil.getDeviceInfo(getApplicationContext());
        ArrayMap<String, String> maps = new ArrayMap<>();
        // The service id and method are routed through these headers. The body is a list with one
        // device map.
        maps.put("X-Service-Id", "cas.deviceService");
        maps.put("X-Service-Method", "submitDevice");
        maps.put("X-Access-Token", application.getAccessToken());

        List<ArrayMap<String, ?>> datas = new ArrayList<>();

        ArrayMap<String, Object> dataMap = new ArrayMap<>();
        dataMap.put("productCode", "hcn.chaoyang.patient_android");
        dataMap.put("appVersion", AppUtil.getVersionName(baseContext));
        dataMap.put("pushId", registrationId);
        dataMap.put("platform", "ANDROID");
        dataMap.put("manufacturer", deviceVo.manufacturer);
        dataMap.put("model", deviceVo.model);
        dataMap.put("version", deviceVo.version);
        // uuid comes from the stored "deviceId" preference, not from DeviceVo.
        dataMap.put("uuid", TPreferences.getInstance().getStringData("deviceId"));
        dataMap.put("imei", deviceVo.imei);
        dataMap.put("operator", deviceVo.operator);
        dataMap.put("network", deviceVo.network);

        datas.add(dataMap);

        // A network failure is ignored on purpose. Only a server-side rejection shows a toast.
        NetClient.post(baseActivity, "*.jsonRequest", maps, datas, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                if (!resultModel.isSuccess())
                    showToast(resultModel.getToast());
            }

            @Override
            public void onFaile(Throwable error) {

            }

            @Override
            public void onPrepare() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from any other tab returns to the home tab without animation. Back on the home
            // tab goes through ExitUtil. The key is consumed in both cases.
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0, false);
            } else {
                dialog();
            }
            return true;
        }
        return false;
    }

    protected void dialog() {
        ExitUtil.ExitApp(this);
    }

    @Override
    public void onDestroy() {
        isForeground = false;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (builder != null) {
            builder.dismiss();
            builder = null;
        }

        // After a normal close, other screens listening for the close action are told to finish. A
        // logout sets isLogout to skip this broadcast.
        if (!isLogout) {
            Intent intent = new Intent();
            intent.setAction("com.bs.cloud.pub.chaoyang.close.action");
            sendBroadcast(intent);
        }
        release();
        System.gc();
        super.onDestroy();
    }

    void release() {
    }


    private void handleDocVo(DocVerVo docVo) {
        // DocVerVo.getInstance returning null means the scanned text could not be parsed.
        if (docVo == null) {
            showToast("无法识别扫描数据");
            return;
        }

        ARouter.getInstance().build("/app/home/signdoc/scan")
                .withString("docId", docVo.docId).navigation();

    }

    public void showCamera() {

        // Camera and both storage permissions are requested together. The chooser opens only when
        // all of them are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showCameraDialog();
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    /**
     * 提示用户完善信息
     */
    public void showPerfectInfoDialog() {
        XDialog.showSelectDialogCustomButtonName(this, "提醒", "为了避免您无法正常使用app内的功能 请您尽快完善信息",
                "关闭", "去完善", new DialogClickListenerCompat() {
                    @Override
                    public void confirm() {
                        Intent intent = new Intent(baseContext, MyInfoActivity.class);
                        startActivity(intent);
                    }
                });
    }
    private void showCameraDialog() {
        // The dialog is shown before its content is set. builder stays a field so onDestroy can
        // dismiss it if it is still open.
        builder = new Dialog(this, R.style.alertDialogTheme);
        builder.show();
        viewDialog = mInflater.inflate(R.layout.dialog_camera_chose, null);
        // The dialog is 85% of the screen width. For example, 1080 px gives 918 px.
        LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels() * 85 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, proParams);
        viewDialog.findViewById(R.id.photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkSDCard()) {
                            // The capture target path is saved in storeHeader before launching.
                            // The 40120 result reads it back, because the camera returns no data
                            // for EXTRA_OUTPUT captures.
                            storeHeader = getSDHeaderImageUrl();
                            Intent camera = new Intent(
                                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext,camera,
                                    new File(storeHeader))
                            );

                            camera.putExtra(
                                    MediaStore.EXTRA_VIDEO_QUALITY, 0);

                            startActivityForResult(camera,
                                    40120);

                            builder.dismiss();
                        } else {
                            Toast.makeText(application, "SD卡不可用!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        viewDialog.findViewById(R.id.sd).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkSDCard()) {
                            Intent intent;
                            // API 19 and later pick straight from MediaStore images. Older
                            // versions use a generic content chooser.
                            if (Build.VERSION.SDK_INT >= 19) {
                                intent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");

                            } else {
                                intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");

                            }
                            startActivityForResult(
                                    Intent.createChooser(intent, "选择图片"),
                                    40110);
                            builder.dismiss();
                        } else {
                            Toast.makeText(application, "SD卡不可用!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        viewDialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every flow needs RESULT_OK. The inner checks repeat that test. The request codes form a
        // chain: 40110 gallery and 40120 camera both lead to 40130 crop, and 40130 leads to
        // upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                DocVerVo docVo = DocVerVo.getInstance(data.getStringExtra("result"));
                handleDocVo(docVo);
            } else if (requestCode == 40110) {
                if (resultCode == RESULT_OK) {
                    Intent intentBc = new Intent("com.android.camera.action.CROP");
                    Uri uri = data.getData();
                    // storeHeader is switched to the picked image's file path, because the upload
                    // reads from storeHeader. The crop writes back onto the picked uri itself.
                    storeHeader = getRealPathFromUri(baseContext, uri);
                    intentBc.setDataAndType(uri, "image/*");
                    intentBc.putExtra("crop", "true");// crop=true
                    intentBc.putExtra("aspectX", 1);
                    intentBc.putExtra("aspectY", 1);
                    // Crop requests a 250 x 250 square at a 1:1 aspect ratio.
                    intentBc.putExtra("outputX", 250);
                    intentBc.putExtra("outputY", 250);
                    intentBc.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intentBc.putExtra("outputFormat", "JPEG");

                    startActivityForResult(intentBc,
                            40130);
                }
            } else if (requestCode == 40120) {
                if (resultCode == RESULT_OK) {

                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // The same file the camera wrote to is wrapped again, with permission granted
                    // to the crop activity.
                    Uri mImageCaptureUri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext, intent, new File(storeHeader));
                    intent.setDataAndType(mImageCaptureUri, "image/*");
                    intent.putExtra("crop", "true");// crop=true
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 250);
                    intent.putExtra("outputY", 250);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
                    startActivityForResult(intent, 40130);

                }
            } else if (requestCode == 40130) {// 裁剪后上传到服务器
                if (resultCode == RESULT_OK) {
                    // Uploads whatever file storeHeader points to at this moment: the camera file
                    // or the picked image.
                    uploadCall();
                }
            }
        }
    }

    public String getSDHeaderImageUrl() {

        // Fixed name "header.jpg" under the store dir. Every capture overwrites the previous one.
        return new StringBuffer(application.getStoreDir())
                .append("header").append(".jpg")
                .toString();

    }

    private boolean checkSDCard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 上传头像到服务器
     */
    private void uploadCall() {

        // 服务器上传
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Access-Token", application.getAccessToken());
        // The response's "body" field holds the new file id. That id becomes the avatar value.
        NetClient.uploadHead(baseActivity,Constants.HttpApiUrl + "file/header", storeHeader, "file", headers, NullModel.class,  "body",new NetClient.Listener<NullModel>() {
            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                if (resultModel.isSuccess()) {
                    JSONObject json2 = JSON.parseObject(resultModel.json);
                    if (json2.containsKey("body")) {
                        int fileid = json2.getIntValue("body");
                        AppLogger.d("\nfileId=" + fileid);

                        // 本地数据更新
                        indexInfo = application.getIndexInfo();
                        indexInfo.person.avatar = String.valueOf(fileid);
                        application.setIndexInfo(indexInfo);
                        // 发送广播刷新头像
                        Intent refreshIntent = new Intent("com.bs.cloud.pub.chaoyang.action.header");
                        sendBroadcast(refreshIntent);
                    }
                } else {
                    showToast(resultModel.getToast());
                }
            }

            @Override
            public void onFaile(Throwable error) {
                Log.e("用户头像的返回结果", error.toString());
            }

            @Override
            public void onPrepare() {

            }
        });
    }

    /**
     * 根据 Uri 获取图片的本地路径
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // Returns null for a null context or uri. Dispatch depends on the uri scheme only, not on
        // the API level the method names suggest.
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return getRealPathFromUri_Byfile(context, uri);
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getRealPathFromUri_Api11To18(context, uri);
        }
        return getRealPathFromUri_AboveApi19(context, uri);
    }

    // 去掉 "file://" 前缀
    private static String getRealPathFromUri_Byfile(Context context, Uri uri) {
        String uriString = uri.toString();
        return uriString.substring(uriString.indexOf(":") + 3);
    }

    private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        // Document ids look like "image:42". The part after ":" is the MediaStore _id, here 42.
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        String[] projection = {MediaStore.Images.Media.DATA};
        String[] selectionArgs = {id};
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", selectionArgs, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        // A missing row gives null rather than an exception.
        String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();
        return path;
    }

    private static String getRealPathFromUri_Api11To18(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Runs the query synchronously on the calling thread.
        Cursor cursor = new CursorLoader(context, uri, projection, null, null, null).loadInBackground();
        String path = null;
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
        }
        return path;
    }

    private static String getRealPathFromUri_BelowApi11(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
        }
        return path;
    }

    private class TopTabClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
                // Until the "privacy_name" flag is cleared, every tab tap opens the privacy dialog
                // instead of switching tabs.
                if ((boolean) SessionData.getObject(baseContext, "privacy_name", true)) {
                    new DialogPrivacy(baseContext);
                } else {
                    if (v.getId() == R.id.lay1) {
                        mViewPager.setCurrentItem(0, false);
                    } else if (v.getId() == R.id.lay2) {
                        findViewById(R.id.home_new_add).setVisibility(View.GONE);
                        mViewPager.setCurrentItem(2, false);
                    } else if (v.getId() == R.id.lay3) {
                        EventHelper.event("0201");
                        mViewPager.setCurrentItem(1, false);
                    } else if (v.getId() == R.id.lay5) {
                        // Only logged-in users with incomplete info are prompted. The tab still
                        // switches behind the dialog.
                        if (!application.hasCompleteInfo() && AppApplication.getLoginState()) {
                            showPerfectInfoDialog();
                        }
                        mViewPager.setCurrentItem(4, false);
                    }

                    // setCurrentItem is called with smoothScroll false, so the footer is not faded
                    // by swipe callbacks. It is set directly here instead.
                    changeIndex(mViewPager.getCurrentItem());
                }
            }
    }

    /**
     * Shares the activity's fragment list rather than copying it, so changes to that list affect
     * the adapter.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList == null || mFragmentList.size() == 0 ? null : mFragmentList
                    .get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }
    }


    CountView countView;// 健康管理
    TipsView tipsView;
    public static Boolean isNewVersion1 = false;

    //设置健康管理的数字提醒
    public void setAdvisoryCount() {
        String number = application.getNumber();
        if (!TextUtils.isEmpty(number)) {
            // The stored number must be a plain integer string, or Integer.valueOf throws.
            countView.setCount(Integer.valueOf(number));
        }
    }

    /**
     * Keeps the badge and the stored count in step, so setAdvisoryCount() can restore the badge on
     * the next launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAdvisoryCount(IMCountEvent event) {
        countView.setCount(event.count);
        application.setNumber(String.valueOf(event.count));
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bs.cloud.pub.chaoyang.message.homecount".equals(intent.getAction())) {
                // 未读图标的显示
                if (AppApplication.messageCount <= 0)
                    numText.setVisibility(View.GONE);
                else {
                    numText.setCount(AppApplication.messageCount);
                    numText.setVisibility(View.VISIBLE);
                }
            } else if ("com.bs.cloud.pub.chaoyang.message.count.clear".equals(intent.getAction())) {
                // 清空未读消息计数
                AppApplication.messageCount = 0;
                numText.setVisibility(View.GONE);
            }
        }
    };
}
