/*
 * Form screen for adding a card for the user passed in as the "userInfo" extra. A CardVo holds the
 * form state. initDefult seeds it with type "01". The type row opens DicActivity, and the source
 * row opens MyCardCityActivity or MyCardOrgActivity depending on the type. onActivityResult copies
 * each pick back into the CardVo and the labels. The submit action checks the card number and that
 * a source matching the type was picked. saveTask then posts the card and, on success, publishes
 * the CardVo on the default EventBus and closes the screen.
 */
package com.bs.cloud.activity.app.my.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.OrgBaseVo;
import com.bs.cloud.model.card.CardVo;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.BuildConfigUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyCardAddActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell the three pickers apart; each value must stay
     * distinct.
     */
    public static final int REQUEST_HOSPITAL = 1;
    public static final int REQUEST_CARD = 2;
    public static final int REQUEST_CITY = 3;
    UserInfoVo userInfo;
    EditText card;
    RelativeLayout layCardType;
    RelativeLayout layCardSource;
    ImageView cardclear;
    TextView tvCardType;
    TextView tvCardSource;

    /**
     * Last type picked, passed back into DicActivity as its "result" extra so the dialog opens
     * with the current choice.
     */
    ChoiceItem cardTypeResult;
    /**
     * Hospital and city picks are kept separately from cardVo so each survives switching the card
     * type away and back.
     */
    OrgBaseVo hosVo;
    BaseRegionVo cityResult;
    /**
     * Accumulates every field that saveTask sends; cardNo is only filled in at submit time.
     */
    CardVo cardVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard_add);
        userInfo = (UserInfoVo) getIntent().getSerializableExtra("userInfo");
        // findView must run before setListener and initDefult, because both dereference the views
        // it looks up.
        findView();
        setListener();
        initDefult();
    }

    /**
     * Seeds the form with card type "01" and its display text from ModelCache, so the source row
     * starts in city mode.
     */
    private void initDefult() {
        cardVo = new CardVo();
        cardVo.cardType = "01";
        cardVo.cardTypeText = ModelCache.getInstance().getCardTypeStr(cardVo.cardType);
        cardTypeResult = new ChoiceItem(cardVo.cardType, cardVo.cardTypeText);
        tvCardType.setText(cardVo.cardTypeText);

        // In single-city builds a region object is created up front, so the "01" submit check
        // (cityResult != null) passes without ever opening the city picker.
        if (BuildConfigUtil.isSingleCity()) {
            cityResult = new BaseRegionVo();
            cityResult.regionCode = "";
            cityResult.city = "";
            cardVo.source = cityResult.regionCode;
            cardVo.sourceText = cityResult.city;
            tvCardSource.setText(cardVo.sourceText);
        } else {
            tvCardSource.setText("选择城市");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, so earlier choices stay in place.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CARD) {
            cardTypeResult = (ChoiceItem) data.getSerializableExtra("result");
            cardVo.cardType = cardTypeResult.index;
            cardVo.cardTypeText = cardTypeResult.itemName;
            tvCardType.setText(cardVo.cardTypeText);
            // After a type change, the source is restored from the earlier pick for that type. For
            // example, choosing a hospital under "02", then switching to "01" with no city picked,
            // only resets the label to the city prompt. Submit still blocks until a city is
            // chosen, because cityResult is null. Types other than "01" and "02" leave the source
            // untouched.
            switch (cardVo.cardType) {
                case "01":
                    if (cityResult != null) {
                        cardVo.source = cityResult.regionCode;
                        cardVo.sourceText = cityResult.city;
                        tvCardSource.setText(cardVo.sourceText);
                    } else {
                        tvCardSource.setText("选择城市");
                    }
                    break;
                case "02":
                    if (hosVo != null) {
                        cardVo.source = hosVo.orgId;
                        cardVo.sourceText = hosVo.orgFullName;
                        tvCardSource.setText(cardVo.sourceText);
                    } else {
                        tvCardSource.setText("选择医院");
                    }
                    break;
            }

        } else if (requestCode == REQUEST_HOSPITAL) {
            // The hospital picker returns an OrgBaseVo under the "result" key, set by
            // MyCardOrgActivity.selectedBack.
            hosVo = (OrgBaseVo) data.getSerializableExtra("result");
            cardVo.source = hosVo.orgId;
            cardVo.sourceText = hosVo.orgFullName;
            tvCardSource.setText(hosVo.orgFullName);
        } else if (requestCode == REQUEST_CITY) {
            // The city picker returns a BaseRegionVo under the same "result" key, set by
            // MyCardCityActivity.selectedBack.
            cityResult = (BaseRegionVo) data.getSerializableExtra("result");
            cardVo.source = cityResult.regionCode;
            cardVo.sourceText = cityResult.city;
            tvCardSource.setText(cityResult.city);
        }
    }

    private void setListener() {
        EffectUtil.addClickEffect(layCardType);
        layCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                // DicActivity receives the full type list, the current choice and a title; its
                // pick comes back as REQUEST_CARD.
                intent.putExtra("dataList", ModelCache.getInstance().getCardTypeList());
                intent.putExtra("result", cardTypeResult);
                intent.putExtra("title", "卡类型");
                startActivityForResult(intent, REQUEST_CARD);
            }
        });

        EffectUtil.addClickEffect(layCardSource);
        layCardSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The picker opened depends on the current type. For any type other than "01" or
                // "02" the row does nothing.
                switch (cardVo.cardType) {
                    case "01":
                        intent = new Intent(baseContext, MyCardCityActivity.class);
                        startActivityForResult(intent, REQUEST_CITY);
                        break;
                    case "02":
                        intent = new Intent(baseContext, MyCardOrgActivity.class);
                        startActivityForResult(intent, REQUEST_HOSPITAL);
                        break;
                }

            }
        });

        card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input does not
                // shift as text appears or disappears.
                if (card.getText().toString().length() == 0) {
                    cardclear.setVisibility(View.INVISIBLE);
                } else {
                    cardclear.setVisibility(View.VISIBLE);
                }
            }
        });
        cardclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the icon again.
                card.setText("");
            }
        });
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("新增卡");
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
                // The soft keyboard is hidden only when a focused view with a window token exists;
                // otherwise back() runs directly.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                back();
            }
        });
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getString(R.string.submit);
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public void performAction(View view) {

                // Validation order: the number must be non-empty and 4 to 50 characters inclusive.
                // Then a source must match the type. Only then is saveTask called. For example,
                // "123" (length 3) is rejected and "1234" passes.
                String cardStr = card.getText().toString();
                if (TextUtils.isEmpty(cardStr)) {
                    showToast("卡号为空，请输入");
                    return;
                } else if (cardStr.length() < 4 || cardStr.length() > 50) {
                    showToast("卡号数范围必须在4到50位之间");
                    return;
                }
                cardVo.cardNo = cardStr;
                // Each type requires its own source pick. A type outside "01" and "02" skips this
                // check.
                switch (cardVo.cardType) {
                    case "01":
                        if (cityResult == null) {
                            showToast("归属地为空，请选择");
                            return;
                        }
                        break;
                    case "02":
                        if (hosVo == null) {
                            showToast("所属医院为空，请选择");
                            return;
                        }
                        break;
                }

                saveTask();
            }
        });

        // The form views are looked up after the action bar is configured; the submit action only
        // reads them when pressed.
        layCardType = (RelativeLayout) findViewById(R.id.layCardType);
        layCardSource = (RelativeLayout) findViewById(R.id.laySource);
        card = (EditText) findViewById(R.id.card);
        cardclear = (ImageView) findViewById(R.id.cardclear);
        tvCardType = (TextView) findViewById(R.id.tvCardType);
        tvCardSource = (TextView) findViewById(R.id.tvSource);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void saveTask() {
        // The header map selects the remote service and method, here "cas.cardService" and
        // "addCard", and carries the access token.
        ArrayMap<String, String> headMap = new ArrayMap<>();
        headMap.put("X-Service-Id", "cas.cardService");
        headMap.put("X-Service-Method", "addCard");
        headMap.put("X-Access-Token", application.getAccessToken());

        // The request body is a positional list: first the user's mpiId, then a map of the card
        // fields.
        ArrayList<Object> param = new ArrayList<>();
        param.add(userInfo.mpiId);

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cardNo", cardVo.cardNo);
        paramMap.put("source", cardVo.source);
        paramMap.put("sourceText", cardVo.sourceText);
        paramMap.put("cardType", cardVo.cardType);
        paramMap.put("cardTypeText", cardVo.cardTypeText);
        param.add(paramMap);

        // NullModel is the response type, so only the success flag and message of the result are
        // used.
        NetClient.post(baseActivity, "*.jsonRequest", headMap, param, NullModel.class,
                new NetClient.Listener<NullModel>() {

                    @Override
                    public void onPrepare() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            showToast("保存卡成功");

                            // The saved CardVo is broadcast on the default EventBus so subscribers
                            // can react to the new card before this screen closes.
                            EventBus.getDefault().post(cardVo);

                            back();
                        } else {
                            showToast(result.getToast());
                        }
                    }

                    @Override
                    public void onFaile(Throwable ex) {
                        // A transport failure only closes the loading dialog; no message is shown.
                        dismissLoadingDialog();
                    }

                });
    }
}
