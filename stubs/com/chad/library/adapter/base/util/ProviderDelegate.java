// Stand-in for BaseRecyclerViewAdapterHelper's ProviderDelegate (com.github.CymChad, not served here):
// the item providers of a multi-type adapter, by view type.
package com.chad.library.adapter.base.util;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

    /** Registers a provider under its view type; a later one of the same type replaces it. */
    public void registerProvider(BaseItemProvider provider) {
        providers.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return providers;
    }
}
