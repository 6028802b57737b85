// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/** What the stock call buttons share: calls are not available in this build. */
abstract class CallPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return null;
    }

    /**
     * Only shows a toast in this stub, while RongCloud's call plugins start a call.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Toast.makeText(currentFragment.getContext(), "暂不支持通话", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
