/*
 * Shows region entries as plain text rows and colours the selected entry. The `type` given to the
 * constructor decides which region level supplies the label. Constructors that take no type leave
 * it at 0, so getName falls back to the most specific non-empty name.
 */
package com.bs.cloud.activity.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

public class RegionFilterAdapter extends CommonAdapter<BaseRegionVo> {
    /**
     * Holds one of the TYPE_* levels, or 0 when the constructor did not set it.
     */
    private int type;
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_DISTRICT = 3;
    public static final int TYPE_STREET = 4;

    public RegionFilterAdapter(int layoutResId, List<BaseRegionVo> data) {
        super(layoutResId, data);
    }

    public RegionFilterAdapter(List<BaseRegionVo> data) {
        super(R.layout.item_simple, data);
    }

    public RegionFilterAdapter(List<BaseRegionVo> data, int type) {
        super(R.layout.item_simple, data);
        this.type = type;
    }

    @Override
    protected void convert(final ViewHolder holder, final BaseRegionVo vo, final int position) {
        holder.getView(R.id.ivArrow).setVisibility(View.GONE);
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(getName(vo));
        // Both branches set a colour so that a recycled row never keeps the highlight of a
        // previously selected item.
        if (vo.isSelected) {
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg));
        } else {
            tvName.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
        }
    }

    private String getName(BaseRegionVo data) {
        // A known type returns that level's field as it is, even when it is null or empty. Any
        // other positive value, such as 5, falls through to the fallback chain below.
        if (type > 0) {
            if (type == TYPE_PROVINCE) {
                return data.province;
            } else if (type == TYPE_CITY) {
                return data.city;
            } else if (type == TYPE_DISTRICT) {
                return data.district;
            } else if (type == TYPE_STREET) {
                return data.street;
            }
        }
        // Fallback order is district, then city, then province. For example, an empty district
        // with a city of "A" yields "A", and all three empty yields "".
        if (!TextUtils.isEmpty(data.district)) {
            return data.district;
        } else if (!TextUtils.isEmpty(data.city)) {
            return data.city;
        } else if (!TextUtils.isEmpty(data.province)) {
            return data.province;
        } else {
            return "";
        }
    }
}
