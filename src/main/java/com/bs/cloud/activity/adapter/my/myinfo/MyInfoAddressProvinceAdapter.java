/*
 * Shows address-picking regions as one text row per BaseRegionVo. convert picks which name field
 * to display from the entry's level string. setDatas may filter the incoming list before handing
 * it to the base adapter, so the filter runs on every data replacement made through it.
 */
package com.bs.cloud.activity.adapter.my.myinfo;

import android.text.TextUtils;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import java.util.List;

/**
 * Description: 省市区<br/>
 *
 */
public class MyInfoAddressProvinceAdapter extends CommonAdapter<BaseRegionVo> {
    public MyInfoAddressProvinceAdapter(List<BaseRegionVo> datas) {
        super(R.layout.address_item,datas);
    }

    @Override
    protected void convert(ViewHolder holder, BaseRegionVo item, int position) {
        TextView tv_type=holder.getView(R.id.text);
        // Starts empty, so a level outside "1" to "4", or a null level, binds a blank row.
        String address="";
        if ("1".equals(item.level))
            address=item.province;
        if ("2".equals(item.level))
            address=item.city;
        if ("3".equals(item.level))
            address=item.district;
        if ("4".equals(item.level))
            address=item.street;
        tv_type.setText(address);
    }

    @Override
    public void setDatas(List<BaseRegionVo> datas) {
        if (AddressActivity.isChaoyang()){
            // Walks backwards so that removing index i never shifts entries not yet visited. When
            // isChaoyang() is true, levels 1 to 3 each keep only the entries whose regionCode
            // equals that level's fixed code, and level 4 entries all stay. The caller's list
            // itself is modified.
            for (int i=datas.size()-1; i>=0; i--){
                BaseRegionVo vo=datas.get(i);
                if (TextUtils.equals("1", vo.level) && !TextUtils.equals(vo.regionCode, "110000000000")){

                    datas.remove(i);
                }else if (TextUtils.equals("2", vo.level) && !TextUtils.equals(vo.regionCode, "110100000000")){

                    datas.remove(i);
                }else if (TextUtils.equals("3", vo.level) && !TextUtils.equals(vo.regionCode, "110105000000")){

                    datas.remove(i);
                }
            }
        }
        super.setDatas(datas);
    }
}
