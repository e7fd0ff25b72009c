/*
 * Serves the given fragments to a ViewPager by position, with the page count equal to the list
 * size and titles from a fixed two-entry array. A null list gives an adapter with no pages.
 */
package com.dalvario.piecemain.ui.statistics

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class StatisticsPagerAdapter(fm: FragmentManager?, list: ArrayList<Fragment>?) : FragmentPagerAdapter(fm) {
    private val fragments = list?: ArrayList()

    private val titles = arrayOf("月件数统计", "月收入统计")

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
