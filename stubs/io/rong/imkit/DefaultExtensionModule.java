// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.imkit;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** The stock plugins: audio and video call. */
public class DefaultExtensionModule implements IExtensionModule {
    /**
     * Call plugins only; RongCloud's default module also adds an image plugin.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<>();
        list.add(new AudioPlugin());
        list.add(new VideoPlugin());
        return list;
    }
}
