// Stand-in for Banner's click listener (OnBannerListener, scrambled com.youth.banner.a.b): a(position) gets
// the position of the clicked image.
package com.youth.banner.a;

public interface b {
    void a(int position);
}
