/*
 * Draws each custom message as a fixed prompt asking whether the question is solved, with confirm
 * and cancel buttons. newView inflates the row and caches its views in a PhoneHolder tag. bindView
 * fills the texts, checks the static IMChatListAct.endId list to see whether the row's
 * conversation has ended, colours the buttons to match, and attaches click handlers. While a row
 * is active, a tap writes an endStatus JSON into the message's extra and sends a broadcast naming
 * the chosen button.
 */
package com.bs.cloud.activity.app.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.im.IMChatListAct;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = BSCustomMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<BSCustomMessage> {

    private Context context;
    /**
     * "2" means the buttons are active and "1" means the consultation has ended. The field is
     * shared by every row this provider binds, and each bind sets it back to "2" first.
     */
    private String status = "2";

    @Override
    public View newView(Context context, ViewGroup group) {
        // Kept from the most recent newView call and later used by bindView for colours and by the
        // click handlers to broadcast. bindView therefore relies on newView having run first.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_message, null);
        // Caching the views on the tag lets bindView skip findViewById when rows are recycled.
        PhoneHolder phoneHolder = new PhoneHolder();
        phoneHolder.tv_content = (TextView) view.findViewById(R.id.textView_content);
        phoneHolder.tv_cancel = (TextView) view.findViewById(R.id.textView_cancel);
        phoneHolder.tv_sure = (TextView) view.findViewById(R.id.textView_confirm);
        phoneHolder.ly_dialog = (LinearLayout) view.findViewById(R.id.linearLayout_dialog);
        view.setTag(phoneHolder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final BSCustomMessage content, UIMessage message) {

        // The tag set in newView; the view passed in must come from this provider's newView.
        PhoneHolder holder = (PhoneHolder) v.getTag();
        holder.tv_content.setText("您的问题是否已经解决");
        holder.tv_cancel.setText("取消");
        holder.tv_sure.setText("确定");

        // If this row's target id is in the static endId list, status becomes "1" for this row.
        status = "2";
        for (String id : IMChatListAct.endId) {
            if (TextUtils.equals(message.getMessage().getTargetId(), id)) {
                status = "1";
                break;
            }
        }
        // A per-row copy, needed because the shared field is overwritten by the next bind.
        final String rowStatus = status;
        // Inactive buttons are shown in black, as a visual mark of the ended state; active rows get
        // the layout's colours back, since rows are recycled.
        if (!status.equals("2")) {
            holder.tv_sure.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_cancel.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // Opaque ARGB colour given inline, unlike the other colours, which come from
            // resources.
            holder.tv_sure.setTextColor(0xFF2DA4F2);
            holder.tv_cancel.setTextColor(context.getResources().getColor(R.color.gray));
        }

        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is the one worked out when this row was bound.
                if (rowStatus.equals("2")) {
                    JSONObject extraJson = new JSONObject();
                    try {
                        // "1" marks confirm and "0" marks cancel, the two values this provider
                        // puts under endStatus.
                        extraJson.put("endStatus", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Changes only the bound message object in memory; the broadcast itself
                    // carries just the button label.
                    content.setExtra(extraJson.toString());

                    Intent intent = new Intent();
                    intent.setAction("com.bs.cloud.activity.app.im.MY_BROADCAST");//action与接收器相同
                    intent.putExtra("name", "确定");
                    // Any receiver registered for this action gets the extra "name" set to the
                    // confirm label.
                    context.sendBroadcast(intent);
                }
            }
        });

        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard as confirm: a row bound as ended ignores the tap.
                if (rowStatus.equals("2")) {
                    JSONObject extraJson = new JSONObject();
                    try {
                        extraJson.put("endStatus", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    content.setExtra(extraJson.toString());

                    Intent intent = new Intent();
                    intent.setAction("com.bs.cloud.activity.app.im.MY_BROADCAST");//action与接收器相同
                    intent.putExtra("name", "取消");
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(BSCustomMessage data) {
        // The list preview shows this fixed text whatever the message fields hold.
        return new SpannableString("确认是否完成咨询");
    }

    @Override
    public void onItemClick(View view, int i, BSCustomMessage content, UIMessage message) {

    }

    /**
     * Filled once per inflated view in newView and reused on every bind of that view.
     */
    class PhoneHolder {
        TextView tv_content, tv_cancel, tv_sure;
        LinearLayout ly_dialog;
    }
}
