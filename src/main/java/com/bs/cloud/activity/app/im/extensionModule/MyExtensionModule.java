/*
 * Builds the plugin list for the chat input panel. It takes the library's default plugins for the
 * conversation type, drops the stock audio and video call plugins, and appends MyPlugin, so video
 * meetings start through the custom flow.
 */
package com.bs.cloud.activity.app.im.extensionModule;

import com.bs.cloud.activity.app.im.conversation.MyPlugin;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove inside a for-each loop would throw.
        Iterator<IPluginModule> iterator = pluginModules.iterator();
        while (iterator.hasNext()) {
            IPluginModule next = iterator.next();
            if (next instanceof AudioPlugin || next instanceof VideoPlugin) {
                iterator.remove();
            }
        }
        // Added after the filtering so it is never removed and always sits after the remaining
        // default plugins.
        pluginModules.add(new MyPlugin());  //添加自定义插件
        return pluginModules;
    }
}
