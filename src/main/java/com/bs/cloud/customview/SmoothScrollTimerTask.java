/*
 * Runnable that scrolls a LoopView toward a target in steps. Each run adds a tenth of the
 * remaining offset to totalScrollY, until nothing is left.
 */
package com.bs.cloud.customview;

final class SmoothScrollTimerTask implements Runnable {

    final LoopView loopView;
    int realTotalOffset;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(LoopView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that run has not yet copied offset into realTotalOffset.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // The tenth truncates toward zero and falls back to one pixel in the offset's direction,
        // so the steps land exactly on zero; from 25 the steps are 2, 2, 2, 1 as the rest shrinks
        // to 23, 21, 19.
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            // MSG_SELECTED is sent once the offset is used up, and MSG_INVALIDATE after every step.
            loopView.handler.sendEmptyMessage(LoopView.MSG_SELECTED);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }

}
