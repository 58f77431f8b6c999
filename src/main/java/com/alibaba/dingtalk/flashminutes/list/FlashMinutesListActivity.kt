/*
 * Builds the minutes page: a title fragment on top and a pager with two tab pages below it. Each
 * fragment is made from a fully qualified class name through the fragment factory. The pages array
 * and the titles array are read by the same position, so position 0 is "mine" and position 1 is
 * "shared". The tab strip is bound last, once the pager has its adapter.
 */
package com.alibaba.dingtalk.flashminutes.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import unnamed.R

/**
 * The minutes page: its title bar (organisation, import live) over the tabs "mine" and "shared
 * with me".
 */
class FlashMinutesListActivity : DingtalkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flash_minutes_list_activity)
        // Adds the title only on first creation; after recreation the fragment manager restores
        // it, and replacing it would make a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flash_minutes_list_title, fragment(TITLE))
                .commitNow()
        }
        val pager = findViewById<ViewPager>(R.id.flash_minutes_list_pager)
        val titles = intArrayOf(R.string.dt_flash_minutes_tab_mine, R.string.dt_flash_minutes_tab_shared)
        val pages = arrayOf(MINE, SHARED)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // The adapter calls this only when it has no fragment for the position yet; restored
            // pages are reused.
            override fun getItem(position: Int): Fragment = fragment(pages[position])

            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        // Must follow the adapter assignment, since the strip reads the page count and titles from
        // it.
        findViewById<PagerSlidingTabStrip>(R.id.flash_minutes_list_tabs).setViewPager(pager)
    }

    /**
     * A class name the class loader cannot find makes instantiate throw, which fails onCreate.
     */
    private fun fragment(name: String): Fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)

    companion object {
        private const val TITLE = "com.alibaba.dingtalk.flashminutes.list.h5.platform.FlashMinutesWorkPlatformTitleFragment"
        private const val MINE = "com.alibaba.dingtalk.flashminutes.list.local.portal.FlashMinutesPortalMineListFragment"
        private const val SHARED = "com.alibaba.dingtalk.flashminutes.list.local.portal.FlashMinutesPortalSharedListFragment"
    }
}
