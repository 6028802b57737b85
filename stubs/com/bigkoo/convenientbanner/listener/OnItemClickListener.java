// Stand-in for the ConvenientBanner library's page click listener (com.bigkoo.convenientbanner.listener.OnItemClickListener),
// not served here.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /** The tapped page's index in the list given to setPages. */
    void onItemClick(int position);
}
