/*
 * Runs a two-step form for adding a family member. Step 0 collects nationality, certificate type
 * and certificate number; step 1 collects name, sex, birthday, phone and relation. Each row opens
 * another screen. Dictionary picks come back through onActivityResult, and free-text edits come
 * back as an in-app broadcast handled by broadcastReceiver; both write into the shared familyVo
 * and into the row labels. Validation reads those labels and treats the placeholder text as unset.
 * "Next" posts a member check and then animates to step 1; "Submit" posts a save, opens the
 * health-choice screen, and on its result posts a FamilyAddEvent and finishes.
 */
package com.bs.cloud.activity.app.my.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.info.MyInfoSettingActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.event.FamilyAddEvent;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.CertificateVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.IDCard;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 添加家庭成员页面
 */
public class MyFamilyAddActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.layout1)
    LinearLayout layout1;
    @Bind(R.id.ic_step_2)
    ImageView ic_step_2;
    @Bind(R.id.ic_step_1)
    ImageView ic_step_1;
    @Bind(R.id.rl_idcard_no)
    RelativeLayout rl_idcard_no;
    @Bind(R.id.tv_idcard_no)
    TextView tv_idcard_no;
    @Bind(R.id.text11)
    TextView text11;
    @Bind(R.id.right10)
    ImageView right10;
    @Bind(R.id.rl_idcard_type)
    RelativeLayout rl_idcard_type;
    @Bind(R.id.rl_phone_no)
    RelativeLayout rl_phone_no;
    @Bind(R.id.tv_idcard_type)
    TextView tv_idcard_type;
    @Bind(R.id.tv_phone_no)
    TextView tv_phone;
    @Bind(R.id.tv_prompt_1)
    TextView tv_prompt_1;
    @Bind(R.id.rl_nationalitychoose)
    RelativeLayout rl_nationalitychoose;
    @Bind(R.id.tv_nationality)
    TextView tv_nationality;
    @Bind(R.id.rl_relation_choose)
    RelativeLayout rl_relation_choose;
    @Bind(R.id.iv_right_relation)
    ImageView iv_right_relation;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.right1)
    ImageView right1;
    @Bind(R.id.right2)
    ImageView right2;
    @Bind(R.id.right3)
    ImageView right3;
    @Bind(R.id.right4)
    ImageView right4;
    @Bind(R.id.right5)
    ImageView right5;
    @Bind(R.id.right9)
    ImageView right9;

    @Bind(R.id.rl_personname)
    RelativeLayout rl_personname;
    @Bind(R.id.tv_personname)
    TextView tv_personname;
    @Bind(R.id.rl_birthday_choose)
    RelativeLayout rl_birthday_choose;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.rl_sexchoose)
    RelativeLayout rl_sexchoose;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_relationship)
    TextView tv_relationship;
    @Bind(R.id.layout2)
    LinearLayout layout2;
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.mainView)
    ScrollView mainView;
    LayoutInflater mInflater;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Birthday as "yyyy-MM-dd". It is set by setData/setData2, by the date picker, or by parsing a
     * resident ID number in the broadcast receiver.
     */
    String sTime = "";
    private static final int REQUEST_SELECTSEX = 2;//选择性别
    private static final int REQUEST_ADDRESS = 1;//选择地址
    private static final int REQUEST_BLOODTYPE = 3;//血型
    private static final int REQUEST_MARRAGESTATUS = 4;//婚姻
    private static final int REQUEST_JOBTYPE = 5;
    private static final int REQUEST_CARDTYPE = 6;
    private static final int REQUEST_NATIONALITY = 7;
    private static final int REQUEST_RELATION = 8;
    /**
     * Date fields the birthday picker opens on. showBirthdayPicker resets them to today before
     * every show, so a previous pick is never reopened.
     */
    public int m_year;
    public int m_month;
    public int m_day;
    /**
     * The two values step takes; every switch on step in this class branches on them.
     */
    public static final int PAGE_OF_SIGN_1 = 0;
    public static final int PAGE_OF_INFO_2 = 1;

    /**
     * Stays null until a relation is picked, so the first relation dialog receives a null "result"
     * extra.
     */
    ChoiceItem relationShipResult;
    ChoiceItem cardTypeResult;
    /**
     * initData fills this with the default index "01"; it is replaced by the picker result and
     * sent to MyInfoSettingActivity as the "nationality" extra.
     */
    ChoiceItem nationalityResult = new ChoiceItem();
    /**
     * Accumulates every form value for both steps. A successful check that returns a record
     * replaces it wholesale with the server's object.
     */
    FamilyVo familyVo = new FamilyVo();
    /**
     * Current page: PAGE_OF_SIGN_1 or PAGE_OF_INFO_2. Only the animation end callbacks change it,
     * by one each time.
     */
    int step = 0;
    /**
     * Marker icon that slides between the two step icons; it is positioned through translationX
     * and faded through alpha.
     */
    ImageView ic_step_flag;

    /**
     * Record sent in the save request. It is held here until the health-choice screen returns, and
     * onChooseHealthyTypeResult then posts it.
     */
    private FamilyVo mPrepareSaveFamilyVo;

    /**
     * Wires rows to onClick. The nationality and card-type rows get listeners only when
     * BuildConfigUtil.isModifyNatCer is set; otherwise the defaults from initData cannot be
     * changed from this screen.
     */
    void setClick() {
        if (BuildConfigUtil.isModifyNatCer) {
            rl_nationalitychoose.setOnClickListener(this);
            rl_idcard_type.setOnClickListener(this);
        }
        rl_idcard_no.setOnClickListener(this);
        rl_personname.setOnClickListener(this);
        rl_sexchoose.setOnClickListener(this);
        rl_birthday_choose.setOnClickListener(this);
        rl_phone_no.setOnClickListener(this);
        rl_relation_choose.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView and before any bound view is touched.
        // findView, setClick, changeText and changeStatue all depend on it, and the two style
        // methods render the step-0 look because step starts at 0.
        setContentView(R.layout.activity_myfamily_add);
        ButterKnife.bind(this);
        ic_step_flag = (ImageView) findViewById(R.id.ic_step_flag);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findView();
        setClick();
        changeText();
        changeStatue();
        // initData runs last so that its defaults overwrite the label text inflated from the
        // layout.
        initData();
        // Listens for the action MyInfoSettingActivity results are expected on; the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bs.cloud.pub.chaoyang.info.setting.action");
        // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so other
        // apps cannot deliver this action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Presets nationality "01" and certificate type "01" on both the ChoiceItems and
     * familyVo.certificate. Step 0 can then pass validation without either picker being opened,
     * which matters when those rows are not clickable.
     */
    public void initData() {
        {
            tv_idcard_type.setText("居民身份证");
            cardTypeResult = new ChoiceItem("01", "居民身份证");
            nationalityResult.index = "01";
            nationalityResult.itemName = "中国";
            familyVo.certificate = new CertificateVo();
            familyVo.certificate.source = nationalityResult.index;
            familyVo.certificate.sourceText = nationalityResult.itemName;
            familyVo.certificate.certificateType = "01";
            familyVo.certificate.certificateTypeText = "居民身份证";
            tv_nationality.setText(nationalityResult.itemName);
            // The right10 arrow is hidden here, although rl_idcard_type stays enabled.
            findViewById(R.id.right10).setVisibility(View.GONE);
            rl_idcard_type.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // On step 0 the activity closes normally. On step 1 the back press only animates back to
        // step 0, and startAnimationBack's end callback decrements step.
        switch (step) {
            case PAGE_OF_SIGN_1:
                super.onBackPressed();
                break;
            case PAGE_OF_INFO_2:
                startAnimationBack();
                break;
            default:
                break;
        }
    }

    // 已有的信息置灰不可编辑，空项可填写
    public void setData(FamilyVo item) {
        // A null item resets all four step-2 rows to placeholders and makes them editable;
        // startAnimationBack relies on this when returning to step 0.
        if (item == null) {
            setContent(tv_personname, "请填写", right1, rl_personname, true);
            setContent(tv_sex, "请选择", right3, rl_sexchoose, true);
            setContent(tv_birthday, "请选择", right4, rl_birthday_choose, true);
            setContent(tv_phone, "请填写", right5, rl_phone_no, true);
        } else {
            // When item is non-null, personName, sex, dob and phoneNo must be non-null strings,
            // because each is compared with equals; an empty string means unset.
            if (item.personName.equals("")) {
                setContent(tv_personname, "请填写", right1, rl_personname, true);
            } else {
                setContent(tv_personname, item.personName, right1, rl_personname, false);
            }
            if (item.sex.equals("")) {
                setContent(tv_sex, "请选择", right3, rl_sexchoose, true);
            } else {
                setContent(tv_sex, item.getSexValue(), right3, rl_sexchoose, false);
            }
            if (item.dob.equals("")) {
                setContent(tv_birthday, "请选择", right4, rl_birthday_choose, true);
            } else {
                String dob = item.dob;
                // Dates longer than ten characters are cut to "yyyy-MM-dd" and written back into
                // item. For example, "1990-05-01 00:00:00" becomes "1990-05-01", which is also the
                // value later sent on save.
                if (dob.length() > 10) {
                    dob = dob.substring(0, 10);
                    item.dob = dob;
                }
                sTime = item.dob;
                setContent(tv_birthday, item.dob, right4, rl_birthday_choose, false);
            }
            if (item.phoneNo.equals("")) {
                setContent(tv_phone, "请填写", right5, rl_phone_no, true);
            } else {
                setContent(tv_phone, item.phoneNo, right5, rl_phone_no, false);
            }
        }
    }

    /**
     * Same layout logic as setData, but every row stays enabled. It is used when the check
     * returned no existing member, so values the user entered locally remain editable.
     */
    public void setData2(FamilyVo item) {
        if (item == null) {
            setContent(tv_personname, "请填写", right1, rl_personname, true);
            setContent(tv_sex, "请选择", right3, rl_sexchoose, true);
            setContent(tv_birthday, "请选择", right4, rl_birthday_choose, true);
            setContent(tv_phone, "请填写", right5, rl_phone_no, true);
        } else {
            if (item.personName.equals("")) {
                setContent(tv_personname, "请填写", right1, rl_personname, true);
            } else {
                setContent(tv_personname, item.personName, right1, rl_personname, true);
            }
            if (item.sex.equals("")) {
                setContent(tv_sex, "请选择", right3, rl_sexchoose, true);
            } else {
                setContent(tv_sex, item.getSexValue(), right3, rl_sexchoose, true);
            }
            if (item.dob.equals("")) {
                setContent(tv_birthday, "请选择", right4, rl_birthday_choose, true);
            } else {
                String dob = item.dob;
                if (dob.length() > 10) {
                    dob = dob.substring(0, 10);
                    item.dob = dob;
                }
                sTime = item.dob;
                setContent(tv_birthday, item.dob, right4, rl_birthday_choose, true);
            }
            if (item.phoneNo.equals("")) {
                setContent(tv_phone, "请填写", right5, rl_phone_no, true);
            } else {
                setContent(tv_phone, item.phoneNo, right5, rl_phone_no, true);
            }
        }
    }

    /**
     * When flag is true, the arrow is visible, the text is black and the row is enabled. When flag
     * is false, the arrow turns INVISIBLE (its space is kept), the text turns gray and the row is
     * disabled, so onClick is not reached for it.
     */
    public void setContent(TextView tvText, String text, ImageView right, RelativeLayout rl, Boolean flag) {
        tvText.setText(text);
        if (flag) {
            right.setVisibility(View.VISIBLE);
            tvText.setTextColor(getResources().getColor(R.color.black_text));
            rl.setEnabled(true);
        } else {
            right.setVisibility(View.INVISIBLE);
            tvText.setTextColor(getResources().getColor(R.color.gray_text));
            rl.setEnabled(false);
        }
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("家庭成员添加");
        // The back arrow goes through onBackPressed, so on step 1 it animates back instead of
        // closing.
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                onBackPressed();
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

        // Posted so that it runs after layout, when ic_step_1.getLeft() holds its real position;
        // this puts the marker over the first step icon.
        ic_step_1.post(new Runnable() {
            @Override
            public void run() {
                ic_step_flag.setTranslationX(ic_step_1.getLeft());
            }
        });
    }

    /**
     * Builds a 600 ms flip: the first animator turns the view 0→90°, and the second starts after a
     * 300 ms delay and turns it -90→0°. The listener is attached to the second animator, so it
     * fires only when the whole flip has ended.
     */
    public void rotationY(View target, AnimatorListenerAdapter runnable) {
        ObjectAnimator rotation0 = ObjectAnimator.ofFloat(target, "rotationY", 0.f, 90.f).setDuration(300);
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(target, "rotationY", -90.f, 0f).setDuration(300);
        rotation1.setStartDelay(300);
        rotation0.start();
        rotation1.addListener(runnable);
        rotation1.start();
    }

    /**
     * Slides the marker forward over 600 ms. When the slide ends, it fades the marker out,
     * increments step and restyles the page.
     */
    void startAnimation() {
        int x = 0;
        ImageView ic_stepView = null;
        switch (step) {
            case PAGE_OF_SIGN_1://登记
                ic_stepView = ic_step_1;
                // Target x is the parent width times 1.5 plus half the icon width, using integer
                // division for the half. For example, a 200 px parent and a 40 px icon give 300 +
                // 20 = 320.
                x = (int) (((ViewGroup) ic_step_2.getParent()).getWidth() * 1.5 + ic_step_2.getWidth() / 2);
                break;

            case PAGE_OF_INFO_2:
                break;

            default:
                break;
        }
        // Effectively-final copy so the anonymous listener can mark the step being left as
        // completed.
        ImageView finalIc_stepView = ic_stepView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(ic_step_flag, "translationX",
                ic_step_flag.getTranslationX(), x);
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ic_step_flag.setAlpha(1f);
                if (finalIc_stepView != null) {
                    finalIc_stepView.setImageResource(R.drawable.ic_step_completed);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(ic_step_flag, "alpha", 1f, 0f);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This fade callback runs after step++ has already executed, so it sees
                        // the new step; on PAGE_OF_INFO_2 it switches the marker image to the
                        // step-2 icon.
                        switch (step) {
                            case PAGE_OF_SIGN_1:
                                break;
                            case PAGE_OF_INFO_2:
                                ic_step_flag.setImageResource(R.drawable.ic_step_2);
                                break;
                            default:
                                break;
                        }
                    }
                });
                animator.start();

                // step is incremented only when the slide ends, so the two-step UI refreshes once
                // the motion has finished.
                step++;
                setView();
                changeText();
                changeStatue();

            }
        });
        animator.start();
    }

    /**
     * Reverse of startAnimation: it moves the marker back to the step-1 icon, decrements step on
     * completion, and clears the step-2 rows through setData(null).
     */
    void startAnimationBack() {
        int x = 0;
        switch (step) {
            case PAGE_OF_SIGN_1://登记
                x = ic_step_2.getLeft();
                break;
            case PAGE_OF_INFO_2:
                // The step-2 icon is reset to its undone image immediately, before the slide
                // starts.
                ic_step_2.setImageResource(R.drawable.ic_step_2_un);
                x = ic_step_1.getLeft();
                break;
            default:
                break;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(ic_step_flag, "translationX",
                ic_step_flag.getTranslationX(), x);
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ic_step_flag.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(ic_step_flag, "alpha", 1f, 0f);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This fade callback also runs after the decrement, so it sees the new
                        // step value.
                        switch (step) {
                            case PAGE_OF_SIGN_1:
                                break;
                            case PAGE_OF_INFO_2:
                                ic_step_flag.setImageResource(R.drawable.ic_step_1);
                                break;
                            default:
                                break;
                        }
                    }
                });
                animator.start();
                step--;
                setData(null);
                setView();
                changeText();
                changeStatue();
            }
        });
        animator.start();
    }

    /**
     * Shows layout1 with its prompt on step 0, and layout2 without the prompt on step 1.
     */
    void setView() {
        switch (step) {
            case PAGE_OF_SIGN_1://登记
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                tv_prompt_1.setVisibility(View.VISIBLE);
                break;
            case PAGE_OF_INFO_2:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                tv_prompt_1.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the current step's title: the active title gets pwdtest1 and the other gets
     * pwdtest2.
     */
    void changeText() {
        switch (step) {
            case PAGE_OF_SIGN_1://登记
                t1.setTextColor(getResources().getColor(R.color.pwdtest1));
                t2.setTextColor(getResources().getColor(R.color.pwdtest2));
                break;
            case PAGE_OF_INFO_2:
                t1.setTextColor(getResources().getColor(R.color.pwdtest2));
                t2.setTextColor(getResources().getColor(R.color.pwdtest1));
                break;

            default:
                break;
        }
    }

    /**
     * Sets both step icons from step alone, overriding any image set during the animations.
     */
    void changeStatue() {
        switch (step) {
            case PAGE_OF_SIGN_1://登记
                ic_step_1.setImageResource(R.drawable.ic_step_1);
                ic_step_2.setImageResource(R.drawable.ic_step_2_un);
                break;
            case PAGE_OF_INFO_2:
                ic_step_1.setImageResource(R.drawable.ic_step_completed);
                ic_step_2.setImageResource(R.drawable.ic_step_2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_nationalitychoose: {//国籍选择
                // Sends the current nationality as "result" so the dictionary screen can preselect
                // it; the choice returns under REQUEST_NATIONALITY.
                intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "国籍");
                intent.putExtra("dataList", ModelCache.getInstance().getNationalityList());
                intent.putExtra("result", nationalityResult);
                startActivityForResult(intent, REQUEST_NATIONALITY);
            }
            break;
            case R.id.rl_idcard_type: {
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                } else {
                    // The card-type list opens only for nationality source "01". For other
                    // sources, onActivityResult has already fixed the type and disabled this row.
                    if (familyVo.certificate != null) {
                        if ("01".equals(familyVo.certificate.source)) {
                            intent = new Intent(baseContext, DicActivity.class);
                            intent.putExtra("title", "证件类型");
                            intent.putExtra("dataList", ModelCache.getInstance().getMyCardTypeList(familyVo.certificate.source));
                            intent.putExtra("result", cardTypeResult);
                            startActivityForResult(intent, REQUEST_CARDTYPE);
                        }
                    }
                }
            }
            break;
            case R.id.rl_idcard_no: {
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择国籍!", Toast.LENGTH_SHORT).show();
                } else if ("请选择".equals(tv_idcard_type.getText().toString())) {
                    Toast.makeText(baseContext, "请先选择证件类型!", Toast.LENGTH_SHORT).show();
                } else {
                    // Index 2 asks MyInfoSettingActivity to edit the certificate number. The
                    // edited value arrives through the broadcast receiver, not onActivityResult,
                    // which is why startActivity is used.
                    intent = new Intent(baseContext, MyInfoSettingActivity.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("nationality", nationalityResult.index);
                    intent.putExtra("cardtype", cardTypeResult.index);
                    // Pre-fills the editor only when a number is already shown, that is, when the
                    // label is not the placeholder.
                    if (!"请填写".equals(tv_idcard_no.getText().toString())) {
                        intent.putExtra("value", tv_idcard_no.getText().toString());
                    }
                    startActivity(intent);
                }
            }
            break;
            case R.id.rl_personname: {
                // Index 1 is the name editor; its result also comes back by broadcast.
                intent = new Intent(baseContext, MyInfoSettingActivity.class);
                intent.putExtra("index", 1);
                if (!StringUtil.isEmpty(familyVo.personName)) {
                    intent.putExtra("value", familyVo.personName);
                }
                startActivity(intent);
            }
            break;
            case R.id.rl_relation_choose: {//关系选择
                intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "关系选择");
                intent.putExtra("dataList", ModelCache.getInstance().getFamilyRelationList());
                intent.putExtra("result", relationShipResult);
                startActivityForResult(intent, REQUEST_RELATION);
            }
            break;
            case R.id.rl_sexchoose: {
                intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("dataList", ModelCache.getInstance().getSexList());
                // Preselects the current sex only when the label carries a tag from an earlier
                // pick; otherwise the dialog defaults to ChoiceItem("1", "男").
                if (isSetValue(tv_sex)) {
                    intent.putExtra("result", new ChoiceItem((String) tv_sex.getTag(), tv_sex.getText().toString().trim()));
                } else {
                    intent.putExtra("result", new ChoiceItem("1", "男"));
                }
                startActivityForResult(intent, REQUEST_SELECTSEX);
            }
            break;
            case R.id.rl_birthday_choose: {
                showBirthdayPicker();
            }
            break;
            case R.id.rl_phone_no: {
                intent = new Intent(baseContext, MyInfoSettingActivity.class);
                // Index 5 is the phone editor; its result also comes back by broadcast.
                intent.putExtra("index", 5);
                if (!StringUtil.isEmpty(familyVo.phoneNo)) {
                    intent.putExtra("value", familyVo.phoneNo);
                }
                startActivity(intent);
            }
            break;
            case R.id.tv_next:
                // The check request on step 0 reads familyVo directly, so no record is passed
                // here.
                if (validateData(step)) {
                    stepTask(null);
                }
                break;
            case R.id.tv_submit:
                if (validateData(step)) {
                    // On step 1, familyVo becomes the record that is saved.
                    stepTask(familyVo);
                }
                break;
        }
    }


    /**
     * 判断Tv是否已经设定值
     */
    private boolean isSetValue(TextView textView) {
        // A label counts as set only if it has a non-empty String tag and its text is neither
        // empty nor the "请选择" placeholder. Only the REQUEST_SELECTSEX branch sets a tag, so a sex
        // derived from an ID number or a broadcast does not count.
        return textView.getTag() != null && !StringUtil.isEmpty((String) textView.getTag())
                && !"请选择".equals(textView.getText().toString().trim())
                && !TextUtils.isEmpty(textView.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an empty result leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NATIONALITY) {
            nationalityResult = (ChoiceItem) data.getSerializableExtra("result");
            if (nationalityResult != null) {
                tv_nationality.setText(nationalityResult.itemName);
                if (familyVo.certificate == null) {
                    familyVo.certificate = new CertificateVo();
                }
                familyVo.certificate.source = nationalityResult.index;
                familyVo.certificate.sourceText = nationalityResult.itemName;
                // Changing nationality always clears the certificate number, because the number
                // belongs to a specific certificate type.
                tv_idcard_no.setText("请填写");
                // Nationality "01" restores certificate type "01" and keeps the type row enabled.
                // The other nationalities below get a fixed type and the row is disabled.
                if ("01".equals(nationalityResult.index)) {
                    tv_idcard_type.setText("居民身份证");
                    cardTypeResult = new ChoiceItem("01", "居民身份证");
                    familyVo.certificate.certificateType = "01";
                    familyVo.certificate.certificateTypeText = "居民身份证";
                    findViewById(R.id.right10).setVisibility(View.GONE);
                    rl_idcard_type.setEnabled(true);
                } else {
                    // "02", "03" and "04" map to certificate types "06", "07" and "03". Any other
                    // index keeps the previous cardTypeResult, but the row is still disabled.
                    if ("02".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("港澳居民来往内地通行证");
                        cardTypeResult = new ChoiceItem("06", "港澳居民来往内地通行证");
                        familyVo.certificate.certificateType = "06";
                        familyVo.certificate.certificateTypeText = "港澳居民来往内地通行证";
                    } else if ("03".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("台湾居民来往内地通行证");
                        cardTypeResult = new ChoiceItem("07", "台湾居民来往内地通行证");
                        familyVo.certificate.certificateTypeText = "台湾居民来往内地通行证";
                        familyVo.certificate.certificateType = "07";
                    } else if ("04".equals(nationalityResult.index)) {
                        tv_idcard_type.setText("护照");
                        cardTypeResult = new ChoiceItem("03", "护照");
                        familyVo.certificate.certificateType = "03";
                        familyVo.certificate.certificateTypeText = "护照";
                    }
                    findViewById(R.id.right10).setVisibility(View.GONE);
                    rl_idcard_type.setEnabled(false);
                }
            }
        } else if (requestCode == REQUEST_CARDTYPE) {
            // A new certificate type also clears the number, but only certificateType is copied
            // into familyVo, not certificateTypeText.
            cardTypeResult = (ChoiceItem) data.getSerializableExtra("result");
            tv_idcard_type.setText(cardTypeResult.itemName);
            familyVo.certificate.certificateType = cardTypeResult.index;
            tv_idcard_no.setText("请填写");
        } else if (requestCode == REQUEST_SELECTSEX) {//选择性别
            ChoiceItem resultSex = (ChoiceItem) data.getSerializableExtra("result");
            // An empty pick puts back the placeholder but leaves the old tag. familyVo.sex takes
            // the picked index in both cases.
            if (StringUtil.isEmpty(resultSex.itemName)) {
                tv_sex.setText("请选择");
            } else {
                tv_sex.setText(resultSex.itemName);
                tv_sex.setTag(resultSex.index);
            }
            familyVo.sex = resultSex.index;
        } else if (requestCode == REQUEST_RELATION) {
            relationShipResult = (ChoiceItem) data.getSerializableExtra("result");
            tv_relationship.setText(relationShipResult.itemName);
            familyVo.relation = relationShipResult.index;
        } else if (requestCode == MyFamilyAddHealthChooseAct.REQUES_CODE) {
            onChooseHealthyTypeResult();
        }
    }

    void onChooseHealthyTypeResult() {

        // Posts the record stored on save success to EventBus subscribers, then closes this
        // screen.
        EventBus.getDefault().post(new FamilyAddEvent(mPrepareSaveFamilyVo));

        finish();
    }

    /**
     * 出生日期
     */
    private void showBirthdayPicker() {

        // The picker always opens on today's date.
        Calendar ca = Calendar.getInstance();
        m_year = ca.get(Calendar.YEAR);
        m_month = ca.get(Calendar.MONTH);
        m_day = ca.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                String sMonthOfYear, sDayOfMonth;
                // DatePicker months are zero-based, so one is added and single digits are
                // zero-padded. For example, year 2001, monthOfYear 0 and dayOfMonth 5 give
                // "2001-01-05".
                if (monthOfYear + 1 <= 9) {
                    sMonthOfYear = "0" + (monthOfYear + 1);
                } else {
                    sMonthOfYear = String.valueOf(monthOfYear + 1);
                }
                if (dayOfMonth <= 9) {
                    sDayOfMonth = "0" + dayOfMonth;
                } else {
                    sDayOfMonth = String.valueOf(dayOfMonth);
                }
                // The label, sTime, familyVo.dob and the m_ fields are updated only when
                // DateUtil.check accepts the built string.
                if (DateUtil.check(year + "-" + sMonthOfYear + "-" + sDayOfMonth)) {// 如果设定的日期合理
                    tv_birthday.setText(year + "-" + sMonthOfYear + "-" + sDayOfMonth);
                    sTime = tv_birthday.getText().toString();
                    familyVo.dob = sTime;
                    m_year = year;
                    m_month = monthOfYear;
                    m_day = dayOfMonth;
                }
            }
        }, m_year, m_month, m_day);

        // Future dates are blocked; the lower bound is 1 Jan 1500, parsed with the same pattern
        // the labels use.
        dialog.getDatePicker().setMaxDate(new Date().getTime());

        long minDateTime = DateUtil.dateTimeStamp("1500-01-01", "yyyy-MM-dd");
        dialog.getDatePicker().setMinDate(minDateTime);
        dialog.show();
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
     * 广播接收
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // Handles results from MyInfoSettingActivity. The "index" extra tells which field was
            // edited, using the same index sent when the editor was opened; an empty value resets
            // the label to its placeholder and stores "".
            if ("com.bs.cloud.pub.chaoyang.info.setting.action".equals(intent.getAction())) {
                String result = intent.getStringExtra("value");
                int index = intent.getIntExtra("index", 0);
                if (index == 1) {//修改姓名
                    if (StringUtil.isEmpty(result)) {
                        result = "";
                        tv_personname.setText("请填写");
                    } else {
                        tv_personname.setText(result);
                    }
                    familyVo.personName = result;
                    // The new name is re-broadcast on another action, restricted to this app's
                    // package by setPackage.
                    Intent intent1 = new Intent("com.bs.cloud.pub.chaoyang.my.name.family");
                    intent1.setPackage(getPackageName());
                    intent1.putExtra("name", result);
                    sendBroadcast(intent1);
                } else if (index == 2) {
                    // Without both picker results, the nationality and card-type checks below
                    // cannot run, so the number is dropped.
                    if (nationalityResult == null || cardTypeResult == null) return;
                    if (familyVo.certificate == null) {
                        familyVo.certificate = new CertificateVo();
                    }
                    if (StringUtil.isEmpty(result)) {
                        result = "";
                        tv_idcard_no.setText("请填写");
                    } else {
                        // The label shows the number formatted by CommonUtil.getCardStr, while
                        // familyVo keeps the raw value.
                        tv_idcard_no.setText(CommonUtil.getCardStr(result));
                        // Only for nationality "01" together with card type "01" are sex and
                        // birthday derived from the number: "男" maps to sex "1" and "女" to "2".
                        // These values overwrite anything already entered for those fields.
                        if ("01".equals(nationalityResult.index) && "01".equals(cardTypeResult.index)) {
                            tv_sex.setText(IDCard.getSex(result));
                            if ("男".equals(tv_sex.getText().toString())) {
                                familyVo.sex = "1";
                            } else if ("女".equals(tv_sex.getText().toString())) {
                                familyVo.sex = "2";
                            }
                            sTime = IDCard.getBirthDay(result);
                            tv_birthday.setText(sTime);
                            familyVo.dob = sTime;
                        }
                    }
                    familyVo.certificate.certificateNo = result;
                } else if (index == 3) {//修改性别
                    if (StringUtil.isEmpty(result)) {
                        result = "";
                        tv_sex.setText("请选择");
                    } else {
                        // A non-empty value must be numeric: 1 shows "男" and any other number
                        // shows "女". The raw string is stored either way.
                        tv_sex.setText(Integer.valueOf(result) == 1 ? "男" : "女");
                    }
                    familyVo.sex = result;
                } else if (index == 5) {//修改手机号码
                    if (StringUtil.isEmpty(result)) {
                        result = "";
                        tv_phone.setText("请填写");
                    } else {
                        tv_phone.setText(result);
                    }
                    familyVo.phoneNo = result;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The field is nulled after unregistering so the receiver cannot be unregistered twice.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Checks only the fields of the given step, in display order, and stops with a toast at the
     * first label still showing its placeholder. Empty label text is not treated as missing.
     */
    private boolean validateData(int step) {
        switch (step) {
            case PAGE_OF_SIGN_1:
                //验证证件信息是否填写
                if ("请选择".equals(tv_nationality.getText().toString())) {
                    Toast.makeText(baseContext, "请选择国籍", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("请选择".equals(tv_idcard_type.getText().toString())) {
                    Toast.makeText(baseContext, "请选择证件类型", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("请填写".equals(tv_idcard_no.getText().toString())) {
                    Toast.makeText(baseContext, "请填写对应证件号", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case PAGE_OF_INFO_2:
                if ("请填写".equals(tv_personname.getText().toString())) {
                    Toast.makeText(baseContext, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("请选择".equals(tv_sex.getText().toString())) {
                    Toast.makeText(baseContext, "请选择性别", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("请选择".equals(tv_birthday.getText().toString())) {
                    Toast.makeText(baseContext, "请选择生日", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("请填写".equals(tv_phone.getText().toString())) {
                    Toast.makeText(baseContext, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if ("请选择".equals(tv_relationship.getText().toString())) {
                    Toast.makeText(baseContext, "请选择关系类型", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 根据不同的step做不同的网络请求
     */
    private void stepTask(final FamilyVo prepareSaveFamilyVo) {
        // Both requests go to the same endpoint and differ only in the X-Service-Method header and
        // the body.
        ArrayMap<String, String> head = new ArrayMap<>();
        ArrayList<Object> body = new ArrayList<>();
        switch (step) {
            case PAGE_OF_SIGN_1://新用户添加家庭成员校验
                head.put("X-Service-Id", "cas.familyService");
                head.put("X-Service-Method", "checkFamilyMember");
                head.put("X-Access-Token", application.getAccessToken());

                // The check body holds one map: the certificate number, type and source.
                body.add(getCheckParams(familyVo));
                break;
            case PAGE_OF_INFO_2://保存家庭成员
                head.put("X-Service-Id", "cas.familyService");
                head.put("X-Service-Method", "saveFamilyMember");
                head.put("X-Access-Token", application.getAccessToken());

                // The save body comes from getParms, a two-element list of a person map and the
                // relation code.
                body = getParms(prepareSaveFamilyVo);

                break;
            default:
                break;
        }
        NetClient.post(baseActivity, "*.jsonRequest", head, body, FamilyVo.class, new NetClient.Listener<FamilyVo>() {

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<FamilyVo> data) {
                dismissLoadingDialog();
                if (data.isSuccess()) {
                    // The branch reads step when the response arrives; step is changed only by
                    // animation callbacks, which start after this point.
                    switch (step) {
                        case PAGE_OF_SIGN_1:
                            // If the check returns a record, it replaces familyVo and setData
                            // locks the fields it already has. Otherwise setData2 shows the
                            // locally entered values, all still editable.
                            if (!data.isEmpty()) {
                                familyVo = data.data;
                                setData(data.data);// 显示已有成员信息
                            } else {
                                setData2(familyVo);
                            }
                            startAnimation();
                            break;
                        case PAGE_OF_INFO_2:
                            if (!data.isEmpty()) {
                                // Copies the mpiId returned by the save into the record before it
                                // is handed on.
                                prepareSaveFamilyVo.mpiId = data.data.mpiId;
                            }

                            mPrepareSaveFamilyVo = prepareSaveFamilyVo;

                            MyFamilyAddHealthChooseAct.open(baseContext, prepareSaveFamilyVo);
                            break;
                        default:
                            break;
                    }
                } else {
                    showToast(data.getToast());
                    // On a business failure, the server's toast is shown and the loading dialog is
                    // closed through the same path as a network failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable t) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Flattens the record into a person map. nationality and a nested certificate map are added
     * only when a certificate exists. The relation code is added as the second list element.
     */
    private ArrayList<Object> getParms(FamilyVo familyVo) {
        ArrayList<Object> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("personName", familyVo.personName);
        map.put("mpiId", familyVo.mpiId);
        map.put("sex", familyVo.sex);
        map.put("dob", familyVo.dob);
        map.put("phoneNo", familyVo.phoneNo);
        map.put("avatar", familyVo.avatar);
        if (familyVo.certificate != null) {
            map.put("nationality", familyVo.certificate.source);
            map.put("certificate", getCheckParams(familyVo));
        }

        list.add(map);
        list.add(familyVo.relation);
        return list;
    }

    /**
     * Returns certificateNo, certificateType and source, or an empty map when the record has no
     * certificate.
     */
    private ArrayMap<String, String> getCheckParams(FamilyVo familyVo) {
        ArrayMap<String, String> certificate = new ArrayMap<>();
        if (familyVo.certificate != null) {
            certificate.put("certificateNo", familyVo.certificate.certificateNo);
            certificate.put("certificateType", familyVo.certificate.certificateType);
            certificate.put("source", familyVo.certificate.source);
        }

        return certificate;
    }
}
