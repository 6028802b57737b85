// Stand-in for the android-pdfview library's page listener (com.joanzapata.pdfview.listener.OnPageChangeListener),
// not served here.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    /** page counts from 1. */
    void onPageChanged(int page, int pageCount);
}
