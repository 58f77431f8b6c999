/*
 * Hosts MoziVideoConfRunningLiveTitleFragment as the content of a bottom-sheet dialog with a black
 * background, no title bar and a fixed dialog window; each override supplies one of these settings
 * to the base container.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import unnamed.ResourceIds3.ColorIds

class MoziVideoConfRunningLiveTitleContainerFragment : AbstractBottomSheetDialogContainerFragment() {
    override fun getBackgroundColor(): Int {
        return ColorIds.ui_common_black1_color
    }

    override fun createContentFragment(): Fragment? {
        return MoziVideoConfRunningLiveTitleFragment()
    }

    override fun getDialogHeightType(): Int {
        return 2
    }

    override fun shouldShowTitleBar(): Boolean {
        return false
    }

    override fun shouldFixDialogWindow(): Boolean {
        return true
    }

    companion object {
    }
}
