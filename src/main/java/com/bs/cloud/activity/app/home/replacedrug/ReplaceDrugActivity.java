/*
 * Shows a fee comparison for one drug, whose name arrives as the intent extra "key1", against a
 * fixed table of unit prices. findView binds the views and listeners, then initData fills both
 * price rows from hard-coded values and sets ybzf and ybzf1 non-zero only when a paired drug
 * exists. Editing the quantity recalculates the row totals in afterTextChanged, and the drug_query
 * button computes the price difference and a weighted difference from the two unit prices. Every
 * amount is parsed back from the unit-price TextViews, so initData must have filled them before
 * any calculation.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.selverio.healthy.utils.JKJCIntentHelper;

/**
 * 医耗联动药品替换计算器
 */

public class ReplaceDrugActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Unsuffixed views and DrulName1 describe the first drug row, views ending in 1 plus DrulName2
     * and DrulName3 the paired row; Druldj and Druldj1 hold the unit prices that every calculation
     * parses back as numbers, DrulSum and DrulSum1 the quantity totals, DrulSum2 and DrulSum3 the
     * query results.
     */
    TextView DrulName,DrulName1,DrulName2,DrulName3,Drulgg,Drulgg1,Druldw,Druldw1,Druldj,Druldj1,Drulcj,Drulcj1,DrulSum,DrulSum1,DrulSum2,DrulSum3;
    Button but,but1;
    EditText DrulNum;
    RelativeLayout DrulNamese;
    /**
     * Selected drug name from the intent; null means nothing was chosen, and every calculation
     * path checks it first. initData matches it by exact string equality.
     */
    String Drug;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static ReplaceDrugActivity instance;

    /**
     * The four names that have a paired comparison row; they use full-width parentheses, so a name
     * written with ASCII parentheses, like those in the default-case table, does not match them.
     */
    public final String ATFT="阿托伐他汀钙片（薄膜衣）";
    public final String BHSA="苯磺酸氨氯地平片";
    public final String LSQL="硫酸氢氯吡格雷片（薄膜衣）";
    public final String LSTJ="氯沙坦钾片";
    /**
     * Both stay 0 until initData matches one of the four paired names, then become 0.1 and 0.19;
     * ybzf being non-zero is the test used elsewhere for whether a paired row was loaded.
     */
    public double ybzf=0;
    public double ybzf1=0;

    /**
     * 加载主界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_replacedrug);
        // findView also reads the intent and runs initData, so the screen is fully populated once
        // this returns.
        findView();
    }

    /**
     * 设置动作条
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("医耗联动药品费用试算");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view) {
                finish();
                back();
            }

            @Override
            public String getText() {
                return null;
            }
        });

        DrulNum=(EditText)findViewById(R.id.DrulNum);
        DrulNamese=(RelativeLayout)findViewById(R.id.DrulNamese);
        DrulName=(TextView)findViewById(R.id.DrulName);
        DrulName1=(TextView)findViewById(R.id.DrulName1);
        DrulName2=(TextView)findViewById(R.id.DrulName2);
        DrulName3=(TextView)findViewById(R.id.DrulName3);
        Drulgg=(TextView)findViewById(R.id.Drulgg);
        Drulgg1=(TextView)findViewById(R.id.Drulgg1);
        Druldw=(TextView)findViewById(R.id.Druldw);
        Druldw1=(TextView)findViewById(R.id.Druldw1);
        Druldj=(TextView)findViewById(R.id.Druldj);
        Druldj1=(TextView)findViewById(R.id.Druldj1);
        Drulcj=(TextView)findViewById(R.id.Drulcj);
        Drulcj1=(TextView)findViewById(R.id.Drulcj1);
        DrulSum=(TextView)findViewById(R.id.DrulSum);
        DrulSum1=(TextView)findViewById(R.id.DrulSum1);
        DrulSum2=(TextView)findViewById(R.id.DrulSum2);
        DrulSum3=(TextView)findViewById(R.id.DrulSum3);
        but=(Button)findViewById(R.id.drug_query);
        but1=(Button)findViewById(R.id.drug_query1);

        // Passes this activity as listener for the query button, the drug-picker row and the
        // quantity field; onClick has no case for DrulNum, so its clicks reach the default branch.
        setClick(this, R.id.drug_query, R.id.DrulNamese, R.id.DrulNum);

        // Returns false for every key, so the EditText keeps its normal key handling.
        DrulNum.setOnKeyListener(new View.OnKeyListener() {//对键盘点击事件进行监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Gaining focus clears the quantity, which fires afterTextChanged with an empty string and
        // leaves the totals as they were; losing focus with an empty field restores "1", which
        // recomputes the totals for one unit.
        DrulNum.setOnFocusChangeListener(new View.OnFocusChangeListener()  {
            @Override
            public void onFocusChange(View v, boolean hasFoucus) {
                if (hasFoucus){
                    DrulNum.setText("");
                }else if ("".equals(DrulNum.getText().toString())){
                    DrulNum.setText("1");
                }
            }
        });
        DrulNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, including those the focus listener makes, so with no
                // drug selected the toast can appear just from focusing the field.
                if(Drug==null){
                    showToast("请先选择药品");
                    return;
                }

                if("".equals(s.toString())){
                    return;
                }else {
                    // Total is unit price times quantity rounded to cents, e.g. 3.88 × 3 = 11.64;
                    // the paired total is refreshed only when ybzf shows a paired row exists.
                    double jinbi=FormatDouble(Double.valueOf(Druldj.getText().toString()) * Double.valueOf(s.toString()));

                    DrulSum.setText("￥" + Double.toString(jinbi));
                    if (ybzf!=0){
                        double lianbi=FormatDouble(Double.valueOf(Druldj1.getText().toString()) * Double.valueOf(s.toString()));
                        DrulSum1.setText("￥" + Double.toString(lianbi));
                    }
                }
            }
        });

        // Read before initData, which returns at once when the extra is absent.
        Drug=(String)getIntent().getSerializableExtra("key1");
        DrulName.setText(Drug);
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.DrulNamese:                //选择替代药
                // Opens the ReplaceDrugAct screen through the helper.
                JKJCIntentHelper.openClass(baseActivity, ReplaceDrugAct.class);
                break;

            case R.id.drug_query://试算
                // Checked in order: a drug, a paired row (ybzf non-zero) and a non-empty quantity
                // are all required before any result is written.
                if (Drug==null){
                    showToast("请先选择药品");
                    return;
                }
                if (ybzf==0){
                    showToast("无对应规格替代药品");
                    return;
                }
                if("".equals(DrulNum.getText().toString())) {
                    showToast("请输入数量");
                    return;
                }
                String num=DrulNum.getText().toString();
                double jbjg = FormatDouble(Double.valueOf(Druldj.getText().toString()) * Double.valueOf(num));
                double lbjg = FormatDouble(Double.valueOf(Druldj1.getText().toString()) * Double.valueOf(num));

                // Example for ATFT with quantity 1: jbjg = 3.88, lbjg = 25.16, so the difference
                // is 21.28.
                String zhek=String.valueOf(FormatDouble(lbjg-jbjg));
                // The factors 0.19 and 0.1 are literals equal to the values initData gives ybzf1
                // and ybzf, not reads of those fields; for ATFT with quantity 1, 25.16 × 0.19 −
                // 3.88 × 0.1 = 4.7804 − 0.388 = 4.3924, shown as 4.39.
                String lxbz=String.valueOf(FormatDouble(lbjg*0.19-jbjg*.1));
                DrulSum2.setText("￥"+zhek);
                DrulSum3.setText("￥"+lxbz);
                break;


            default:
                break;
        }
    }

    /**
     * 获取替代药品数据
     */
    public void initData(){
        // The string switch below calls equals on Drug, so the null case has to return first.
        if (Drug==null)return;
        // Shows the query button and hides drug_query1 whenever a name is present, even if no
        // table row matches it.
        but.setVisibility(View.VISIBLE);
        but1.setVisibility(View.GONE);
        // Two-step lookup: the name is mapped to an index here, then the index picks the
        // hard-coded row; -1 means no paired drug.
        int art=-1;
        switch (Drug){
            case ATFT:
                art=0;
                break;
            case BHSA:
                art=1;
                break;
            case LSQL:
                art=2;
                break;
            case LSTJ:
                art=3;
                break;
        }
        switch (art){
            case 0://阿托伐他汀钙片（薄膜衣）
                DrulName1.setText("阿乐");
                Drulgg.setText("10mg*7片");
                Druldw.setText("盒");
                Druldj.setText("3.88");
                Drulcj.setText("北京嘉林");
                // Each paired case fills both rows and presets the totals for a quantity of 1,
                // equal to the unit prices.
                ybzf=0.1;
                DrulSum.setText("￥3.88");
                DrulName2.setText("阿托伐他汀钙片（薄膜衣）");
                DrulName3.setText("立普妥");
                Drulgg1.setText("10mg*7片");
                Druldw1.setText("盒");
                Druldj1.setText("25.16");
                Drulcj1.setText("辉瑞制药");
                ybzf1=0.19;
                DrulSum1.setText("￥25.16");
                break;
            case 1://苯磺酸氨氯地平片
                DrulName1.setText("无");
                Drulgg.setText("5mg*28片");
                Druldw.setText("盒");
                Druldj.setText("4.16");
                Drulcj.setText("浙江京新");
                ybzf=0.1;
                DrulSum.setText("￥4.16");
                DrulName2.setText("苯磺酸氨氯地平片");
                DrulName3.setText("络活喜");
                Drulgg1.setText("5mg*28片");
                Druldw1.setText("盒");
                Druldj1.setText("91.28");
                Drulcj1.setText("辉瑞制药");
                ybzf1=0.19;
                DrulSum1.setText("￥91.28");
                break;
            case 2://硫酸氢氯吡格雷片（薄膜衣）
                DrulName1.setText("泰嘉");
                Drulgg.setText("75mg*7片");
                Druldw.setText("盒");
                Druldj.setText("22.26");
                Drulcj.setText("深圳信立泰");
                ybzf=0.1;
                DrulSum.setText("￥22.26");
                DrulName2.setText("硫酸氢氯吡格雷片(薄膜衣)");
                DrulName3.setText("波立维");
                Drulgg1.setText("75mg*7片");
                Druldw1.setText("盒");
                Druldj1.setText("91.70");
                Drulcj1.setText("法国赛诺菲");
                ybzf1=0.19;
                DrulSum1.setText("￥91.70");
                break;
            case 3://氯沙坦钾
                DrulName1.setText("无");
                Drulgg.setText("0.1g*14片");
                Druldw.setText("盒");
                Druldj.setText("24.99");
                Drulcj.setText("浙江华海");
                ybzf=0.1;
                DrulSum.setText("￥24.99");
                DrulName2.setText("氯沙坦钾片(薄膜衣)");
                DrulName3.setText("无");
                Drulgg1.setText("0.1g*14片");
                Druldw1.setText("盒");
                Druldj1.setText("91.78");
                Drulcj1.setText("杭州默沙东制药");
                ybzf1=0.19;
                DrulSum1.setText("￥91.78");
                break;
            // Names without a pair: warn, then fill only the first row from a second name-to-index
            // table; ybzf keeps its earlier value (0 on the first run), so the query button keeps
            // refusing.
            default:
                showToast("无对应规格替代药品");
                int val=-1;
                switch (Drug){
                    case "厄贝沙坦片":
                        val=0;
                        break;
                    case "厄贝沙坦片(薄膜衣)":
                        val=1;
                        break;
                    case "厄贝沙坦氢氯噻嗪片":
                        val=2;
                        break;
                    case "厄贝沙坦氢氯噻嗪片(薄膜衣)":
                        val=3;
                        break;
                    case "厄贝沙坦氢氯噻嗪胶囊":
                        val=4;
                        break;
                    case "厄贝沙坦氢氯噻嗪分散片":
                        val=5;
                        break;
                    case "瑞舒伐他汀钙胶囊":
                        val=6;
                        break;
                    case "瑞舒伐他汀钙片":
                        val=7;
                        break;
                    case "瑞舒伐他汀钙片(薄膜衣)":
                        val=8;
                        break;
                    case "苯磺酸氨氯地平分散片":
                        val=9;
                        break;
                    case "苯磺酸氨氯地平胶囊":
                        val=10;
                        break;
                    case "赖诺普利片":
                        val=11;
                        break;
                    case "福辛普利钠片":
                        val=12;
                        break;
                    case "马来酸依那普利片":
                        val=13;
                        break;
                }
                // A name outside both tables leaves val at -1, so no case runs and the row views
                // keep whatever text they already had.
                switch (val){
                    case 0:
                        DrulName1.setText("无");
                        Drulgg.setText("75mg*42片");
                        Druldw.setText("盒");
                        Druldj.setText("8.37");
                        Drulcj.setText("浙江华海");
                        DrulSum.setText("￥8.37");
                        break;
                    case 1:
                        DrulName1.setText("安博维");
                        Drulgg.setText("0.15g*7片");
                        Druldw.setText("盒");
                        Druldj.setText("22.24");
                        Drulcj.setText("法国赛诺菲");
                        DrulSum.setText("￥22.24");
                        break;
                    case 2:
                        DrulName1.setText("无");
                        Drulgg.setText("28片");
                        Druldw.setText("盒");
                        Druldj.setText("29.76");
                        Drulcj.setText("浙江华海");
                        DrulSum.setText("￥29.76");
                        break;
                    case 3:
                        DrulName1.setText("安博诺");
                        Drulgg.setText("7片");
                        Druldw.setText("盒");
                        Druldj.setText("25.70");
                        Drulcj.setText("法国赛诺菲");
                        DrulSum.setText("￥25.70");
                        break;
                    case 4:
                        DrulName1.setText("安利博");
                        Drulgg.setText("10片");
                        Druldw.setText("盒");
                        Druldj.setText("10.89");
                        Drulcj.setText("元和药业");
                        DrulSum.setText("￥10.89");
                        break;
                    case 5:
                        DrulName1.setText("无");
                        Drulgg.setText("10片");
                        Druldw.setText("盒");
                        Druldj.setText("13.24");
                        Drulcj.setText("江苏万高");
                        DrulSum.setText("￥13.24");
                        break;
                    case 6:
                        DrulName1.setText("无");
                        Drulgg.setText("10mg*10片");
                        Druldw.setText("盒");
                        Druldj.setText("61.64");
                        Drulcj.setText("海南通用");
                        DrulSum.setText("￥61.64");
                        break;
                    case 7:
                        DrulName1.setText("无");
                        Drulgg.setText("10mg*28片");
                        Druldw.setText("盒");
                        Druldj.setText("21.80");
                        Drulcj.setText("浙江京新");
                        DrulSum.setText("￥21.80");
                        break;
                    case 8:
                        DrulName1.setText("无");
                        Drulgg.setText("10mg*10片");
                        Druldw.setText("盒");
                        Druldj.setText("28.00");
                        Drulcj.setText("浙江海正");
                        DrulSum.setText("￥28.00");
                        break;
                    case 9:
                        DrulName1.setText("无");
                        Drulgg.setText("5mg*14片");
                        Druldw.setText("盒");
                        Druldj.setText("18.28");
                        Drulcj.setText("南通久和");
                        DrulSum.setText("￥18.28");
                        break;
                    case 10:
                        DrulName1.setText("平能");
                        Drulgg.setText("5mg*20片");
                        Druldw.setText("盒");
                        Druldj.setText("21.98");
                        Drulcj.setText("南通华山");
                        DrulSum.setText("￥21.98");
                        break;
                    case 11:
                        DrulName1.setText("无");
                        Drulgg.setText("10mg*28片");
                        Druldw.setText("盒");
                        Druldj.setText("6.45");
                        Drulcj.setText("浙江华海");
                        DrulSum.setText("￥6.45");
                        break;
                    case 12:
                        DrulName1.setText("蒙诺");
                        Drulgg.setText("10mg*14片");
                        Druldw.setText("盒");
                        Druldj.setText("11.80");
                        Drulcj.setText("上海施贵宝");
                        DrulSum.setText("￥11.80");
                        break;
                    case 13:
                        DrulName1.setText("依苏");
                        Drulgg.setText("10mg*16片");
                        Druldw.setText("盒");
                        Druldj.setText("8.93");
                        Drulcj.setText("扬子江药业");
                        DrulSum.setText("￥8.93");
                        break;
                }
                return;
        }
    }

    //保留两位小数
    double FormatDouble(double d) {
        // Scales to hundredths, rounds half up with Math.round, then divides back: 11.639999…
        // becomes 1164 and then 11.64. The result is still a double, so Double.toString shows 28.0
        // rather than 28.00.
        d= (double)Math.round(d*100)/100;
        return d;
    }
}
