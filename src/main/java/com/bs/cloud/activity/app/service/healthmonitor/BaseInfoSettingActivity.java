/*
 * An Android screen for editing a health-monitoring target. It receives a MonTarget through the
 * launching Intent under the key "target" and fills ten text fields from it. The Save action first
 * checks that no field is empty. saveTask then parses the fields back into that same target object
 * and sends it as the body of a JSON request to the "saveMonitorTarget" service method. On a
 * successful result the updated object is posted on the default EventBus. Touching the scroll view
 * hides the soft keyboard.
 */
package com.bs.cloud.activity.app.service.healthmonitor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.healthmonitor.MonTarget;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseInfoSettingActivity extends BaseActivity {

    ScrollView scrollView;
    //收缩压
    EditText etSSY;
    //舒张压
    EditText etSZY;
    EditText etSSYD;
    EditText etSZYD;
    EditText etKFXT;
    EditText etCHXT;
    EditText etXTD;
    EditText etSG;
    EditText etTZ;
    EditText etBS;
    View laySport;

    /**
     * The instance from the Intent. setData reads it, readTargetFromFields overwrites its
     * properties in place, and that same instance is both serialized into the request and posted
     * on EventBus.
     */
    MonTarget target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mon_set);
        // setData and saveTask dereference target without a check, so the launching Intent must
        // carry a MonTarget under "target".
        target = (MonTarget) getIntent().getSerializableExtra("target");
        // findView must run first because setData writes into the EditTexts it assigns, and
        // setListener uses actionBar and scrollView.
        findView();
        setData();
        setListener();
    }

    private void setData() {
        // Each field must pair with the same property here, in readTargetFromFields and in
        // saveTask's map. For example, etSSYD always maps to minsbp.
        etSSY.setText(String.valueOf(target.sbp));
        etSZY.setText(String.valueOf(target.dbp));
        etSSYD.setText(String.valueOf(target.minsbp));
        etSZYD.setText(String.valueOf(target.mindbp));
        etKFXT.setText(String.valueOf(target.midsugar));
        etCHXT.setText(String.valueOf(target.maxsugar));
        etXTD.setText(String.valueOf(target.minsugar));
        etSG.setText(String.valueOf(target.height));
        etTZ.setText(String.valueOf(target.weight));
        etBS.setText(String.valueOf(target.step));
    }

    private void setListener() {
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
        // This Save action has text but no icon (drawable 0). validate only rejects empty fields,
        // so non-numeric input gets past it. That input is then caught as a NumberFormatException
        // in saveTask, which shows the same toast.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                if (validate()) {
                    saveTask();
                } else {
                    Toast.makeText(application, "输入有误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // while the keyboard is dismissed.
                return false;
            }
        });
    }

    /**
     * Only emptiness is checked. A field holding " " passes here, then Integer.parseInt(" ")
     * throws in readTargetFromFields and the save is abandoned.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(etSSY.getText().toString())) return false;
        if (TextUtils.isEmpty(etSZY.getText().toString())) return false;
        if (TextUtils.isEmpty(etSSYD.getText().toString())) return false;
        if (TextUtils.isEmpty(etSZYD.getText().toString())) return false;
        if (TextUtils.isEmpty(etKFXT.getText().toString())) return false;
        if (TextUtils.isEmpty(etCHXT.getText().toString())) return false;
        if (TextUtils.isEmpty(etBS.getText().toString())) return false;
        if (TextUtils.isEmpty(etTZ.getText().toString())) return false;
        if (TextUtils.isEmpty(etSG.getText().toString())) return false;
        if (TextUtils.isEmpty(etXTD.getText().toString())) return false;
        return true;
    }

    @Override
    public void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, so both checks guard the call that
        // hides the keyboard.
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        // Moving focus onto the ScrollView takes it away from the EditText that was being edited.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("目标设定");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        etSSY = (EditText) findViewById(R.id.et_ssy);
        etSZY = (EditText) findViewById(R.id.et_szy);
        etSSYD = (EditText) findViewById(R.id.et_ssyd);
        etSZYD = (EditText) findViewById(R.id.et_szyd);
        etKFXT = (EditText) findViewById(R.id.et_kfxt);
        etCHXT = (EditText) findViewById(R.id.et_chxt);
        etXTD = (EditText) findViewById(R.id.et_xtd);
        etSG = (EditText) findViewById(R.id.et_sg);
        etTZ = (EditText) findViewById(R.id.et_tz);
        etBS = (EditText) findViewById(R.id.et_bs);
        laySport = findViewById(R.id.laySport);
        // The layout is shown or removed according to the BuildConfigUtil.isMonitorShowSport flag.
        // The step field is still validated and saved in either case.
        laySport.setVisibility(BuildConfigUtil.isMonitorShowSport ? View.VISIBLE : View.GONE);
    }

    private void saveTask() {
        // readTargetFromFields writes the edited field values back into target before the map is
        // built, so the request and the EventBus post both carry the new values. Building the map
        // first would send the values loaded in setData.
        try {
            readTargetFromFields();
        } catch (NumberFormatException e) {
            Toast.makeText(application, "输入有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The service id, method name and access token travel in params. The body is a one-element
        // list holding the map of target values, all converted to strings.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("X-Service-Id", "cas.healthMonitorService");
        params.put("X-Service-Method", "saveMonitorTarget");
        params.put("X-Access-Token", application.getAccessToken());
        List<ArrayMap<String, String>> body = new ArrayList<>();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("sbp", String.valueOf(target.sbp));
        map.put("dbp", String.valueOf(target.dbp));
        map.put("minsbp", String.valueOf(target.minsbp));
        map.put("mindbp", String.valueOf(target.mindbp));
        map.put("midsugar", String.valueOf(target.midsugar));
        map.put("maxsugar", String.valueOf(target.maxsugar));
        map.put("minsugar", String.valueOf(target.minsugar));
        map.put("height", String.valueOf(target.height));
        map.put("weight", String.valueOf(target.weight));
        map.put("step", String.valueOf(target.step));
        // id is never edited on this screen. It is passed through unchanged from the target
        // received in the Intent.
        map.put("id", String.valueOf(target.id));
        body.add(map);
        // In the listener, onPrepare shows the loading dialog and both outcome callbacks dismiss
        // it.
        NetClient.post(baseActivity, "*.jsonRequest", params, body, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onFaile(Throwable ex) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                // A response can arrive yet still report failure. In that case the server-supplied
                // message from getToast is shown and nothing is posted on EventBus.
                if (result.isSuccess()) {
                    showToast("保存成功");
                    // Subscribers receive the already-updated target instance, and this activity
                    // stays open.
                    EventBus.getDefault().post(target);
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onPrepare() {
                showLoadingDialog();
            }
        });
    }

    /**
     * Fields are parsed in order, and the first bad one throws. For example, if etSSY holds "130"
     * and etSZY holds "8o", target.sbp becomes 130 before dbp throws. The later properties keep
     * their old values and no request is sent.
     */
    private void readTargetFromFields() {
        target.sbp = Integer.parseInt(etSSY.getText().toString());
        target.dbp = Integer.parseInt(etSZY.getText().toString());
        target.minsbp = Integer.parseInt(etSSYD.getText().toString());
        target.mindbp = Integer.parseInt(etSZYD.getText().toString());
        // The sugar and weight fields accept decimals such as "6.1". The other fields go through
        // Integer.parseInt, which rejects "6.1".
        target.midsugar = Double.parseDouble(etKFXT.getText().toString());
        target.maxsugar = Double.parseDouble(etCHXT.getText().toString());
        target.minsugar = Double.parseDouble(etXTD.getText().toString());
        target.height = Integer.parseInt(etSG.getText().toString());
        target.weight = Double.parseDouble(etTZ.getText().toString());
        target.step = Integer.parseInt(etBS.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
