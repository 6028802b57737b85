/*
 * Row of picture cells in which cells holds, in view order, each cell's views and picked image; a
 * cell counts as filled once it has a path. At most one empty cell exists, and it is kept last:
 * addDefPic appends it, setPic fills it and appends a new one, and deletePic removes the current
 * cell and re-adds an empty one if none remains. Clicks only record the current cell and call the
 * listener, which decides whether to call deletePic. setDefault must come before addDefPic, since
 * a maxNum of 0 stops any cell from being added.
 */
package com.dallavan.baselib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图区：一排图片格，最后一格是“添加”按钮，已选的图右上角有删除按钮；最多maxNum张。
 * 每张图记着它的缩略图、本地保存路径与来源Uri。点哪一格，哪一格就是“当前格”。
 */
public class PictureLay extends LinearLayout {

    private int maxNum;
    private int margin;
    private int picWidth;
    private int picHeight;
    private int addDrawable;
    private int delDrawable;
    private Listener listener;

    private final List<Cell> cells = new ArrayList<>();
    private Cell current;

    private static class Cell {
        FrameLayout root;
        ImageView iv;
        ImageView delIv;
        Bitmap bitmap;
        String path;
        Uri uri;

        /**
         * Only path decides whether a cell is filled or empty; bitmap and uri are not checked.
         */
        boolean hasData() {
            return path != null;
        }
    }

    public PictureLay(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PictureLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDefault(int maxNum, int margin, int picWidth, int picHeight, int addDrawable, int delDrawable, Listener listener) {
        this.maxNum = maxNum;
        this.margin = margin;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.addDrawable = addDrawable;
        this.delDrawable = delDrawable;
        this.listener = listener;
    }

    public int getPicWidth() {
        return picWidth;
    }

    /**
     * 末尾加一个“添加”格（已满或已有空格时不加）
     */
    public void addDefPic() {
        // With maxNum 3, the row starts as [add]; two setPic calls give [a, b, add], and a third
        // gives [a, b, c] with no add cell, since the list is full.
        if (cells.size() >= maxNum || emptyCell() != null) {
            return;
        }
        final Cell cell = new Cell();
        cell.root = new FrameLayout(getContext());
        cell.iv = new ImageView(getContext());
        cell.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.iv.setImageResource(addDrawable);
        cell.root.addView(cell.iv, new FrameLayout.LayoutParams(picWidth, picHeight));
        cell.delIv = new ImageView(getContext());
        cell.delIv.setImageResource(delDrawable);
        cell.delIv.setVisibility(GONE);
        cell.root.addView(cell.delIv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        cell.iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers set current before calling out, so the listener can act on
                // this cell through hasCurData or deletePic.
                current = cell;
                if (listener != null) {
                    listener.onPicClick(PictureLay.this, cell.iv, cell.delIv);
                }
            }
        });
        cell.delIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                current = cell;
                if (listener != null) {
                    listener.onDelClick(PictureLay.this, cell.iv, cell.delIv);
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView(cell.root, lp);
        cells.add(cell);
    }

    private Cell emptyCell() {
        for (Cell cell : cells) {
            if (!cell.hasData()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * 当前格里是否已有图片
     */
    public boolean hasCurData() {
        return current != null && current.hasData();
    }

    /**
     * 把一张图放进“添加”格，未满时再补一个“添加”格
     */
    public void setPic(Bitmap bitmap, String path, Uri uri) {
        Cell cell = emptyCell();
        if (cell == null) {
            return;
        }
        cell.bitmap = bitmap;
        cell.path = path;
        cell.uri = uri;
        cell.iv.setImageBitmap(bitmap);
        cell.delIv.setVisibility(VISIBLE);
        addDefPic();
    }

    /**
     * 删掉当前格的图片
     */
    public void deletePic() {
        // Does nothing when no cell has been clicked since the last delete or clear.
        if (current == null || !cells.contains(current)) {
            return;
        }
        Cell cell = current;
        current = null;
        removeView(cell.root);
        cells.remove(cell);
        // The bitmap given to setPic is recycled here, so callers must not draw it afterwards.
        if (cell.bitmap != null && !cell.bitmap.isRecycled()) {
            cell.bitmap.recycle();
        }
        // Deleting from a full row, e.g. b from [a, b, c], gives [a, c, add].
        addDefPic();
    }

    /**
     * 同一个来源的图是否已选过
     */
    public boolean isRepeat(Uri uri) {
        if (uri == null) {
            return false;
        }
        for (Cell cell : cells) {
            // Compares with Uri.equals, so the same source counts as a repeat only when the Uri
            // values are equal.
            if (cell.hasData() && uri.equals(cell.uri)) {
                return true;
            }
        }
        return false;
    }

    public int getPictureCount() {
        int count = 0;
        for (Cell cell : cells) {
            if (cell.hasData()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 已选图片的本地保存路径，按显示顺序
     */
    public ArrayList<String> getLocalPaths() {
        // A new list is built on each call; the empty add cell has no path and is skipped.
        ArrayList<String> paths = new ArrayList<>();
        for (Cell cell : cells) {
            if (cell.hasData()) {
                paths.add(cell.path);
            }
        }
        return paths;
    }

    /**
     * 清空所有格并释放缩略图
     */
    public void clear() {
        for (Cell cell : cells) {
            if (cell.bitmap != null && !cell.bitmap.isRecycled()) {
                cell.bitmap.recycle();
            }
        }
        cells.clear();
        current = null;
        // No add cell is left afterwards; addDefPic must be called again to offer one.
        removeAllViews();
    }

    public interface Listener {
        void onPicClick(PictureLay root, ImageView iv, ImageView delIv);

        void onDelClick(PictureLay root, ImageView iv, ImageView delIv);
    }
}
