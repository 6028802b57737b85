package com.bs.cloud.activity.adapter.my.servicerecord;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.model.my.service.ServiceRecordVo;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.StringUtil;

/**
 * Fills each service-record row with the service name, the person, the executing user, a date from
 * giveCreateDt() and an evaluation state. The state's colour resource and label come from the
 * item's isEvaluation() pair.
 */
public class ServiceRecordAdapter extends CommonAdapter<ServiceRecordVo> {


    /**
     * Held from construction only to resolve the evaluation colour resource into a colour value.
     */
    private Context context;

    public ServiceRecordAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, ServiceRecordVo item, int position) {
        TextView tv_title_time=holder.getView(R.id.tv_title_time);  //日期
        TextView tv_service_item= holder.getView(R.id.tv_service_item); //服务内容:
        TextView tv_service_name=holder.getView(R.id.tv_service_name);//服务对象:
        TextView tv_service_doctor=holder.getView(R.id.tv_service_doctor);//服务人:
        TextView tv_service_state=holder.getView(R.id.tv_service_state);//评价状态:

        // StringUtil.notNull is applied to the three name fields so that missing values reach the
        // views through it rather than directly.
        tv_service_item.setText(StringUtil.notNull(item.serviceName));
        // The pair's first value is a colour resource id and its second is the label. When
        // isEvaluation() returns null, the state view's text and colour are left unchanged.
        if(item.isEvaluation()!=null){
            tv_service_state.setTextColor(ContextCompat.getColor(context,item.isEvaluation().first));
            tv_service_state.setText(item.isEvaluation().second);
        }
        tv_title_time.setText(item.giveCreateDt());
        tv_service_name.setText(StringUtil.notNull(item.personName));
        tv_service_doctor.setText(StringUtil.notNull(item.exeUserName));

    }
}
