// Stand-in for the RongCloud IM SDK (not served here): a local, in-memory IM that lets the app run without the RongCloud service.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/** The registered extension modules; the default one is there from the start. */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
