/*
 * Shows the user's avatar and name, a settings action in the title bar, and rows that each open
 * another screen. onActivityCreated reads the cached user info from application, sets up the title
 * bar and name, wires the clicks, and then calls startHint, which registers a receiver for avatar
 * and name broadcasts and loads the avatar once. The receiver and the EventBus handler
 * updateUserInfo both write to the same name and avatar views, and the handler also replaces the
 * userInfoVo field. onDestroyView unregisters the receiver only when isLoaded was set, which pairs
 * it with the registration in startHint. Clicks are gated by a stored privacy flag, by
 * application.hasCompleteInfo(), or by both.
 */
package com.bs.cloud.activity.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity;
import com.bs.cloud.activity.app.my.SettingActivity;
import com.bs.cloud.activity.app.my.card.MyCardsActivity;
import com.bs.cloud.activity.app.my.collect.CollectionManageActivity;
import com.bs.cloud.activity.app.my.evaluate.EvaluateHistoryActivity2;
import com.bs.cloud.activity.app.my.family.MyFamilyActivity;
import com.bs.cloud.activity.app.my.feedback.FeedbackActivity;
import com.bs.cloud.activity.app.my.info.MyInfoActivity;
import com.bs.cloud.customizeView.DialogPrivacy;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面-我的
 * 个人信息、我的预约
 */

@Deprecated
public class MyFragment extends BaseFragment {

    /**
     * View fields used by findView, setListener and the display code; they must be set before
     * onActivityCreated runs, since those methods dereference them without null checks.
     */
    DallavanActionBar actionBar;//标题头
    SimpleDraweeView ivAvatar;//头像
    TextView tvName;//姓名
    LinearLayout layInfo;//个人信息
    LinearLayout layCard;//就诊人管理
    LinearLayout layHealthRecord;//公众健康档案
    LinearLayout layCollect;//收藏管理
    LinearLayout layEvaluateRecord;//评价记录
    LinearLayout layAppointRecord;//预约记录
    LinearLayout layFamily;//我的家庭
    LinearLayout layAdvice;//意见反馈
    LayoutInflater mLayoutInflater;
    Unbinder unbinder;
    /**
     * Read from application in onActivityCreated and replaced by updateUserInfo; while it is null,
     * the name and avatar keep whatever the layout shows.
     */
    private UserInfoVo userInfoVo;//用户信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; a second attach would throw.
        mainView = inflater.inflate(R.layout.fragment_my1, container, false);
        unbinder = ButterKnife.bind(this, mainView);//绑定控件
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLayoutInflater = (LayoutInflater) baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must be read before findView and startHint, because setUserInfoUI and setHeaderView both
        // read userInfoVo.
        userInfoVo = application.getUserInfo();
        findView();
        setListener();
        startHint();
    }

    @Override
    public void startHint() {
        // The body runs at most once while isLoaded stays false, and only when isReceiver is true;
        // isLoaded is set only after registering, so onDestroyView's isLoaded check unregisters
        // exactly what was registered here.
        if (!isLoaded && isReceiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bs.cloud.pub.chaoyang.action.header");//更新头像
            intentFilter.addAction("com.bs.cloud.pub.chaoyang.my.name");//更新名字
            //注册广播接收器 监听
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(broadcastReceiver, intentFilter);
            }
            // Loads the avatar only after registration, so a later header broadcast can replace
            // this image.
            setHeaderView();
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public boolean isEmpty() {
        // Never reports an empty state.
        return false;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 设置头像
     */
    void setHeaderView() {
        // Skipped when there is no user or no avatar path, leaving the current image. The full URL
        // joins Constants.HttpImgUrl with the avatar path, and ImageSizeUtil then adjusts it using
        // the view's current width, which is 0 if the view has not been laid out yet.
        if (userInfoVo != null && !TextUtils.isEmpty(userInfoVo.avatar)) {
            ImageUtil.showNetWorkImage(ivAvatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, userInfoVo.avatar), ivAvatar.getWidth()), 0);
        }
    }


    /**
     * Set to null after it is unregistered in onDestroyView, so a repeated onDestroyView skips the
     * unregister call, which would otherwise throw IllegalArgumentException.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The new avatar is read from the local file built by getSDHeaderImageUrl. That URI is
            // evicted from Fresco's memory cache, disk cache and combined cache first, because the
            // file is rewritten under the same path and would otherwise show the cached bitmap.
            if ("com.bs.cloud.pub.chaoyang.action.header".equals(action)) {
                Uri uri = Uri.parse("file://" + getSDHeaderImageUrl());
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                ivAvatar.setImageURI(uri);
            } else if ("com.bs.cloud.pub.chaoyang.my.name".equals(action)) {
                // A missing or empty name extra is ignored, so the current text stays.
                String name = intent.getStringExtra("name");
                if (!StringUtil.isEmpty(name)) {
                    tvName.setText(name);
                }
            }
        }
    };

    public String getSDHeaderImageUrl() {
        return new StringBuffer(application.getStoreDir())
                .append("header")
                .append(".jpg")
                .toString();
    }

    /**
     * 单击事件
     */
    void setListener() {
        // Avatar click: a true privacy flag constructs a DialogPrivacy and stops there. Otherwise,
        // complete info opens the host's camera, and incomplete info shows a toast. The casts
        // require the stored value to be a Boolean and the host activity to be a MainTabActivity.
        EffectUtil.addClickEffect(ivAvatar);
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否同意隐私政策
                Object privacy = SessionData.getObject(baseContext, "privacy_name", true);
                if ((boolean) privacy) {
                    new DialogPrivacy(baseContext);
                } else {
                    if (application.hasCompleteInfo()) {
                        ((MainTabActivity) getActivity()).showCamera();
                    } else {
                        showToast(getString(R.string.complete_info));
                    }

                }

            }
        });


        //跳转到个人信息页面
        EffectUtil.addClickEffect(layInfo);
        // Personal info is gated only by the privacy flag, not by hasCompleteInfo.
        layInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否同意隐私政策
                Object privacy = SessionData.getObject(baseContext, "privacy_name", true);
                if ((boolean) privacy) {
                    new DialogPrivacy(baseContext);
                } else {
                    Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                }

            }
        });



        //跳转到我的就诊人页面
        EffectUtil.addClickEffect(layCard);
        // Incomplete info shows both a toast and the host's perfect-info dialog. Complete info
        // opens the card list and passes indexInfo.person as the "userInfo" extra.
        layCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    showToast("请先完善信息");
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    Intent intent = new Intent(baseContext, MyCardsActivity.class);
                    intent.putExtra("userInfo",indexInfo.person);
                    startActivity(intent);
                }
            }
        });

        //个人公众健康档案
        EffectUtil.addClickEffect(layHealthRecord);
        // Health records, collections, evaluations, appointments and family all use this same
        // gate: incomplete info opens the host's perfect-info dialog with no toast.
        layHealthRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    Intent intent = new Intent(baseContext, MyRecordsActivity.class);
                    startActivity(intent);
                }
            }
        });


        EffectUtil.addClickEffect(layCollect);
        layCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    Intent intent = new Intent(baseContext, CollectionManageActivity.class);
                    startActivity(intent);
                }
            }
        });



        EffectUtil.addClickEffect(layEvaluateRecord);
        layEvaluateRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    Intent intent = new Intent(baseContext, EvaluateHistoryActivity2.class);
                    startActivity(intent);
                }
            }
        });
        EffectUtil.addClickEffect(layAppointRecord);
        layAppointRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    Intent intent = new Intent(baseContext, AppointHistroyActivity.class);
                    startActivity(intent);
                }
            }
        });
        EffectUtil.addClickEffect(layFamily);
        layFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!application.hasCompleteInfo()) {
                    ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                } else {
                    Intent intent = new Intent(baseContext, MyFamilyActivity.class);
                    startActivity(intent);
                }
            }
        });
        //意见反馈
        EffectUtil.addClickEffect(layAdvice);
        // Feedback opens with no privacy or completeness check.
        layAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, FeedbackActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 标题头
     */
    public void findView() {
        // Colors and titles the bar, then adds one icon action that opens settings behind the same
        // privacy check as the avatar.
        actionBar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg));
        actionBar.setTitle("我的");

        //添加选项
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.set;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                //判断是否同意隐私政策
                Object privacy = SessionData.getObject(baseContext, "privacy_name", true);
                if ((boolean) privacy) {
                    new DialogPrivacy(baseContext);
                } else {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }

            }

        });
        // Runs after the action bar setup so the name reflects the userInfoVo read in
        // onActivityCreated.
        setUserInfoUI();
    }

    private void setUserInfoUI() {
        // The name is overwritten only when it is non-empty. The color is then chosen from
        // whatever text is showing, so an empty personName that leaves the text "请完善个人信息" gives
        // gray, and any other text gives black.
        if (userInfoVo != null && !TextUtils.isEmpty(userInfoVo.personName)) {
            tvName.setText(userInfoVo.personName);
        }
        if ("请完善个人信息".equals(tvName.getText().toString())) {
            tvName.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            tvName.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView and before unbinding, so no broadcast reaches the
        // receiver after its views are released.
        if (broadcastReceiver != null && isLoaded) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Delivered on the main thread because it touches views. Null events are ignored; otherwise
     * the stored info is replaced and both the name and the avatar are redrawn from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UserInfoVo userInfoVo) {
        if (userInfoVo == null) {
            return;
        }
        this.userInfoVo = userInfoVo;
        setUserInfoUI();
        setHeaderView();
    }

}
