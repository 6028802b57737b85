/*
 * Confirms a submitted booking by listing the department, doctor, organisation, fee, date, time
 * slot, place, patient and card taken from intent extras. onCreate binds the views, reads the
 * extras and fills them in through findView. It then asks MyRecordsActivity.checkIsOpenDocument
 * for a result: codes 0 and 2 open a dialog telling the user to have a record created at the
 * organisation's family doctor signing centre before taking a number. The action bar offers back
 * and a jump to booking history that also closes this screen.
 */
package com.bs.cloud.activity.app.home.appoint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivity;
import com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RegDeptBaseVo;
import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

//挂号成功页面
public class AppointSubmitSuccessActivity extends BaseActivity {

    RegDeptBaseVo regDeptBaseVo;
    RegplansVo regplansVo;
    UserInfoVo userInfoVo;
    AppointNumVo appointNumVo;
    CardVo cardVo;

    @BindView(R.id.tvDept)
    TextView tvDept;
    @BindView(R.id.tvOrg)
    TextView tvOrg;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvAppointDate)
    TextView tvAppointDate;
    @BindView(R.id.tvAppointTime)
    TextView tvAppointTime;
    @BindView(R.id.tvAppointArea)
    TextView tvAppointArea;
    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.tvPersonCard)
    TextView tvPersonCard;
    @BindView(R.id.tvPayType)
    TextView tvPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_submit_success);
        // Binding has to come before findView, which writes into the bound TextViews.
        ButterKnife.bind(this);

        // Read before findView, which dereferences regDeptBaseVo, regplansVo, appointNumVo and
        // userInfoVo; only cardVo has a fallback when absent.
        regDeptBaseVo = (RegDeptBaseVo) getIntent().getSerializableExtra("regDeptBaseVo");
        regplansVo = (RegplansVo) getIntent().getSerializableExtra("regplansVo");
        userInfoVo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        appointNumVo = (AppointNumVo) getIntent().getSerializableExtra("appointNumVo");
        cardVo = (CardVo) getIntent().getSerializableExtra("cardVo");
        findView();

        setListener();
    }

    private void setListener() {
        MyRecordsActivity.checkIsOpenDocument(baseActivity, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only results 0 and 2 lead to the dialog; any other code leaves the screen as it
                // is.
                switch (msg.what) {
                    case 0:
                    case 2:
                        showRegisterFirstDialog();
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("预约挂号");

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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "历史预约";
            }

            // Opens the history list and finishes, so back from history does not come back to this
            // confirmation.
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(baseContext, AppointHistroyActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Two spaces separate department and doctor, and each part goes through
        // StringUtil.notNull.
        tvDept.setText(StringUtil.notNull(regDeptBaseVo.regDeptName) + "  " + StringUtil.notNull(regDeptBaseVo.doctorName));
        tvOrg.setText(StringUtil.notNull(regDeptBaseVo.orgFullName));
        tvFee.setText(regplansVo.getFeeStr());
        tvAppointDate.setText(regplansVo.getWorkDateStr());
        tvAppointTime.setText(appointNumVo.getName());
        tvAppointArea.setText(StringUtil.notNull(regplansVo.address));

        tvPersonName.setText(StringUtil.notNull(userInfoVo.personName));
        // Without a card extra, the patient's own card string from userInfoVo is shown instead.
        if (cardVo == null) {
            tvPersonCard.setText(userInfoVo.getCardShowStr());
        } else {
            tvPersonCard.setText(cardVo.getShowStr());
        }

    }

    /**
     * Builds on the dialog returned by XDialog.showRadioDialog by looking up the views with ids
     * point and toast inside it. The message is written only when point exists. It colours two
     * ranges orange: the organisation name and the name of the signing centre.
     */
    public void showRegisterFirstDialog() {
        Dialog dialog = XDialog.showRadioDialog(baseContext, "预约成功", "", null);

        TextView tvSkip = (TextView) dialog.findViewById(R.id.point);
        TextView tvContent = (TextView) dialog.findViewById(R.id.toast);

        if (tvSkip != null) {
            // Puts 10dp, converted to pixels, between the image set above the text and the text
            // itself.
            tvSkip.setCompoundDrawablePadding(DensityUtil.dip2px(10));
            CommonUtil.setDrawableToTextTop(baseActivity, R.drawable.img_submit_pop_succeed, tvSkip);

            String showStrPre = regDeptBaseVo.orgFullName;
            String showStrFull = "由于您之前未在" + showStrPre + "就诊，请您于预约之日前往此中心的家医签约服务中心，家医助理先为您进行建档，再取号就诊";
            SpannableString ss = new SpannableString(showStrFull);
            ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(tvContent.getContext(), R.color.orange));
            // Offsets are character counts of the fixed prefix plus the name, and each end index
            // is exclusive. With a three-character name: the prefix has 7 characters, so the name
            // spans 7 to 10. The 16-character middle text brings start2 to 26, and the 8-character
            // centre name ends at 34.
            int start = "由于您之前未在".length();
            int end = ("由于您之前未在" + showStrPre).length();
            ss.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int start2 = ("由于您之前未在" + showStrPre + "就诊，请您于预约之日前往此中心的").length();
            int end2 = ("由于您之前未在" + showStrPre + "就诊，请您于预约之日前往此中心的家医签约服务中心").length();
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(ContextCompat.getColor(tvContent.getContext(), R.color.orange));
            ss.setSpan(fcs2, start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvContent.setText(ss);
        }
    }


}
