/*
 * Shows one family member: avatar, name, relation and certificate number, plus a row of feature
 * tiles that open other screens for that member. The member arrives as the "vo" intent extra and
 * is also copied into the static AppApplication.selectFamilyVo. Tapping the name/relation row or
 * the ID number opens MyFamilyEditActivity. After an edit, a FamilyEditEvent delivered to updateUI
 * replaces the member and redraws the screen through setInfo, which rebuilds the tiles. getInfo
 * can also refresh the member by mpiId from the full family list.
 */
package com.bs.cloud.activity.app.my.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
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
import com.bs.cloud.activity.app.home.appoint.AppointModuleUtil;
import com.bs.cloud.activity.app.home.clinicpay.ClinicPayActivity;
import com.bs.cloud.activity.app.home.report.ReportActivity;
import com.bs.cloud.activity.app.my.card.MyCardsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.event.FamilyEditEvent;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:我的家人详情界面
 *
 */
public class MyFamilyDetailActivity extends BaseActivity implements View.OnClickListener {
    private SimpleDraweeView iv_header;
    private TextView tv_name,tv_health_card,tv_idnum,tv_relationship;
    private FamilyVo familyVo;
    private RelativeLayout rl_name_relationship;
    private LinearLineWrapLayout appLayout;
    private List<View> moduleView=new ArrayList<>();
    private String healthcardNo;
    public  String healthCard;
    private int position;
    private RelativeLayout rl_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfamily_detail1);
        // Read before findView, and required by initData and setInfo, which both dereference it
        // without a null check.
        familyVo = (FamilyVo) getIntent().getSerializableExtra("vo");
        // Views must be bound first, because initData and setInfo write straight into these
        // fields.
        findView();
        initData();
        setInfo();
    }

    @Override
    public void findView() {
        findActionBar();
        // The back action shows only the back drawable with no text, and calls back() when tapped.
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
        iv_header = (SimpleDraweeView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_health_card= (TextView) findViewById(R.id.tv_health_card);
        tv_health_card.setOnClickListener(this);
        tv_relationship = (TextView) findViewById(R.id.tv_relationship);
        tv_idnum = (TextView) findViewById(R.id.tv_idnum);
        tv_idnum.setOnClickListener(this);
        rl_name_relationship = (RelativeLayout) findViewById(R.id.rl_name_relationship);
        rl_name_relationship.setOnClickListener(this);
        appLayout= (LinearLineWrapLayout) findViewById(R.id.appLayout);
        rl_info= (RelativeLayout) findViewById(R.id.rl_info);

    }

    private void initData() {
        // Shared static state: other screens can read the currently viewed member from
        // AppApplication.
        AppApplication.selectFamilyVo = familyVo;
        // The position extra defaults to 0 when the caller does not supply one.
        position = getIntent().getIntExtra("position",0);
        tv_name.setText(familyVo.personName);
        tv_relationship.setText(ModelCache.getInstance().getRelationName(familyVo.relation));
        if(familyVo.certificate!=null) {
            tv_idnum.setText(CommonUtil.getCardStr(familyVo.certificate.certificateNo));
        }
    }

    public void setInfo() {
        // Set again because setInfo is also reached from updateUI and getInfo after familyVo has
        // been replaced.
        AppApplication.selectFamilyVo = familyVo;
        //设置头像
        ImageUtil.showNetWorkImage(iv_header,
                ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, familyVo.avatar),iv_header.getLayoutParams().width),
                R.drawable.avatar_none2);

        tv_name.setText(familyVo.personName);
        tv_relationship.setText(ModelCache.getInstance().getRelationName(familyVo.relation));
        if(familyVo.certificate!=null) {
            tv_idnum.setText(CommonUtil.getCardStr(familyVo.certificate.certificateNo));
        }
        initModule();
    }

    /**
     * 初始化模块
     */
    public void initModule() {
        // Cleared first so that each setInfo call rebuilds the tiles instead of adding duplicates.
        appLayout.removeAllViews();
        String [] value=getResources().getStringArray(R.array.family_module_value);
        if(value==null||value.length==0)return;
        int radio=value.length;
        // Each tile gets an equal share of the screen width based on the number of array entries,
        // not the number of tiles shown. For example, a 1080px screen with 4 entries gives 270px
        // per tile, even if the report tile is skipped.
        int width=AppApplication.getWidthPixels()/radio;
        List<String> values= Arrays.asList(value);
        // A tile appears only if its title is listed in the family_module_value array resource.
        if(values.contains("卡管理")) {
            Intent intent = new Intent(baseContext, MyCardsActivity.class);
            intent.putExtra("userInfo", familyVo);
            View cardModule = createAppView("卡管理", R.drawable.icon_home_card,intent , width);
            appLayout.addView(cardModule);
        }

        if(values.contains("预约挂号")) {
            Intent intent= AppointModuleUtil.getStartAct(baseContext);
            intent.putExtra("userInfo", familyVo);
            View platModule = createAppView("预约挂号", R.drawable.icon_home2, intent, width);
            appLayout.addView(platModule);
        }
        // The report tile also needs the member's isShowReport() to be true.
        if(values.contains("报告查询")&&familyVo.isShowReport()) {
            Intent intent= new Intent(baseContext, ReportActivity.class);
            intent.putExtra("userInfo", familyVo);
            View platModule = createAppView("报告查询", R.drawable.icon_home6, intent, width);
            appLayout.addView(platModule);
        }
        {
            // The clinic payment tile is added whenever the array is non-empty, and it receives a
            // clone of the member while the other tiles get familyVo itself.
            Intent intent = new Intent(baseContext,ClinicPayActivity.class);
            intent.putExtra("userInfo", familyVo.clone());
            View platModule = createAppView("诊间支付", R.drawable.icon_home5, intent, width);
            appLayout.addView(platModule);
        }
    }

    private View createAppView(String title, int iconId,final Intent intent, int width) {
        // Inflated with no parent, so the layout params are set explicitly to the computed width
        // and wrap-content height.
        final View appView= LayoutInflater.from(baseContext).inflate(R.layout.home_app, null);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        appView.setLayoutParams(layoutParams);
        TextView name= (TextView) appView.findViewById(R.id.indexText);
        name.setText(title);
        TextView authView = (TextView) appView.findViewById(R.id.tv_auth);
        ImageView index = (ImageView) appView.findViewById(R.id.index);
        index.setImageResource(iconId);
        // The click listener is attached to the view returned by EffectUtil.addClickEffect.
        EffectUtil.addClickEffect(appView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null intent shows a toast in place of navigation.
                if (intent!=null){
                    startActivity(intent);
                }else{
                    showToast("开发中...");
                }
            }
        });
        return appView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the name/relation row and the ID number are handled here. Both open the edit
        // screen.
        switch (v.getId()) {
            case R.id.rl_name_relationship:
            case R.id.tv_idnum:
                // Edits are not returned as an activity result; the change comes back through the
                // FamilyEditEvent handled in updateUI.
                Intent intent = new Intent(baseContext, MyFamilyEditActivity.class);
                intent.putExtra("vo", familyVo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads the whole family list, finds the entry with the same mpiId as the current member,
     * and redraws with it.
     */
    private void getInfo(){
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.familyService");
        headers.put("X-Service-Method", "getFamilyMemberList");
        headers.put("X-Access-Token", application.getAccessToken());
        ArrayList params = new ArrayList<>();
        // The single boolean parameter false is the only argument sent to getFamilyMemberList.
        params.add(false);
        NetClient.post(baseActivity,
                "*.jsonRequest",
                headers,
                params,
                FamilyVo.class,
                new NetClient.Listener<ArrayList<FamilyVo>>() {
                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(final ResultModel<ArrayList<FamilyVo>> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            if(!result.isEmpty()){
                                for (int i = 0; i < result.data.size(); i++) {
                                    // Stops at the first entry whose mpiId matches. If none
                                    // matches, the screen keeps the old data.
                                    if(result.data.get(i).mpiId.equals(familyVo.mpiId)){
                                        familyVo=result.data.get(i);
                                        setInfo();
                                        return;
                                    }
                                }
                            }
                        }else {
                            showToast(result.getToast());
                            // Reuses onFaile so the loading dialog is dismissed on an error
                            // response too.
                            onFaile(null);
                        }
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        dismissLoadingDialog();
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Delivered on the main thread, so setInfo can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(FamilyEditEvent event){
        // The event's member replaces the current one and is used by the next tile intents and
        // edit launches.
        familyVo=event.getFamilyVo();
        setInfo();

    }
}
