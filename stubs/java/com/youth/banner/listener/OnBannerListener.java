// Stand-in for the com.youth.banner library, which no registry serves: the banner's page-click callback.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the clicked page in the list given to the banner
     */
    void OnBannerClick(int position);
}
