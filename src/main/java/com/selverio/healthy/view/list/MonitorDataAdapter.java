/*
 * Fills one row of a health monitoring list from a MonitorDataBean, with the type fixed at
 * construction deciding what each row shows. getView first sets the source and time texts, then a
 * first switch on type formats the main reading. A second switch asks StandardValueUtils for a
 * status string and turns it into orange-up or green-down flag icons. Both switches must stay in
 * step, because type 5 sets its reading only in the second one.
 */
package com.selverio.healthy.view.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.BaseListAdapter;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.taltavel.view.Listener;

import java.util.List;

/**
 * 用于监测数据列表显示的adapter
 */
public class MonitorDataAdapter extends BaseListAdapter<MonitorDataBean> {
    /**
     * Measurement kind for the adapter's lifetime; the code handles 0, 1, 2, 4, 5, 7, 8 and 10,
     * and any other value leaves the reading text as the reused row had it and hides both flags.
     */
    private int type;

    public MonitorDataAdapter(Context context, List<MonitorDataBean> data, int type) {
        super(context, data);
        this.type = type;
    }

    /**
     * 设置文字单位的样式
     */
    void setSpannedText(TextView tv, String data, String unitStr) {
        // Colours and shrinks only the unit part, from index data.length() to the end; with data
        // "120/80" and unit " mmHg" the span would be 6..11. Every call in getView passes an empty
        // unit, so the styled range is empty.
        SpannableString ss = new SpannableString(data + unitStr);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jkjc_hintTxt)), data.length(), data.length()
                + unitStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置字体大小
        ss.setSpan(new RelativeSizeSpan(0.8f), data.length(), data.length() + unitStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(ss);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A reused view keeps its old texts and flag state until they are overwritten below.
        if (view == null)
            view = inflater.inflate(R.layout.jkjc_layout_bloodpressurelist, parent, false);

        TextView dataTV = ViewHolder.get(view, R.id.jkjc_list_data);
        ImageView leftFlag = ViewHolder.get(view, R.id.jkjc_list_flag_left);
        ImageView rightFlag = ViewHolder.get(view, R.id.jkjc_list_flag_right);

        MonitorDataBean data = getItem(position);


        // Type 10 shows the time string of the last entry that ListItemBean.convert derives from
        // the item in place of the source, or an empty text when it yields none.
        if (type != 10) {
            setViewText(view, R.id.jkjc_list_srouce, data.getSource());
        } else {
            List<Listener.TimeData> babyData = ListItemBean.convert(data);
            if (babyData.size() > 0) {
                setViewText(view, R.id.jkjc_list_srouce, babyData.get(babyData.size() - 1).getTimeStr());
            } else {
                setViewText(view, R.id.jkjc_list_srouce, "");
            }
        }

        // An empty date shows "----"; otherwise the date is reformatted through DateFormatUtils
        // from the yyyy-MM-dd HH:mm:ss pattern.
        String timeStr = TextUtils.isEmpty(data.date) ? "----" : DateFormatUtils.formatDateStr(data.date,
                "yyyy-MM-dd HH:mm:ss", "");

        // Type 5 appends the item's title, when present, directly after the time.
        if (type == 5)
            timeStr = timeStr + (!TextUtils.isEmpty(data.title) ? data.title.replace("", "") : "");

        setViewText(view, R.id.jkjc_list_time, timeStr);
        switch (type) {
            case 0:
                // Blood pressure reads systolic over diastolic, e.g. 120 and 80 give "120/80".
                setSpannedText(dataTV, data.systolic + "/" + data.diastolic, "");
                break;
            case 1:
            case 2:
            case 4:
                // Types 1, 2 and 4 get a trailing space after the value, while type 8 below does
                // not.
                setSpannedText(dataTV, data.value + " ", "");
                break;
            case 8:
                setSpannedText(dataTV, data.value + "", "");
                break;
            case 7:
                // 体脂相关内容

                String fat = "", bmi = "", bmr = "";
                // Missing fat or BMI fall back to "0" and a missing BMR to "0000", so all three
                // lines are always present; the BMI part carries its own newline.
                fat = fat + (TextUtils.isEmpty(data.fat) ? "0" : data.fat);
                bmi = bmi + (!TextUtils.isEmpty(data.BMI) ? data.BMI : "0") + '\n';
                bmr = bmr + (TextUtils.isEmpty(data.BMR) ? "0000" : data.BMR);


                // Worked layout: fat "21.5", bmi "22.1\n" and bmr "1500" give "21.5 %\n22.1\n1500
                // kcal". The first span covers " %\n" at 4..7, and loc = 4 + 3 + 5 + 4 = 16 puts
                // the second on " kcal" at 16..21. The literals 3 and 5 are the lengths of " %\n"
                // and " kcal", so changing either text needs these offsets changed too.
                SpannableString ss = new SpannableString(fat + " %\n" + bmi + bmr + " kcal");
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jkjc_hintTxt)), fat
                                .length(), fat.length() + 3,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // 设置字体大小
                ss.setSpan(new RelativeSizeSpan(0.8f), fat.length(), fat.length() + 3,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                int loc = fat.length() + 3 + bmi.length() + bmr.length();

                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.jkjc_hintTxt)), loc, loc + 5,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // 设置字体大小
                ss.setSpan(new RelativeSizeSpan(0.8f), loc, loc + 5,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                dataTV.setText(ss);

                break;
            case 10:
                // Reformatted to yyyy-MM-dd only for the expected-date calculation; the time view
                // was already set above with the full format.
                timeStr = DateFormatUtils.formatDateStr(data.date, "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd");
                dataTV.setText(StandardValueUtils.getExpectedDateRemain(timeStr, data.babyExpectedDate));
                break;
            default:
                break;
        }

        // rid holds the left flag drawable and 0 means no flag. Each status helper returns a
        // string where "high" selects the orange up arrow, an empty string selects the green down
        // arrow, and anything else gives no flag.
        int rid = 0;
        switch (type) {
            case 0: {
                String dia = StandardValueUtils.getDiastolicStatus(context, data.diastolic);
                String sys = StandardValueUtils.getSystolicStatus(context, data.systolic);
                // 舒张压显示在右侧，收缩压显示在左侧
                int diaRid;
                if (dia.equals("high")) {
                    diaRid = R.drawable.jkjc_img_up_orange;
                } else if (dia.equals("")) {
                    diaRid = R.drawable.jkjc_img_down_green;
                } else {
                    diaRid = 0;
                }
                if (sys.equals("high")) {
                    rid = R.drawable.jkjc_img_up_orange;
                } else if (sys.equals("")) {
                    rid = R.drawable.jkjc_img_down_green;
                } else {
                    rid = 0;
                }

                // INVISIBLE keeps the flag's space, so the row layout does not shift between rows
                // with and without a flag.
                leftFlag.setVisibility(rid != 0 ? View.VISIBLE : View.INVISIBLE);
                leftFlag.setImageResource(rid);
                rightFlag.setVisibility(diaRid != 0 ? View.VISIBLE : View.INVISIBLE);
                rightFlag.setImageResource(diaRid);
                break;
            }
            case 5: {

                // isBeforeEat returns a nullable Boolean; only an explicit true picks the fasting
                // value and its status, while null or false fall through to the postprandial
                // reading.
                Boolean beforeEat = StandardValueUtils.isBeforeEat(data.title);
                if (beforeEat != null && beforeEat) {
                    // Type 5 sets its reading text only here, since the first switch has no case
                    // for it.
                    dataTV.setText(data.fastingXT);
                    String suger = StandardValueUtils.getFastingBloodStatus(context, data.fastingXT);
                    if (suger.equals("high")) {
                        rid = R.drawable.jkjc_img_up_orange;
                    } else if (suger.equals("")) {
                        rid = R.drawable.jkjc_img_down_green;
                    } else {
                        rid = 0;
                    }
                } else {
                    dataTV.setText(data.postprandialXT);
                    String suger = StandardValueUtils.getPostprandialBloodStatus(context, data.postprandialXT);
                    if (suger.equals("high")) {
                        rid = R.drawable.jkjc_img_up_orange;
                    } else if (suger.equals("")) {
                        rid = R.drawable.jkjc_img_down_green;
                    } else {
                        rid = 0;
                    }
                }
                leftFlag.setVisibility(rid != 0 ? View.VISIBLE : View.INVISIBLE);
                leftFlag.setImageResource(rid);
                rightFlag.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {

                String oxy = StandardValueUtils.getOxygenStatus(context, data.value);
                if (oxy.equals("high")) {
                    rid = R.drawable.jkjc_img_up_orange;
                } else if (oxy.equals("")) {
                    rid = R.drawable.jkjc_img_down_green;
                } else {
                    rid = 0;
                }
                leftFlag.setVisibility(rid != 0 ? View.VISIBLE : View.INVISIBLE);
                // The image is replaced only when a flag is chosen; with rid 0 the view is just
                // hidden and keeps whatever drawable it had.
                if (rid > 0)
                    leftFlag.setImageResource(rid);
                rightFlag.setVisibility(View.INVISIBLE);
                break;
            }
            case 4: {
                String weight = StandardValueUtils.getWeightStatus(context, data.value);
                if (weight.equals("high")) {
                    rid = R.drawable.jkjc_img_up_orange;
                } else if (weight.equals("")) {
                    rid = R.drawable.jkjc_img_down_green;
                } else {
                    rid = 0;
                }
                leftFlag.setVisibility(rid != 0 ? View.VISIBLE : View.INVISIBLE);
                if (rid > 0)
                    leftFlag.setImageResource(rid);
                rightFlag.setVisibility(View.INVISIBLE);
                break;
            }

            case 2: {
                String tmp = StandardValueUtils.getTemperatureStatus(context, data.value);
                if (tmp.equals("high")) {
                    rid = R.drawable.jkjc_img_up_orange;
                } else if (tmp.equals("")) {
                    rid = R.drawable.jkjc_img_down_green;
                } else {
                    rid = 0;
                }
                leftFlag.setVisibility(rid != 0 ? View.VISIBLE : View.INVISIBLE);
                if (rid > 0)
                    leftFlag.setImageResource(rid);
                rightFlag.setVisibility(View.INVISIBLE);
                break;
            }
            case 8: {
                String pulse = StandardValueUtils.getRateStatus(context, data.value);
                if (pulse.equals("high")) {
                    rid = R.drawable.jkjc_img_up_orange;
                } else if (pulse.equals("")) {
                    rid = R.drawable.jkjc_img_down_green;
                } else {
                    rid = 0;
                }
                leftFlag.setVisibility(rid != 0 ? View.VISIBLE : View.INVISIBLE);
                if (rid > 0)
                    leftFlag.setImageResource(rid);
                rightFlag.setVisibility(View.INVISIBLE);
                break;
            }
            // Baby due-date rows, body-fat rows and any unhandled type show no status flags.
            case 10:
            case 7:
            default:
                leftFlag.setVisibility(View.INVISIBLE);
                rightFlag.setVisibility(View.INVISIBLE);
                break;
        }

        return view;
    }
}
