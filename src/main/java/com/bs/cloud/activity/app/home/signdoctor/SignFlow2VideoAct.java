/*
 * First sign-up step. Three consent items start ticked, and the next button is enabled only while
 * all three are selected. Next forwards the SignSubmitExtraVo to the head-card upload screen. The
 * play and protocol click handlers do nothing yet.
 */
package com.bs.cloud.activity.app.home.signdoctor;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.databinding.ActSignFlow2VideoBinding;
import com.bs.cloud.model.signdoctor.SignSubmitExtraVo;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 签约资料 第一步
 */
public class SignFlow2VideoAct extends BaseActivity {
    ActSignFlow2VideoBinding mBinding;

    SignSubmitExtraVo mSignSubmitExtraVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = (ActSignFlow2VideoBinding) DataBindingUtil.setContentView(this, R.layout.act_sign_flow2_video);

        // The extra is read under the class's simple name, the same key used when forwarding it.
        mSignSubmitExtraVo = (SignSubmitExtraVo) getIntent().getSerializableExtra(SignSubmitExtraVo.class.getSimpleName());

        initUI();
        findView();
    }

    private void initData() {

    }

    @Override
    public void findView() {
        mBinding.sfPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO 播放视频
            }
        });

        // Each call pairs the view that receives clicks with the TextView whose state and icon
        // change. The third item takes clicks on sfThiry but toggles sfThiryTxt.
        setOnClick(mBinding.sfOne, mBinding.sfOne);
        setOnClick(mBinding.sfTwo, mBinding.sfTwo);
        setOnClick(mBinding.sfThiry, mBinding.sfThiryTxt);

        EffectUtil.addClickEffect(mBinding.sfProtocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO 协议点击
            }
        });

        mBinding.sfNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-up object is forwarded unchanged under the same key.
                Intent intent = new Intent(baseContext, SignFlow2UploadHeadCardAct.class);
                intent.putExtra(mSignSubmitExtraVo.getClass().getSimpleName(), mSignSubmitExtraVo);
                startActivity(intent);
            }
        });

        //默认勾上
        mBinding.sfOne.setSelected(true);
        // These lines set only the selected flags. The left checkbox icon is changed only by the
        // click handler in setOnClick.
        mBinding.sfTwo.setSelected(true);
        mBinding.sfThiryTxt.setSelected(true);
    }

    /**
     * Each click flips the target's selected state, swaps its left icon to match, and then
     * re-evaluates the next button.
     */
    void setOnClick(View drawableLeftView, final TextView targetView) {
        drawableLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetView.setSelected(!targetView.isSelected());
                setDrawableToTextLeft(
                        baseActivity,
                        (targetView.isSelected() ? R.drawable.icon_checkbox_sel: R.drawable.icon_checkbox_nor),
                        targetView);

                checkPass();
            }
        });
    }

    /**
     * 验证通过
     */
    void checkPass(){
        // Unticking any one item disables next, and ticking it again re-enables it.
        mBinding.sfNext.setEnabled(
                mBinding.sfOne.isSelected()
                && mBinding.sfTwo.isSelected()
                && mBinding.sfThiryTxt.isSelected()
        );
    }


    /**
     * setCompoundDrawables draws nothing without bounds, so they are set to the drawable's minimum
     * size. The call replaces the left drawable and clears the top, right and bottom drawables.
     * The same TextView is returned for chaining.
     */
    public static TextView setDrawableToTextLeft(Context context, int resId, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        return textView;
    }



    private void initUI() {
        findActionBar();
        actionBar.setTitle("家庭医生");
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
    }
}
