/*
 * A dialog fragment that shows the update text from an UpdateInfo passed in its arguments under
 * "Key1". The OK button opens the info's url through ACTION_VIEW; the cancel button just
 * dismisses. For a forced update the cancel button is hidden and OK leaves the dialog open, so it
 * cannot be closed.
 */
package com.bs.cloud.update;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseDialogFragment;
import com.bs.cloud.util.CommonUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;

/**
 * 更新提示弹窗
 */

public class UpdataDialog extends BaseDialogFragment {

    UpdateInfo mUpdateInfo;

    @Override
    public int dialogWidth() {
        // The dialog takes 65% of the base width.
        return (int) (super.dialogWidth() * 0.65);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Neither an outside touch nor the back key closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_check_updata;
    }

    @Override
    protected void initView(View view) {
        // DialogFragment applies its own cancelable flag to its dialog, so it is set at fragment
        // level as well.
        setCancelable(false);
        mUpdateInfo = (UpdateInfo) getArguments().getSerializable("Key1");
        TextView tv_tip = (TextView) view.findViewById(R.id.upgrade_tip);
        TextView tv_ok = (TextView) view.findViewById(R.id.upgrade_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.upgrade_cancel);
        CommonUtil.setBackgroudShape(tv_ok, R.color.orange, 40.f);
        EffectUtil.addClickEffect(tv_cancel);
        //强制升级
        if (mUpdateInfo.isForceUpdate()) {
            tv_cancel.setVisibility(View.GONE);
        }
        StringBuilder sb = new StringBuilder();
        // A null content leaves the tip empty; otherwise escaped line breaks become real ones and
        // a trailing newline is added.
        if (mUpdateInfo.content != null) {
            sb.append(StringUtil.replaceAll(mUpdateInfo.content, "\\n", "\n"));
            sb.append("\n");
        }

        tv_tip.setText(sb.toString());
        tv_ok.setOnClickListener(new View.OnClickListener() {//打开更新地址
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mUpdateInfo.url));
                // NEW_TASK lets the browser or store open in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // A forced update keeps the dialog, so returning to the app still blocks it.
                if (!mUpdateInfo.isForceUpdate())
                    dismiss();//强制升级不关闭
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }
}
