/*
 * Its content is a MoziVideoConfRunningSettingFragment made by createContentFragment, and
 * shouldFixDialogWindow returns true for the base container to act on.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment

/**
 * The bottom sheet that holds the conference's settings panel.
 */
class MoziVideoConfRunningSettingContainerFragment : AbstractBottomSheetDialogContainerFragment(false) {

    override fun createContentFragment(): Fragment = MoziVideoConfRunningSettingFragment()

    override fun shouldFixDialogWindow(): Boolean = true
}
