// Stand-in for Banner's click listener: OnBannerClick(position) gets the position of the clicked image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
