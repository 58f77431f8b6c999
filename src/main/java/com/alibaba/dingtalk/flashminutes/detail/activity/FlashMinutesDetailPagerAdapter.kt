/*
 * Pages a fixed list of fragments in the given order and titles each tab by its type: a
 * FlashMinutesLinkFragment gets the links title, and any other fragment gets the words title.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.dingtalk.flashminutes.detail.link.FlashMinutesLinkFragment
import unnamed.R
import unnamed.ResourceUtils

/** The tabs of the detail screen: the transcript, then the links. */
class FlashMinutesDetailPagerAdapter(private val fragments: List<Fragment>, manager: FragmentManager) :
    FragmentPagerAdapter(manager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * The title follows the fragment's class, not its position, so reordering the list keeps the
     * titles right.
     */
    override fun getPageTitle(position: Int): CharSequence = ResourceUtils.getString(
        if (fragments[position] is FlashMinutesLinkFragment) R.string.dt_flash_minutes_tab_links
        else R.string.dt_flash_minutes_tab_words
    )
}
