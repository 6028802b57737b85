/*
 * Turns touch input on the list into open, close, row-click and delete-click events. A
 * GestureDetector sees every event through an item-touch listener. A mostly horizontal leftward
 * fling on a row whose holder is an ItemRemoveViewHolder shifts that row's content left by the
 * delete button's width, and a rightward fling closes it. At most one row is open at a time, held
 * in mOpened. Opening, tapping, recycling and disabling all go through reset, which puts the
 * shifted content back before the field is cleared.
 */
package com.ralvomex.xlibs.core.recycler.removeitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A list whose rows slide left to show their delete button: a swipe to the left opens a row, a
 * tap closes it again or, on a closed row, reports the row click; the delete button reports the
 * delete click.
 */
public class ItemRemoveRecyclerView extends RecyclerView {
    private OnItemClickListener mListener;
    /**
     * While false, flings are ignored so no row can open; taps still report row clicks.
     */
    private boolean mDeleteEnabled = true;
    /**
     * The one row currently slid open, or null; its content view carries the negative translation
     * that reset undoes.
     */
    private ItemRemoveViewHolder mOpened;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The detector's return value becomes the intercept decision in onInterceptTouchEvent, so
        // a tap or fling it handles is taken from the child views.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return false;
                }
                ViewHolder holder = getChildViewHolder(child);
                int position = holder.getAdapterPosition();
                if (mOpened != null) {
                    // A tap counts as a delete only on the open row, and only inside its
                    // right-hand strip as wide as the delete button; e.g. a row whose right edge
                    // is 1080 with a 200-pixel button counts x from 880 on.
                    boolean onDelete = mOpened == holder && mOpened.delete != null
                            && e.getX() >= child.getRight() - mOpened.delete.getWidth();
                    // Any tap while a row is open closes it first; a tap anywhere else only closes
                    // it and reports no row click.
                    reset();
                    if (onDelete && mListener != null) {
                        // position was read before reset, which only moves the content back, so it
                        // still names the tapped row.
                        mListener.onDeleteClick(position);
                    }
                    return true;
                }
                // A row without an adapter position, such as one being removed, gets no click.
                if (mListener != null && position != NO_POSITION) {
                    mListener.onItemClick(child, position);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event was not seen; flings that are more vertical
                // than horizontal are left to scrolling.
                if (!mDeleteEnabled || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                View child = findChildViewUnder(e1.getX(), e1.getY());
                if (child == null || !(getChildViewHolder(child) instanceof ItemRemoveViewHolder)) {
                    return false;
                }
                ItemRemoveViewHolder holder = (ItemRemoveViewHolder) getChildViewHolder(child);
                // A negative velocityX is a leftward fling.
                if (velocityX < 0) {
                    open(holder);
                } else {
                    reset();
                }
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return detector.onTouchEvent(e);
            }
        });
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onViewRecycled(ViewHolder holder) {
                // A recycled holder will show another item, so an open one is closed before its
                // content offset carries over to that item.
                if (holder == mOpened) {
                    reset();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setDeleteEnabled(boolean enabled) {
        mDeleteEnabled = enabled;
        if (!enabled) {
            reset();
        }
    }

    private void open(ItemRemoveViewHolder holder) {
        // Closing the other open row first keeps at most one row open; a holder without content or
        // delete views stays closed and is not remembered.
        reset();
        if (holder.content != null && holder.delete != null) {
            holder.delete.setVisibility(VISIBLE);
            holder.content.setTranslationX(-holder.delete.getWidth());
            mOpened = holder;
        }
    }

    /** Closes the open row, if any. */
    public void reset() {
        // Only the content moves back; the delete view keeps the visibility that open gave it.
        if (mOpened != null && mOpened.content != null) {
            mOpened.content.setTranslationX(0);
        }
        mOpened = null;
    }
}
