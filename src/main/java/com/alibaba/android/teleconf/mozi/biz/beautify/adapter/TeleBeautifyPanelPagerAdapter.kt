package com.alibaba.android.teleconf.mozi.biz.beautify.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.BeautifyPanelItem

/** One page per panel of the video-effect page, titled for the tab strip. */
class TeleBeautifyPanelPagerAdapter(fm: FragmentManager, private val panels: List<BeautifyPanelItem>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = panels.size

    override fun getItem(position: Int): Fragment = panels[position].fragment

    override fun getPageTitle(position: Int): CharSequence = panels[position].title
}
