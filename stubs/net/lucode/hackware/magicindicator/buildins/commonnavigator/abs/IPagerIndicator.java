// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the tab titles, given the titles' bounds
// and the pager's scroll position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
