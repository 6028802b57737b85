/*
 * Binds service records in the evaluation list. Each row shows the service name, time, person and
 * doctor. It also shows a status taken from the record's isEvaluation pair, and a button whose
 * text depends on how far evaluation has gone.
 */
package com.bs.cloud.activity.adapter.my.evaluate;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

public class ServiceEvaluateAdapter extends CommonAdapter<ServiceRecordVo> {
    private Context context;

    public ServiceEvaluateAdapter(Context context) {
        super(R.layout.item_service_evalue);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ServiceRecordVo vo, int position) {
        TextView tvTitleTime = holder.getView(R.id.tv_title_time);
        TextView tvServiceItem = holder.getView(R.id.tv_service_item);
        TextView tvServiceName = holder.getView(R.id.tv_service_name);
        TextView tvServiceDoctor = holder.getView(R.id.tv_service_doctor);
        TextView tvServiceState = holder.getView(R.id.tv_service_state);
        TextView tvAddEvaluate = holder.getView(R.id.tvAddEvaluate);
        EffectUtil.addClickEffect(holder.getConvertView());
        tvServiceItem.setText(StringUtil.notNull(vo.serviceName));
        // isEvaluation yields a pair whose first value is a colour resource id and whose second is
        // the status text. When it is null, the status view is left as it was.
        if (vo.isEvaluation() != null) {
            tvServiceState.setTextColor(ContextCompat.getColor(context, vo.isEvaluation().first));
            tvServiceState.setText(vo.isEvaluation().second);
        }
        // A record with no evaluation yet shows 评价 (evaluate), and one with a first evaluation
        // shows 追评 (follow-up evaluation). Any other state hides the button.
        if (vo.noEvaluation()) {
            tvAddEvaluate.setVisibility(View.VISIBLE);
            tvAddEvaluate.setText("评价");
        } else if (vo.fristEvaluation()) {
            tvAddEvaluate.setVisibility(View.VISIBLE);
            tvAddEvaluate.setText("追评");
        } else {
            tvAddEvaluate.setVisibility(View.GONE);
        }
        // giveExeDt supplies the time text directly, without the StringUtil.notNull wrapping used
        // for the other fields.
        tvTitleTime.setText(vo.giveExeDt());
        tvServiceName.setText(StringUtil.notNull(vo.personName));
        tvServiceDoctor.setText(StringUtil.notNull(vo.exeUserName));
    }
}
