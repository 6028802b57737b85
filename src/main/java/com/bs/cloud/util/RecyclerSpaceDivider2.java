/*
 * Spaces grid items evenly. Each item gets mSpace on both sides and 2*mSpace below, and the
 * RecyclerView gets mSpace side padding, so outer edges and inner gaps both come to 2*mSpace.
 */
package com.bs.cloud.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerSpaceDivider2 extends RecyclerView.ItemDecoration {
    private int mSpace;

    private  int mLineCount;
    public RecyclerSpaceDivider2(int space,int lineCount) {
        this.mSpace = space;
        this.mLineCount=lineCount;
    }
    //加载RecyclerView上的每个Item时，会回调该方法
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        parent.setPadding(mSpace,0,mSpace,0);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace*2;

        // Positions below mLineCount form the first row and also get space on top; with lineCount
        // 3 and space 10, items 0–2 get a top of 20.
        if(parent.getChildAdapterPosition(view) < mLineCount) {        //获取itemView的位置，判断是不是第一行
            outRect.top = mSpace*2;    //设置顶部间距
        }
    }

}
