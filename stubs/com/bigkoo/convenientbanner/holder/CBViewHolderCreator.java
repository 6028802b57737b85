// Stand-in for the ConvenientBanner library's holder factory (com.bigkoo.convenientbanner.holder.CBViewHolderCreator),
// not served here: one new Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
