/*
 * Dialog that lists the device categories passed in its arguments, with a close button and a link
 * tip below the list. onCreate reads the categories from "key1" and the selected type from "key2".
 * initView, called later with the inflated layout, depends on categories already being set. The
 * link tip is shown only when AijkApi2.isNeedLinkStore() is true; tapping it sends an
 * ExtraItemBean, titled according to selectedType, to the external listener registered with
 * AijkApi2.
 */
package com.selverio.healthy.view.index.detect.graph;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.CommonAdapter;
import com.selverio.android.common.utils.ViewHolder;
import com.selverio.basics.utils.DensityUtils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.bean.DeviceCategoryBean;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.view.base.BaseDialogFragment2;

import java.util.ArrayList;

public class DeviceSelectDialog extends BaseDialogFragment2 {
    ArrayList<DeviceCategoryBean> categories;
    /**
     * Defaults to 0 when "key2" is absent, because the field's initial value is passed as the
     * default.
     */
    int selectedType;

    @Override
    public int getLayoutId() {
        return R.layout.jkjc_dialog_device_select;
    }

    @Override
    protected void initView(View inflate) {
        inflate.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView popupListView = (ListView) inflate.findViewById(R.id.pop_members);


        // With more than 3 categories, the list height is capped at three 60 dp rows and the rest
        // scroll. With 3 or fewer, the layout's own height stays.
        if (categories.size() > 3) {
            popupListView.getLayoutParams().height = DensityUtils.dip2px(activity, 60.0F) * 3;
        }
        popupListView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.jkjc_Gray_stroke)));
        popupListView.setDividerHeight(1);
        popupListView.setAdapter(new CommonAdapter<DeviceCategoryBean>(activity, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are reused and inflated only when there is none to recycle.
                if (convertView == null) convertView = inflater.inflate(R.layout.jkjc_dialog_device_adapter, parent, false);
                DeviceCategoryBean entity = getItem(position);
                setText(convertView, R.id.d_name, entity.title);

                ImageView imageView = ViewHolder.get(convertView, R.id.d_img);
                imageView.setImageResource(entity.resId);
                return convertView;
            }
        });
        TextView tv = (TextView) inflate.findViewById(R.id.link_tip);
        setLinkTip(tv, activity.getString(R.string.link_extra_tip_fail));
        setPressAlpha(tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no listener is registered. Types 1, 0, 5, 7, 2 and 4 map to
                // their own string resources, and any other type keeps the tip's initial value.
                if (AijkApi2.getOnDetectOpenExtraListener() != null) {
                    ExtraItemBean extra = new ExtraItemBean();
                    String tip = "";
                    switch (selectedType) {
                        case 1:
                            tip = getString(R.string.link_extra_bh);
                            break;
                        case 0:
                            tip = getString(R.string.link_extra_bp);
                            break;

                        case 5:
                            tip = getString(R.string.link_extra_bs);
                            break;
                        case 7:
                            tip = getString(R.string.link_extra_tz);
                            break;
                        case 2:
                            tip = getString(R.string.link_extra_tempture);
                            break;
                        case 4:
                            tip = getString(R.string.link_extra_weight);
                            break;
                    }
                    extra.title = tip;
                    AijkApi2.getOnDetectOpenExtraListener().OnExtraClick(1, activity, v, extra);
                }
            }
        });
    }

    /**
     * When the store link is not needed, the text is cleared and the view disabled, so taps do
     * nothing. Otherwise the target substring is colored orange. If the target is not found,
     * indexOf gives -1, setSpan rejects the negative start and throws, and the catch falls back to
     * the plain text.
     */
    void setLinkTip(TextView tv, String text) {
        if (!AijkApi2.isNeedLinkStore()) {
            tv.setText("");
            tv.setEnabled(false);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        String target = getString(R.string.link_extra_tip_target);
        int i = text.indexOf(target);
        int j = i + target.length();
        try {
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.jkjc_orange)), i, j, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(text);
        }
    }

    @Override
    public int getDialogWidth() {
        // Uses 80% of the base width. For example, 1000 px becomes 800 px.
        return (int) (0.8 * super.getDialogWidth());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values supplied in the arguments when the dialog was created, before initView
        // uses them.
        categories = (ArrayList<DeviceCategoryBean>) getArguments().getSerializable("key1");
        selectedType = getArguments().getInt("key2", selectedType);
    }
}
