/*
 * Shows report list rows: title, organization, source badge, date, type icon, and read and
 * confirmation markers. An optional key set through setKey switches the title and organization
 * from plain text to text built by SpanUtil.getSS from that key and an orange colour. The source
 * badge text comes from ModelCache, and its colours come from the report itself.
 */
package com.bs.cloud.activity.adapter.home.report;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.home.report.ReportListVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.SpanUtil;
import com.dallavan.baselib.util.StringUtil;

import java.util.List;

public class ReportAdapter2 extends CommonAdapter<ReportListVo> {
    public ReportAdapter2() {
        super(R.layout.item_report_list, null);
    }

    public ReportAdapter2(List<ReportListVo> list) {
        super(R.layout.item_report_list, list);
    }

    /**
     * A null or empty key means plain text. setKey does not refresh any rows, so a change appears
     * only when rows are bound again.
     */
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void convert(ViewHolder holder, ReportListVo reportListVo, int position) {
        TextView title = (TextView) holder.getView(R.id.title);
        TextView flag = (TextView) holder.getView(R.id.flag);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView org = (TextView) holder.getView(R.id.org);
        TextView tv_reportSource = (TextView) holder.getView(R.id.tv_reportSource);
        ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
        ImageView ivFlag = (ImageView) holder.getView(R.id.ivFlag);

        if (TextUtils.isEmpty(key)) {
            title.setText(StringUtil.notNull(reportListVo.itemName));
            org.setText(StringUtil.notNull(reportListVo.orgName));
        } else {
            // getSS receives the raw itemName and orgName fields, not the notNull-wrapped values
            // used in the plain branch.
            int color = ContextCompat.getColor(holder.getContext(), R.color.orange);
            title.setText(SpanUtil.getSS(reportListVo.itemName, key, color));
            org.setText(SpanUtil.getSS(reportListVo.orgName, key, color));
        }

        tv_reportSource.setText(ModelCache.getInstance().getReportSourceStr(reportListVo.reportSource));
        // first is a colour resource id, resolved against the row's context, and second is a
        // background resource id.
        Pair<Integer, Integer> sourceStyle = reportListVo.getSourceStyle();
        tv_reportSource.setTextColor(ContextCompat.getColor(holder.getContext(), sourceStyle.first));
        tv_reportSource.setBackgroundResource(sourceStyle.second);

        time.setText(reportListVo.getDate());
        // The flag text shows only for unread reports. ivFlag shows only for reports that are not
        // confirmed.
        flag.setVisibility(reportListVo.isRead() ? View.GONE : View.VISIBLE);
        iv_type.setImageResource(reportListVo.getTypeIcon());
        ivFlag.setVisibility(!reportListVo.isConfirm() ? View.VISIBLE : View.GONE);
        // The click effect is applied to the whole row view, not to a single child.
        EffectUtil.addClickEffect(holder.getConvertView());
    }
}
