/*
 * Booking form for an elderly person's medical examination. The user picks a resident through
 * OldManMedicalAppointChooseAct, picks a date no earlier than tomorrow and confirms; save then
 * posts the resident's mpiId and orgId and the date to the examinationAppoint method.
 * mSelectFamilyVo and mSelectDate carry the two choices from the pickers to save. The continue
 * button is enabled only when the chosen resident has an orgId. A successful booking opens the
 * success screen and closes this one, and the action bar also links to the record list.
 */
package com.bs.cloud.activity.app.home.medicalappoint;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.databinding.ActOldManMedicalAppointBinding;
import com.bs.cloud.model.my.family.PersonGroupVo;
import com.bs.cloud.model.signdoctor.FamilyMemberVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OldManMedicalAppointAct extends BaseFrameActivity implements View.OnClickListener {
    ActOldManMedicalAppointBinding mBinding;
    /**
     * Set only in onActivityResult; stays null until a resident is returned.
     */
    FamilyMemberVo mSelectFamilyVo;
    /**
     * Holds the submission form yyyy-MM-dd; the om_date view holds the display form, and both are
     * written together in onDateSet.
     */
    String mSelectDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_old_man_medical_appoint);
        findView();
    }

    @Override
    public void findView() {
        findActionBarWithBack("老人体检预约");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "预约记录";
            }

            @Override
            public void performAction(View view) {
                // Opens the record list without finishing, so pressing back returns to the form.
                IntentHelper.openClass(baseContext, OldManMedicalAppointRecordAct.class);
            }
        });


        mBinding.omResident.setOnClickListener(this);
        mBinding.omDate.setOnClickListener(this);
        mBinding.omNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.om_resident://选择居民
                // onActivityResult does not check request code 900, so any RESULT_OK result is
                // read as a resident selection.
                IntentHelper.openClassResult(this, OldManMedicalAppointChooseAct.class, 900);
                break;
            case R.id.om_date://选择时间
                Calendar c = Calendar.getInstance();
                // The dialog opens on today's date, taken from c before c is advanced below.
                DatePickerDialog dialog = new DatePickerDialog(baseContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month index 2 with day 5 becomes
                        // "03" and "05", giving mSelectDate "Y-03-05" for year Y.
                        String str_month = String.format(Locale.getDefault(), "%02d", month + 1);
                        String str_date = String.format(Locale.getDefault(), "%02d", dayOfMonth);
                        String str = year + "年" + str_month + "月" + str_date + "日";
                        // 提交用 yyyy-MM-dd，显示用 yyyy年MM月dd日
                        mSelectDate = year + "-" + str_month + "-" + str_date;
                        mBinding.omDate.setText(str);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // 最早可选明天
                c.add(Calendar.DAY_OF_YEAR, 1);
                // The minimum is the current time plus one day, so today and earlier days cannot
                // be picked.
                dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                dialog.show();
                break;
            case R.id.om_next://继续
                // The resident is checked before the date, so with neither chosen only the
                // resident prompt appears.
                if (mSelectFamilyVo == null) {
                    showToast("请选择居民");
                    return;
                }
                // This checks the displayed text rather than mSelectDate; onDateSet fills both at
                // the same moment.
                if (TextUtils.isEmpty(mBinding.omDate.getText().toString())) {
                    showToast("请选择日期");
                    return;
                }
                // save runs only from the dialog's confirm listener, which warns that a booking
                // cannot be cancelled afterwards.
                showDialog("预约后将无法取消!", "是否确定要预约", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // "Key1" is the extra the choose screen fills with the tapped FamilyMemberVo.
            FamilyMemberVo familyVo = (FamilyMemberVo) data.getSerializableExtra("Key1");
            mSelectFamilyVo = familyVo;
            mBinding.omResident.setText(familyVo.personName);
            mBinding.omOrg.setText(familyVo.orgFullName);
            // save sends orgId, so a resident without one leaves the button greyed out and
            // disabled.
            boolean enable = !TextUtils.isEmpty(mSelectFamilyVo.orgId);
            mBinding.omNext.setBackgroundResource(enable ? R.drawable.bigbut_green : R.drawable.bigbut_disable);
            mBinding.omNext.setEnabled(enable);
        }
    }

    public void save() {
        // The headers name the service and method to call and carry the current access token.
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.examinationService");
        heads.put("X-Service-Method", "examinationAppoint");
        heads.put("X-Access-Token", application.getAccessToken());

        // The body is an ordered list holding mpiId, orgId and the date, in that fixed order.
        List<String> bodys = new ArrayList<>();
        bodys.add(mSelectFamilyVo.mpiId);
        bodys.add(mSelectFamilyVo.orgId);
        bodys.add(mSelectDate);

        // The response is typed as a list of PersonGroupVo, but only its success flag is read.
        NetClient.post(baseActivity, "*.jsonRequest", heads, bodys, PersonGroupVo.class, new NetClient.Listener<List<PersonGroupVo>>() {
            @Override
            public void onPrepare() {
                baseActivity.showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<List<PersonGroupVo>> resultModel) {
                baseActivity.dismissLoadingDialog();
                if (resultModel.isSuccess()) {
                    IntentHelper.openClass(baseContext, OldManMedicalAppointSuccessAct.class);
                    finish();
                } else {
                    showToast(resultModel.getToast());
                    // The failure handler is reused so that the loading view is dismissed on a
                    // rejected booking as well.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable throwable) {
                baseActivity.dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void onRefresh() {

    }
}
