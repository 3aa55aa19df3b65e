/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.CBViewHolderCreator (the
 * library is not served by a registry): makes a Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder<?>> {

    H createHolder();
}
