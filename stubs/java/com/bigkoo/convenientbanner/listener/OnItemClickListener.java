/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener (the
 * library is not served by a registry): a tap on the banner page at position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
