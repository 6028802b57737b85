// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.callkit;

import android.content.Context;

/** The stock audio call button; calls are not available in this build. */
public class AudioPlugin extends CallPlugin {
    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }
}
