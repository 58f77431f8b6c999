/*
 * Scrolls the settings list toward the first item of the requested class, estimating 56dp per item
 * including headers; at density 2.0, index 3 scrolls 336px.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.view.View
import android.widget.ScrollView
import unnamed.ActivityUtils

internal class ScrollToItemTask(
    private val view: View,
    private val fragment: MoziVideoConfRunningMoreSettingFragment,
    private val itemClass: Class<*>,
    private val scrollView: ScrollView
) : Runnable {

    override fun run() {
        // Matches the exact runtime class, so subclasses do not match, and no scroll happens if
        // nothing matches.
        val itemIndex = fragment.itemAdapter.views.indexOfFirst { it.javaClass == itemClass }
        if (itemIndex >= 0) {
            // 按每项固定高度估算滚动距离
            val itemHeight = ActivityUtils.dpToPx(fragment.context, 56f)
            scrollView.smoothScrollBy(0, itemIndex * itemHeight)
        }
    }
}
