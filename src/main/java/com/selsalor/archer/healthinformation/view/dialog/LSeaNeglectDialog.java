/*
 * Shows a centered dialog of toggleable tag chips and reports them back when the confirm text is
 * tapped. setList stores the item position, rebuilds tagsVoList from three fixed tags, the item's
 * source and its keywords, then inflates one chip per tag into the wrap layout. Each chip's click
 * flips isSelect on its own LSeaTagsVo, so the list handed to OnClickListener carries the choices.
 * setList must run before the confirm tap; until then tagsVoList is null and the listener receives
 * null.
 */
package com.selsalor.archer.healthinformation.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateWindowsUtils;
import com.prirora.gilgamesh.master.view.FateLinearLineWrapLayout;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.model.custom.LSeaTagsVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;

import java.util.ArrayList;
import java.util.List;

public class LSeaNeglectDialog extends Dialog
{
    /**
     * Container that receives one inflated chip per tag; addView empties and refills it.
     */
    private FateLinearLineWrapLayout layNeglect;
    private OnClickListener          listener;

    /**
     * Rebuilt on every setList call. The chips toggle these same objects and the listener receives
     * this list, so selection state lives here rather than in the views.
     */
    private List<LSeaTagsVo> tagsVoList;
    /**
     * Set by setList and passed back unchanged to the listener, so the caller can tell which item
     * the dialog was opened for.
     */
    public  int             position;

    public interface OnClickListener
    {
        /**
         * Receives the whole tag list, selected and unselected alike; the choice is read from
         * isSelect on each entry.
         */
        void onClick(int position, List<LSeaTagsVo> tagsList);
    }

    public void setListener(OnClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Order matters: addList must finish before addView, which renders from tagsVoList.
     */
    public void setList(LSeaInformationListVo listVo, int position)
    {
        this.position = position;
        addList(listVo);
        addView();
    }

    public LSeaNeglectDialog(Context context)
    {
        super(context, R.style.Fate_Dialog);
        setContentView(R.layout.dialog_neglect_a_lsea);
        TextView tvNeglect = (TextView) this.findViewById(R.id.tvNeglect);
        layNeglect = ((FateLinearLineWrapLayout) this.findViewById(R.id.layNeglect));
        tvNeglect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog closes first; the listener still gets the tag list, which does not
                // depend on the dismissed views.
                LSeaNeglectDialog.this.dismiss();
                if (listener != null)
                    listener.onClick(position, tagsVoList);
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        // The cast needs an Activity context; any other Context throws ClassCastException.
        // Multiplying before dividing keeps integer precision, e.g. a width of 1080 gives
        // 1080*90/100 = 972 pixels.
        params.width = FateWindowsUtils.getWindowsWidth((Activity) context) * 90 / 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.alpha = 1;
        dialogWindow.setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    /**
     * Fresh LSeaTagsVo objects are built on each call, so selections from an earlier setList are
     * dropped. With source "A" and keywords [x, y] the list becomes the three fixed tags, then A,
     * then "不想看：x" and "不想看：y", six entries in all.
     */
    private void addList(LSeaInformationListVo listVo)
    {
        if (tagsVoList == null)
        {
            tagsVoList = new ArrayList<LSeaTagsVo>();
            tagsVoList.add(new LSeaTagsVo("标题党", LSeaTagsVo.TAGS2));
            tagsVoList.add(new LSeaTagsVo("看过了", LSeaTagsVo.TAGS2));
            tagsVoList.add(new LSeaTagsVo("内容水", LSeaTagsVo.TAGS2));
        } else
        {
            tagsVoList.clear();
            tagsVoList.add(new LSeaTagsVo("标题党", LSeaTagsVo.TAGS2));
            tagsVoList.add(new LSeaTagsVo("看过了", LSeaTagsVo.TAGS2));
            tagsVoList.add(new LSeaTagsVo("内容水", LSeaTagsVo.TAGS2));
        }
        // The source tag is always added, one per call, after the three fixed tags, and is built
        // with TAGS1 where the others use TAGS2.
        tagsVoList.add(new LSeaTagsVo(listVo.giveSource(), LSeaTagsVo.TAGS1));

        // A null keyword list leaves just the three fixed tags plus the source.
        if (listVo.giveKeywords() != null)
            for (String str : listVo.giveKeywords())
                tagsVoList.add(new LSeaTagsVo("不想看：" + str, LSeaTagsVo.TAGS2));
    }

    private void addView()
    {
        // Clears chips from an earlier setList so tags are not shown twice.
        layNeglect.removeAllViews();
        for (final LSeaTagsVo item : tagsVoList)
        {
            LinearLayout inflate = (LinearLayout) View.inflate(getContext(), R.layout.inflate_dialog_textview_a_lsea, null);
            final TextView textView = (TextView) inflate.findViewById(R.id.tv_neglect);
            ViewGroup.LayoutParams params = new FateLinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setLayoutParams(params);
            textView.setText(item.name);

            // The starting style mirrors the item's current isSelect, so the chip matches its
            // data.
            if (item.isSelect)
            {
                textView.setBackgroundResource(R.drawable.white_small_round_rect_35b_a_lsea);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fate_35b46f));
            } else
            {
                textView.setBackgroundResource(R.drawable.white_small_round_rect_eee_a_lsea);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fate_333333));
            }
            FateEventUtils.motionEvent(textView);
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggling changes the shared item, so the choice reaches the list given to
                    // the listener with no extra copy step.
                    item.isSelect = !item.isSelect;
                    if (item.isSelect)
                    {
                        textView.setBackgroundResource(R.drawable.white_small_round_rect_35b_a_lsea);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fate_35b46f));
                    } else
                    {
                        textView.setBackgroundResource(R.drawable.white_small_round_rect_eee_a_lsea);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.fate_333333));
                    }
                }
            });
            layNeglect.addView(inflate);
        }
    }
}
