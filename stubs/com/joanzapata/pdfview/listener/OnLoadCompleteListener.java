// Stand-in for the android-pdfview library's load listener (com.joanzapata.pdfview.listener.OnLoadCompleteListener),
// not served here.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int pages);
}
