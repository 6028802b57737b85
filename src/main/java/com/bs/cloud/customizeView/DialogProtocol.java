package com.bs.cloud.customizeView;

import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseDialogFragment;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.util.DensityUtil;

public class DialogProtocol extends BaseDialogFragment {
    public static void init(FragmentActivity context) {
        if ((Boolean) SessionData.getObject(context, "1.5.9.7", true)) {
            instance(new DialogProtocol(), context);
            // The flag is cleared right after showing, before any tap, so the dialog counts as
            // seen however it is closed.
            SessionData.setObject(context, "1.5.9.7", false);
        }
    }

    @Override
    public int dialogWidth() {
        // For example, a base width of 1080 px gives 810 px; the cast truncates any fraction.
        return (int) (super.dialogWidth() * 0.75);
    }

    @Override
    public int dialogHeight() {
        return DensityUtil.dip2px(400);
    }

    @Override
    protected void initView(View root) {
        CommonUtil.setBackgroudShape(root, R.color.white, 10F);
        root.findViewById(R.id.tv_login).setOnClickListener(view -> {
            dismiss();
        });
        TextView tv_protocol_content = ViewHolder.get(root, R.id.protocol_content);
        // ScrollingMovementMethod lets text longer than the 400 dp box scroll inside the TextView.
        tv_protocol_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public int layoutId() {
        return R.layout.home_dialog_protocol;
    }
}
