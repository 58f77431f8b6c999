/*
 * Logs a tab-slide event on each page selection. While translate mode is on, it shows the
 * translate bar only on the first page.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import androidx.viewpager.widget.ViewPager
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import unnamed.FlashMinutesTracker

class WordsPageChangeListener internal constructor() : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        FlashMinutesTracker.trackEvent("slideTab")
        if (FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.isTranslateMode == true) {
            // Example: selecting page 1 or 2 hides the bar, and returning to page 0 shows it
            // again. Outside translate mode, the bar state is left alone.
            if (position > 0) {
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.setTranslateBarShowState(false)
            } else {
                FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.setTranslateBarShowState(true)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
