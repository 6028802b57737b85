/*
 * Immutable snapshot of an upload's progress, given as bytes sent and total bytes; isDone compares
 * the two.
 */
package com.dallavan.userActionRecorder.net.upload;

/**
 * 描述：上传进度，已传字节数达到总字节数时完成
 */
public class Uploading {
    private long current;
    private long total;

    public Uploading(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public boolean isDone() {
        // Uses >= so that a count which overshoots the total still reads as done; a total of 0 is
        // done at once.
        return current >= total;
    }
}
