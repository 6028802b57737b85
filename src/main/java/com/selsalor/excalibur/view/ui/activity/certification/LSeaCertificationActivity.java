/*
 * Runs a multi-step identity certification flow inside the single container fl_1, swapping
 * fragments according to the field step. A step of -1 means the intro or end page is showing and
 * the progress header is hidden; steps 0, 1 and 2 show the data, picture and phone pages. Forward
 * moves arrive through onFragmentItemClick. They slide the marker iv_pp across the header, and
 * only when that animation ends does step increase, after which setView, changeText and
 * changeStatue redraw the page. leftFinish plays the same slide in reverse and decreases step, and
 * it closes the activity from -1 or 0. When the intent carries a "failInfo" JSON that parses and
 * logs without error, the flow skips the intro and starts at step 0.
 */
package com.selsalor.excalibur.view.ui.activity.certification;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.basis.fragment.BasisFragment;
import com.selsalor.excalibur.model.certification.LSeaBegProveVo;
import com.selsalor.excalibur.model.user.LSeaFailnfoVo;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaWindowsUtils;
import com.selsalor.excalibur.view.ui.activity.LSeaActionBarActivity;
import com.selsalor.excalibur.view.ui.fragment.certification.LSeaDataInfoFragment;
import com.selsalor.excalibur.view.ui.fragment.certification.LSeaEndFragment;
import com.selsalor.excalibur.view.ui.fragment.certification.LSeaFirstFragment;
import com.selsalor.excalibur.view.ui.fragment.certification.LSeaPhoneFragment;
import com.selsalor.excalibur.view.ui.fragment.certification.LSeaPictureFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证
 */
public class LSeaCertificationActivity extends LSeaActionBarActivity implements BasisFragment.FragmentItemOnClickListener {

    // 图片identify
    public String frontUrl = null, reverseUrl = null, appearanceUrl = null;
    /**
     * Written from outside this class and read only when the phone step is entered, where each
     * uuid becomes a ".jpg" file name in begProveVo.
     */
    public String frontUuid = null, reverseUuid = null, appearanceUuid = null;
    private LinearLayout ll_title_anim;
    private ImageView iv_p1;
    private ImageView iv_p2;
    private ImageView iv_p3;
    private ImageView iv_pp;
    private View view_line_1_1;
    private View view_line_1_2;
    private View view_line_2_1;
    private View view_line_2_2;
    private TextView tv_data_1;
    private TextView tv_identity_2;
    private TextView tv_phone_3;
    private LSeaFirstFragment firstFragment = null;
    private LSeaDataInfoFragment dataInfoFragment = null;
    private LSeaPictureFragment pictureFragment = null;
    private LSeaPhoneFragment phoneFragment = null;
    private LSeaEndFragment endFragment = null;
    public LSeaFailnfoVo failnfoVo = null;
    /**
     * -1 means no stage (intro or end page), and 0 to 2 index the three header stages. Every page
     * switch, header repaint and animation callback branches on this value.
     */
    private int step = -1;
    /**
     * Horizontal offsets for the marker slide, recomputed before each animation as the centre of a
     * header eighth minus half the marker width. For example, with a 1080 px window and a 40 px
     * marker, 1/8 gives 135 - 20 = 115 and 3/8 gives 405 - 20 = 385.
     */
    private float fromx = 0;
    private float tox = 0;
    /**
     * Created fresh in loadViewLayout and public so other code can fill it; the three picture file
     * names are added on the move to the phone step.
     */
    public LSeaBegProveVo begProveVo = null;


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause call below so analytics can time the page session.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lsea_certification);
        tv_title_center.setText("实名认证");
        begProveVo = new LSeaBegProveVo();
    }


    @Override
    protected void leftFinish() {
        fromx = 0;
        tox = 0;
        switch (step) {
            case -1:
                finish();
                break;
            case 0:
                finish();
                break;
            case 1:
                // From the picture stage, the marker slides from 3/8 back to 1/8, because
                // startAnimationBack animates from tox to fromx.
                fromx = (LSeaWindowsUtils.getWindowsWidth(this) / 8) - (iv_pp.getWidth() / 2);
                tox = (LSeaWindowsUtils.getWindowsWidth(this) * 3 / 8) - (iv_pp.getWidth() / 2);
                startAnimationBack();
                break;
            case 2:
                fromx = (LSeaWindowsUtils.getWindowsWidth(this) * 3 / 8) - (iv_pp.getWidth() / 2);
                tox = (LSeaWindowsUtils.getWindowsWidth(this) * 5 / 8) - (iv_pp.getWidth() / 2);
                startAnimationBack();
                break;
            case 3:
                // Decrements before animating, so the start callback sees step 2 and resets iv_p3,
                // and the end callback lands on step 1.
                fromx = (LSeaWindowsUtils.getWindowsWidth(this) * 3 / 8) - (iv_pp.getWidth() / 2);
                tox = (LSeaWindowsUtils.getWindowsWidth(this) * 7 / 8) - (iv_pp.getWidth() / 2);
                step--;
                startAnimationBack();
                break;

            default:
                break;
        }
    }

    /**
     * 重写点击事件 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the hardware back key, ignoring auto-repeat while it is held, and only on the
        // picture stage asks for confirmation. Returning true consumes the key. Every other step
        // defers to the parent class and does not step back the way leftFinish does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (step == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
                builder.setMessage("是否放弃已填写资料?").setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("继续填写", null).setNeutralButton("", null);
                builder.show();// 让弹出框显示
                return true;
            } else {
                return super.onKeyDown(keyCode, event); // 继续执行父类其他点击事件
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void findViews() {
        ll_title_anim = (LinearLayout) findViewById(R.id.ll_title_anim);

        iv_p1 = (ImageView) findViewById(R.id.iv_p1);
        iv_p2 = (ImageView) findViewById(R.id.iv_p2);
        iv_p3 = (ImageView) findViewById(R.id.iv_p3);
        iv_pp = (ImageView) findViewById(R.id.iv_pp);

        view_line_1_1 = findViewById(R.id.view_line_1_1);
        view_line_1_2 = findViewById(R.id.view_line_1_2);
        view_line_2_1 = findViewById(R.id.view_line_2_1);
        view_line_2_2 = findViewById(R.id.view_line_2_2);

        tv_data_1 = (TextView) findViewById(R.id.tv_data_1);
        tv_identity_2 = (TextView) findViewById(R.id.tv_identity_2);
        tv_phone_3 = (TextView) findViewById(R.id.tv_phone_3);

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void logicData() {
        firstFragment = new LSeaFirstFragment();
        dataInfoFragment = new LSeaDataInfoFragment();
        pictureFragment = new LSeaPictureFragment();
        phoneFragment = new LSeaPhoneFragment();
        endFragment = new LSeaEndFragment();
        ll_title_anim.setVisibility(View.GONE);

        // get failinfo
        try {
            // Any exception here sends the flow to the catch, including a failure to parse the
            // extra or to call toString on the result. The catch then shows the intro fragment
            // with step -1.
            failnfoVo = JSON.parseObject(getIntent().getStringExtra("failInfo"), LSeaFailnfoVo.class);
            LSeaLogUtils.e(failnfoVo.toString());
            step = 0;
            ll_title_anim.setVisibility(View.VISIBLE);
            // Bottom padding of the header is set per stage: 24 on entering step 0, then 39 and 47
            // on the later moves.
            ll_title_anim.setPadding(0, 0, 0, 24);
            changeText();
            changeStatue();
        } catch (Exception e) {
            e.printStackTrace();
            step = -1;
            smartFragmentReplace(R.id.fl_1, firstFragment);
        }

        // With step 0 this shows the data fragment. With -1 no case matches, so the intro fragment
        // placed in the catch stays.
        setView();
    }


    @Override
    public void onFragmentItemClick(String tag, View view, Object data) {
        // 首条页面
        if (view.getId() == R.id.tv_click) {
            // Leaving the intro jumps straight to step 0 without an animation.
            step = 0;
            ll_title_anim.setVisibility(View.VISIBLE);
            ll_title_anim.setPadding(0, 0, 0, 24);
            smartFragmentReplace(R.id.fl_1, dataInfoFragment);
            changeText();
            changeStatue();
        } else if (view.getId() == R.id.tv_click_info) {// 第一条页面
            ll_title_anim.setPadding(0, 0, 0, 39);
            // Slides the marker from stage 1 to stage 2. step stays 0 until the animation ends,
            // and then becomes 1 and shows the picture fragment.
            fromx = (LSeaWindowsUtils.getWindowsWidth(this) / 8) - (iv_pp.getWidth() / 2);
            tox = (LSeaWindowsUtils.getWindowsWidth(this) * 3 / 8) - (iv_pp.getWidth() / 2);
            startAnimation();
        } else if (view.getId() == R.id.tv_click_phone) {// 第二条页面
            begProveVo.figurepic = frontUuid + ".jpg";
            begProveVo.nationalpic = reverseUuid + ".jpg";
            begProveVo.facepic = appearanceUuid + ".jpg";
            ll_title_anim.setPadding(0, 0, 0, 47);
            LSeaLogUtils.e(begProveVo.toString());
            fromx = (LSeaWindowsUtils.getWindowsWidth(this) * 3 / 8) - (iv_pp.getWidth() / 2);
            tox = (LSeaWindowsUtils.getWindowsWidth(this) * 5 / 8) - (iv_pp.getWidth() / 2);
            startAnimation();
        } else if (view.getId() == R.id.tv_click_verify) {// 第三条页面
            // Submission leaves the stepper. step -1 keeps the header hidden and lets leftFinish
            // close the activity directly.
            tv_title_center.setText("审核中");
            step = -1;
            ll_title_anim.setVisibility(View.GONE);
            smartFragmentReplace(R.id.fl_1, endFragment);
        }
    }

    /**
     * 根据步骤切换页面
     */
    private void setView() {
        // Any other value, including -1, leaves the container unchanged.
        switch (step) {
            case 0:
                smartFragmentReplace(R.id.fl_1, dataInfoFragment);
                break;
            case 1:
                smartFragmentReplace(R.id.fl_1, pictureFragment);
                break;
            case 2:
                smartFragmentReplace(R.id.fl_1, phoneFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 修改text
     */
    private void changeText() {
        // Stages up to and including step get the highlight colour and later stages stay grey. For
        // example, step 1 highlights the first two labels.
        switch (step) {
            case 0:
                tv_data_1.setTextColor(Color.parseColor("#fb9925"));
                tv_identity_2.setTextColor(Color.parseColor("#888888"));
                tv_phone_3.setTextColor(Color.parseColor("#888888"));
                break;
            case 1:
                tv_data_1.setTextColor(Color.parseColor("#fb9925"));
                tv_identity_2.setTextColor(Color.parseColor("#fb9925"));
                tv_phone_3.setTextColor(Color.parseColor("#888888"));
                break;
            case 2:
                tv_data_1.setTextColor(Color.parseColor("#fb9925"));
                tv_identity_2.setTextColor(Color.parseColor("#fb9925"));
                tv_phone_3.setTextColor(Color.parseColor("#fb9925"));
                break;

            default:
                break;
        }
    }

    /**
     * 改变状态
     */
    private void changeStatue() {
        // Reached stages show the lsea_complete icon. The two line segments after a stage turn
        // highlighted once the next stage is reached, so step 1 colours only view_line_1_1 and
        // view_line_1_2.
        switch (step) {
            case 0:
                iv_p1.setImageResource(R.mipmap.lsea_complete);
                iv_p2.setImageResource(R.mipmap.lsea_pwd_q1);
                iv_p3.setImageResource(R.mipmap.lsea_pwd_q1);

                view_line_1_1.setBackgroundColor(Color.parseColor("#cccccc"));
                view_line_1_2.setBackgroundColor(Color.parseColor("#cccccc"));
                view_line_2_1.setBackgroundColor(Color.parseColor("#cccccc"));
                view_line_2_2.setBackgroundColor(Color.parseColor("#cccccc"));
                break;
            case 1:
                iv_p1.setImageResource(R.mipmap.lsea_complete);
                iv_p2.setImageResource(R.mipmap.lsea_complete);
                iv_p3.setImageResource(R.mipmap.lsea_pwd_q1);

                view_line_1_1.setBackgroundColor(Color.parseColor("#fb9925"));
                view_line_1_2.setBackgroundColor(Color.parseColor("#fb9925"));
                view_line_2_1.setBackgroundColor(Color.parseColor("#cccccc"));
                view_line_2_2.setBackgroundColor(Color.parseColor("#cccccc"));
                break;
            case 2:
                iv_p1.setImageResource(R.mipmap.lsea_complete);
                iv_p2.setImageResource(R.mipmap.lsea_complete);
                iv_p3.setImageResource(R.mipmap.lsea_complete);

                view_line_1_1.setBackgroundColor(Color.parseColor("#fb9925"));
                view_line_1_2.setBackgroundColor(Color.parseColor("#fb9925"));
                view_line_2_1.setBackgroundColor(Color.parseColor("#fb9925"));
                view_line_2_2.setBackgroundColor(Color.parseColor("#fb9925"));
                break;

            default:
                break;
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Moves the marker horizontally over 600 ms with no vertical movement. The marker is
        // hidden again at the end, so it does not matter where it rests.
        TranslateAnimation animation = new TranslateAnimation(fromx, tox, 0, 0);
        animation.setDuration(600);
        iv_pp.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv_pp.setVisibility(View.VISIBLE);
                // 图标变化
                switch (step) {
                    case 0:
                        iv_p1.setImageResource(R.mipmap.lsea_complete);
                        break;
                    case 1:
                        iv_p2.setImageResource(R.mipmap.lsea_complete);
                        break;
                    case 2:
                        iv_p3.setImageResource(R.mipmap.lsea_complete);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // step changes only here, after the slide. Because of that, the page switch and
                // the header repaint below all read the new stage.
                step += 1;
                setView();
                iv_pp.setVisibility(View.GONE);
                changeText();
                changeStatue();
            }
        });
    }

    /**
     * 返回开始动画
     */
    private void startAnimationBack() {
        // Same slide with start and end swapped, so callers set fromx as the stage they return to
        // and tox as the stage they leave.
        TranslateAnimation animation = new TranslateAnimation(tox, fromx, 0, 0);
        animation.setDuration(600);
        iv_pp.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv_pp.setVisibility(View.VISIBLE);
                // 图标变化
                switch (step) {
                    case 0:
                        iv_p1.setImageResource(R.mipmap.lsea_pwd_q1);
                        break;
                    case 1:
                        iv_p2.setImageResource(R.mipmap.lsea_pwd_q1);
                        break;
                    case 2:
                        iv_p3.setImageResource(R.mipmap.lsea_pwd_q1);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Mirrors the forward listener. Ending on 0, 1 or 2 redraws that stage, while
                // ending on -1 closes the activity.
                step -= 1;
                switch (step) {
                    case 0:
                        iv_pp.setVisibility(View.GONE);
                        setView();
                        changeText();
                        changeStatue();
                        break;
                    case 1:
                        iv_pp.setVisibility(View.GONE);
                        setView();
                        changeText();
                        changeStatue();
                        break;
                    case 2:
                        iv_pp.setVisibility(View.GONE);
                        setView();
                        changeText();
                        changeStatue();
                        break;
                    case -1:
                        iv_pp.setVisibility(View.GONE);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });
    }

}
