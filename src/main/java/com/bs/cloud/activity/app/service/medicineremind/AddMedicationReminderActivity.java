/*
 * Lets the user create or edit a medication reminder and save it to a remote drug-reminder
 * service. On start, initData fills the fixed option lists and, when the launching intent carries
 * a DrugNameVo, copies its fields into the form and adds one time row for each daily dose after
 * the first. Clicking a row opens a wheel dialog. The daily-count picker adds or removes time
 * rows, and each row writes its chosen time into stringSelectEatMedicineTime at that row's own
 * index. The save button checks the form, builds a single request map and hands it to submitData,
 * which posts it and, on success, broadcasts an UpdateTodyRemindEvent and closes the screen.
 */
package com.bs.cloud.activity.app.service.medicineremind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.appoint.AppointChangePatientActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.customview.SureOrCancel;
import com.bs.cloud.customview.SureOrCancel2;
import com.bs.cloud.customview.WheelDialog1;
import com.bs.cloud.customview.WheelDialog2;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.healthtools.DrugNameVo;
import com.bs.cloud.model.healthtools.DrugRemindTimes;
import com.bs.cloud.model.healthtools.MedicalNameEvent;
import com.bs.cloud.model.healthtools.UpdateTodyRemindEvent;
import com.bs.cloud.model.my.family.FamilyVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddMedicationReminderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.actionbar)
    DallavanActionBar actionbar;
    @BindView(R.id.tvMedicineName)
    TextView tvMedicineName;
    @BindView(R.id.etMedicineName)
    EditText etMedicineName;
    @BindView(R.id.tvDaySecond)
    TextView tvDaySecond;
    @BindView(R.id.ivSecond)
    ImageView ivSecond;
    @BindView(R.id.rlSecond)
    RelativeLayout rlSecond;
    @BindView(R.id.tvPersonName)
    TextView tvPersonName;
    @BindView(R.id.ivWho)
    ImageView ivWho;
    @BindView(R.id.rlEatMedicinePerson)
    RelativeLayout rlEatMedicinePerson;
    @BindView(R.id.tvEveTotal)
    TextView tvEveTotal;
    @BindView(R.id.etEatMedicineTotal)
    EditText etEatMedicineTotal;
    @BindView(R.id.rlEatTotal)
    RelativeLayout rlEatTotal;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.ivUnit)
    ImageView ivUnit;
    @BindView(R.id.rlUnit)
    RelativeLayout rlUnit;
    @BindView(R.id.tvRemindTime)
    TextView tvRemindTime;
    @BindView(R.id.cbSwitch)
    CheckBox cbSwitch;
    @BindView(R.id.ivRemindTime)
    ImageView ivRemindTime;
    @BindView(R.id.rlRemindTime)
    RelativeLayout rlRemindTime;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.tvEatMedicineTime)
    TextView tvEatMedicineTime;
    @BindView(R.id.ivEatMedicieTime)
    ImageView ivEatMedicieTime;
    @BindView(R.id.rlEatMedicineTime)
    RelativeLayout rlEatMedicineTime;
    @BindView(R.id.llEatMedicineTime)
    LinearLayout llEatMedicineTime;
    @BindView(R.id.btnDrugStorage) //药品库查询
    Button btnDrugStorage;

    private List<String> stringRemindTime;
    private List<String> stringEatMedicineTime;//服药时间或者提醒时间
    private List<String> stringUnit;
    private List<String> stringDayTime;//每日次数
    private List<String> stringHour;//小时
    private List<String> stringMinute;//分钟
    private ArrayList<String> stringListHM;
    private LayoutInflater layoutInflater;
    private UserInfoVo userInfoVo;

    private WheelDialog1 wheelDialog1;//选择滚动条

    /**
     * Chosen dose times, indexed by slot: index 0 belongs to the fixed first row and index i to
     * the row created for dose i+1. Blank strings pad slots that have not been picked yet, so a
     * later slot can be filled first; save refuses any list that still holds a blank.
     */
    private ArrayList<String> stringSelectEatMedicineTime;//用药时间
    /**
     * Id of the person the reminder is for. It starts as the logged-in user and is replaced when
     * another patient comes back from the picker in onActivityResult.
     */
    private String mpiId;
    private DrugNameVo drugNameVo;
    /**
     * Set only when editing an existing reminder. Save sends it only when it is non-empty.
     */
    private String drugRemindId;

    /**
     * ButterKnife must bind the views before findView, initListener and initData run, because all
     * three touch the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medication_reminder);
        ButterKnife.bind(this);
        findView();
        initListener();
        initData();
    }

    /**
     * Routes every selectable row and both buttons to the shared onClick switch, and adds a press
     * effect to the rows.
     */
    private void initListener() {
        rlSecond.setOnClickListener(this);
        rlEatMedicinePerson.setOnClickListener(this);
        rlEatMedicineTime.setOnClickListener(this);
        rlEatTotal.setOnClickListener(this);
        rlUnit.setOnClickListener(this);
        rlRemindTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDrugStorage.setOnClickListener(this);//药品库
        EffectUtil.addClickEffect(rlSecond);
        EffectUtil.addClickEffect(rlEatMedicinePerson);
        EffectUtil.addClickEffect(rlEatMedicineTime);
        EffectUtil.addClickEffect(rlEatTotal);
        EffectUtil.addClickEffect(rlUnit);
        EffectUtil.addClickEffect(rlRemindTime);
    }

    private void initData() {
        // One WheelDialog1 is shared by the count, unit and advance pickers. Each click resets its
        // data and its callback before showing it, so only the most recently set callback receives
        // the choice.
        wheelDialog1 = new WheelDialog1(this, null, 0);
        stringDayTime = new ArrayList<>();
        stringEatMedicineTime = new ArrayList<>();

        stringRemindTime = new ArrayList<>();
        stringUnit = new ArrayList<>();
        stringHour = new ArrayList<>();
        stringMinute = new ArrayList<>();

        stringListHM = new ArrayList<>();
        stringSelectEatMedicineTime = new ArrayList<>();

        // Used to inflate the extra dose-time rows, both here in edit mode and in the daily-count
        // picker.
        layoutInflater = LayoutInflater.from(baseContext);
        mpiId = application.getUserInfo().mpiId;
        tvPersonName.setText("自己");//默认是自己
        userInfoVo = application.getUserInfo();//将用户信息保存起来

        // Position i holds the label for i+1 doses a day. The code relies on this in both
        // directions: indexOf(label)+1 gives the count, and get(count-1) gives the label.
        stringDayTime.add("每日1次");
        stringDayTime.add("每日2次");
        stringDayTime.add("每日3次");
        stringDayTime.add("每日4次");
        stringDayTime.add("每日5次");
        stringDayTime.add("每日6次");
        stringDayTime.add("每日7次");
        stringDayTime.add("每日8次");
        stringDayTime.add("每日9次");
        stringDayTime.add("每日10次");

        //服药提醒时间
        stringEatMedicineTime.add("5分钟");
        stringEatMedicineTime.add("15分钟");
        stringEatMedicineTime.add("30分钟");

        stringRemindTime.add("用药前5分钟");
        stringRemindTime.add("用药前15分钟");
        stringRemindTime.add("用药前30分钟");

        stringUnit.add("片");
        stringUnit.add("包");
        stringUnit.add("克");
        stringUnit.add("颗");
        stringUnit.add("粒");
        stringUnit.add("支");
        stringUnit.add("毫克");
        stringUnit.add("毫升");


        // Builds two-digit strings, so 7 becomes "07". Minutes take all sixty values; hours take
        // only the values below 23.
        for (int i = 0; i < 60; i++) {
            String time = "";
            if (i < 10) {
                time = "0" + i;
            } else {
                time = String.valueOf(i);
            }
            if (i < 23) {
                stringHour.add(time);
            }
            stringMinute.add(time);
        }
        // A DrugNameVo extra switches the screen into edit mode and pre-fills every field from it.
        // Without the extra the form starts empty for a new reminder.
        drugNameVo = (DrugNameVo) getIntent().getSerializableExtra("drugNameVo");
        if (drugNameVo != null) {//初始化
            // Shows the literal label for the logged-in user, and the stored person name for
            // anyone else.
            if (TextUtils.equals(application.getUserInfo().mpiId, drugNameVo.mpiId)) {
                tvPersonName.setText("自己");
            } else {
                tvPersonName.setText(drugNameVo.personName);
            }
            etMedicineName.setText(drugNameVo.drugName);
            // The stored frequency string is parsed and shifted to a zero-based index: "3" selects
            // "每日3次". It must parse to a value from 1 to 10, or get throws.
            tvDaySecond.setText(stringDayTime.get(Integer.parseInt(drugNameVo.everyDayFrequency) - 1));
            for (DrugRemindTimes item : drugNameVo.drugremindTimesList) {
                stringSelectEatMedicineTime.add(item.remindTime);
            }
            etEatMedicineTotal.setText(drugNameVo.quantityEveryTime);
            // The same ModelCache lookup is applied again on save to the unit text shown here.
            tvUnit.setText(ModelCache.getInstance().getEatMedicineUnit(drugNameVo.quantityUnitEveryTime));
            if ("1".equals(drugNameVo.remindFlag)) {
                cbSwitch.setChecked(true);
            } else {
                cbSwitch.setChecked(false);
            }
            // The advance text is shown exactly as stored. On save it is looked up in
            // stringRemindTime, and text that matches none of the three labels sends no
            // remindAdvance.
            tvRemindTime.setText(drugNameVo.remindAdvanceText);
            drugRemindId = drugNameVo.drugRemindId;

            // Slot 0 goes to the fixed first row, so the stored reminder must hold at least one
            // remind time.
            tvEatMedicineTime.setText(stringSelectEatMedicineTime.get(0));
            // Adds one inflated row for each dose after the first. With a frequency of 3, rows for
            // slots 1 and 2 are added. A row whose slot has no stored time is left empty.
            for (int i = 1; i < Integer.parseInt(drugNameVo.everyDayFrequency); i++) {
                View view = layoutInflater.inflate(R.layout.item_eat_medicine_time, null);
                TextView textView = (TextView) view.findViewById(R.id.tvEatMedicineTime);
                textView.setTag(i);
                if (i < stringSelectEatMedicineTime.size()) {
                    textView.setText(stringSelectEatMedicineTime.get(i));
                }
                llEatMedicineTime.addView(view);

                // Each row's listener captures its own slot index, so a later pick replaces that
                // slot rather than appending.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WheelDialog2 newWheelDialog1 = new WheelDialog2(baseContext);
                        newWheelDialog1.setDatas(textView.getText().toString().trim());
                        newWheelDialog1.setSureOrCancel(new SureOrCancel2<String>() {
                            @Override
                            public void sure(String s) {
                                textView.setText(s);
                                // Replaces slot finalI in place. For example, list ["08:00"] with
                                // finalI 2 has nothing removed, is padded to ["08:00",""], and
                                // then gets "12:00" inserted at 2.
                                if (stringSelectEatMedicineTime.size() > finalI) {
                                    stringSelectEatMedicineTime.remove(finalI);
                                }
                                while (stringSelectEatMedicineTime.size() < finalI) {
                                    stringSelectEatMedicineTime.add("");
                                }
                                stringSelectEatMedicineTime.add(finalI, s);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        newWheelDialog1.showDialog();

                    }
                });
            }
        }
    }


    @Override
    public void findView() {
        findActionBar();
        // Sets the title and a back action that simply finishes the screen, without saving.
        actionBar.setTitle("手动添加用药记录");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlSecond:
                // Preselects the wheel at the label currently shown. indexOf gives -1 when the
                // text matches no label.
                wheelDialog1.setDatas(stringDayTime, stringDayTime.indexOf(tvDaySecond.getText().toString().trim()));
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String s) {
                        // Picking the count already shown does nothing, so existing rows and
                        // chosen times are kept.
                        if (TextUtils.equals(tvDaySecond.getText().toString().trim(), s)) {
                        } else {
                            tvDaySecond.setText(s);

                            // The arithmetic treats child index i of llEatMedicineTime as dose
                            // slot i, and leaves index+1 children. For example, going from 3
                            // children to "每日1次" (index 0) removes the 2 views starting at child
                            // 1.
                            int index = stringDayTime.indexOf(s);
                            int childTotal = llEatMedicineTime.getChildCount();
                            if (index < childTotal) {
                                llEatMedicineTime.removeViews(index + 1, childTotal - index - 1);
                                // Walks downward from the end so removals do not shift indices
                                // that are still to be visited. Every time above the new highest
                                // slot is dropped.
                                for (int i = stringSelectEatMedicineTime.size() - 1; i > index; i--) {
                                    if (stringSelectEatMedicineTime.size() > i) {
                                        stringSelectEatMedicineTime.remove(i);
                                    }
                                }
                            } else {
                                // 补齐缺少的用药时间行
                                for (int i = childTotal; i <= index; i++) {
                                    View view = layoutInflater.inflate(R.layout.item_eat_medicine_time, null);
                                    final TextView textView = (TextView) view.findViewById(R.id.tvEatMedicineTime);
                                    textView.setTag(i);
                                    llEatMedicineTime.addView(view);

                                    final int finalI = i;
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WheelDialog2 newWheelDialog1 = new WheelDialog2(baseContext);
                                            newWheelDialog1.setDatas(textView.getText().toString().trim());
                                            newWheelDialog1.setSureOrCancel(new SureOrCancel2<String>() {
                                                @Override
                                                public void sure(String s) {
                                                    textView.setText(s);
                                                    // Same in-place replacement as the other rows: slot
                                                    // finalI is overwritten, not appended. Earlier
                                                    // unfilled slots are padded with blanks before
                                                    // inserting at finalI.
                                                    if (stringSelectEatMedicineTime.size()>finalI) {
                                                        stringSelectEatMedicineTime.remove(finalI);
                                                    }
                                                    while (stringSelectEatMedicineTime.size() < finalI) {
                                                        stringSelectEatMedicineTime.add("");
                                                    }
                                                    stringSelectEatMedicineTime.add(finalI,s);

                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                            newWheelDialog1.showDialog();

                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
                wheelDialog1.showDialog();
                break;

            case R.id.rlEatMedicinePerson:
                //切换用药人
                Intent intent = new Intent(baseContext, AppointChangePatientActivity.class);
                intent.putExtra("userInfo", userInfoVo);
                startActivityForResult(intent, 1);
                break;

            case R.id.rlEatMedicineTime:
                // The fixed first row always writes slot 0: it replaces an existing entry, or
                // inserts into an empty list, so later slots keep their positions.
                WheelDialog2 newWheelDialog1 = new WheelDialog2(baseContext);
                newWheelDialog1.setDatas(tvEatMedicineTime.getText().toString().trim());
                newWheelDialog1.setSureOrCancel(new SureOrCancel2<String>() {
                    @Override
                    public void sure(String s) {
                        tvEatMedicineTime.setText(s);
                        if (stringSelectEatMedicineTime.size() > 0) {
                            stringSelectEatMedicineTime.remove(0);
                        }
                        stringSelectEatMedicineTime.add(0, s);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                newWheelDialog1.showDialog();


                break;

            case R.id.rlUnit:
                // Unit choice only updates the label; it is converted for the request at save
                // time.
                wheelDialog1.setDatas(stringUnit, stringUnit.indexOf(tvUnit.getText().toString().trim()));
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String s) {
                        tvUnit.setText(s);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                wheelDialog1.showDialog();
                break;
            case R.id.rlRemindTime:
                // Stores the full label, such as "用药前15分钟". Save maps its position in
                // stringRemindTime to the minute value it sends.
                wheelDialog1.setDatas(stringRemindTime, stringRemindTime.indexOf(tvRemindTime.getText().toString().trim()));
                wheelDialog1.setSureOrCancel(new SureOrCancel() {
                    @Override
                    public void sure(String s) {
                        tvRemindTime.setText(s);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                wheelDialog1.showDialog();
                break;

            case R.id.btnSave:
                // The service receives a list that holds exactly one reminder map.
                ArrayList<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
                Map<String, Object> map = new HashMap<>();

                // Checks run in form order and stop at the first failure, so only one toast
                // appears for each tap.
                if (TextUtils.isEmpty(etMedicineName.getText().toString().trim())) {
                    showToast("请输入药品名称");
                    return;
                }

                // The chosen daily count must equal the number of times filled in. A blank row
                // leaves the list short or holds an empty entry, so saving is refused until every
                // row has a time.
                int sendData = stringDayTime.indexOf(tvDaySecond.getText().toString().trim()) + 1;
                if (sendData != stringSelectEatMedicineTime.size() || stringSelectEatMedicineTime.contains("")) {
                    showToast("您还有用药时间没有选择");
                    return;
                }

                // Only emptiness is checked; the quantity text is sent as typed.
                if (TextUtils.isEmpty(etEatMedicineTotal.getText().toString().trim())) {
                    showToast("请输入用量");
                    return;
                }

                if (TextUtils.isEmpty(tvUnit.getText().toString().trim())) {
                    showToast("请输入用量单位");
                    return;
                }
                map.put("productCode","YOUR_PRODUCT_CODE");
                map.put("mpiId", mpiId);//用药人id
                // Present only for a reminder opened for editing; a new reminder omits the key.
                if (!TextUtils.isEmpty(drugRemindId)) {
                    map.put("drugRemindId", drugRemindId);
                }
                map.put("drugName", etMedicineName.getText().toString().trim());
                // Sent as an integer one higher than the label's position, for example "每日2次"
                // gives 2. The earlier check already tied it to the number of chosen times.
                map.put("everyDayFrequency", stringDayTime.indexOf(tvDaySecond.getText().toString().trim()) + 1);//每日用药次数，
                map.put("quantityEveryTime", etEatMedicineTotal.getText().toString().trim());
                map.put("quantityUnitEveryTime", ModelCache.getInstance().getEatMedicineUnit(tvUnit.getText().toString().trim()));
                // The checkbox state is sent as the string "1" or "0", the same encoding that edit
                // mode reads back from remindFlag.
                if (cbSwitch.isChecked()) {
                    map.put("remindFlag", "1");
                } else {
                    map.put("remindFlag", "0");
                }

                // Each chosen time becomes its own {"remindTime": time} map, in slot order, so
                // slot 0 comes first.
                List<Map<String, Object>> listMap = new ArrayList<>();
                for (String item : stringSelectEatMedicineTime) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("remindTime", item);
                    listMap.add(hashMap);
                }
                map.put("drugremindTimesList", listMap);

                // Positions 0, 1 and 2 send "5", "15" and "30". Any other index, including -1 for
                // unmatched text, leaves remindAdvance out of the request.
                int remindTimeIndex = stringRemindTime.indexOf(tvRemindTime.getText().toString().trim());
                switch (remindTimeIndex) {
                    case 0://5分钟
                        map.put("remindAdvance", "5");
                        break;
                    case 1://15分钟
                        map.put("remindAdvance", "15");
                        break;
                    case 2://30分钟
                        map.put("remindAdvance", "30");
                        break;
                }
                map.put("remindStyle", "01");

                arrayList.add(map);
                submitData(arrayList);
                break;

            case R.id.btnDrugStorage://药品库
                // Opens the search screen with a page address and a title as extras. The drug name
                // reaches this screen separately, through a MedicalNameEvent.
                Intent intent1 = new Intent(baseContext, MedicalSearchActivity.class);
                intent1.putExtra("url", "https://drugs.example/ckbserver/view/medication");
                intent1.putExtra("title", "药品查询");
                startActivity(intent1);
                break;


        }
    }

    /**
     * Posts the request list with header values that name the remote service and method and carry
     * the current access token.
     */
    private void submitData(ArrayList<Map<String, Object>> arrayList) {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.drugRemindService");
        header.put("X-Service-Method", "saveDrugRemind");
        header.put("X-Access-Token", application.getAccessToken());
        NetClient.post(baseActivity, "*.jsonRequest", header, arrayList, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                // The title spinner and the loading dialog start here and are stopped at the start
                // of onSuccess.
                actionBar.startTitleRefresh();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                actionBar.endTitleRefresh();
                dismissLoadingDialog();
                // On success the toast wording depends on whether the screen was opened for
                // editing. Other screens receive UpdateTodyRemindEvent before this one finishes.
                if (result.isSuccess()) {
                    if (drugNameVo != null) {
                        showToast("修改用药提醒成功");
                    } else {
                        showToast("添加用药提醒成功");
                    }
                    EventBus.getDefault().post(new UpdateTodyRemindEvent());//更新用药提醒内容当前用药提醒内容
                    finish();
                } else {
                    // A rejected result shows the server's message and then goes through onFaile,
                    // so both failure paths end at the error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                showErrorView();
            }
        });
    }

    /**
     * Runs on the main thread because it writes straight into the name field. It fills in the name
     * carried by a MedicalNameEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMedicineName(MedicalNameEvent event) {
        etMedicineName.setText(event.medicineName);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this screen once it is destroyed.
        EventBus.getDefault().unregister(AddMedicationReminderActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the patient picker started from rlEatMedicinePerson. A cancelled
        // picker returns no data and changes nothing.
        if (requestCode == 1 && data != null) {//获取新的就诊人信息
            FamilyVo familyVo = (FamilyVo) data.getSerializableExtra("userInfo");
            if (familyVo != null) {
                // Keeping the returned FamilyVo means the next picker launch passes the current
                // patient, and mpiId follows the same choice into the save request.
                userInfoVo = familyVo;
                if (TextUtils.equals(application.getUserInfo().mpiId, familyVo.mpiId)) {
                    tvPersonName.setText("自己");
                } else {
                    tvPersonName.setText(familyVo.personName);
                }
                mpiId = familyVo.mpiId;
            }
        }
    }
}
