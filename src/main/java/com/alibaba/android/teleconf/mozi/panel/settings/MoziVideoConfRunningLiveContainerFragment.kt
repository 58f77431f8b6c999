/*
 * Bottom-sheet container that hosts MoziVideoConfRunningLiveSettingsFragment on the settings
 * background, with dragging disabled and the base class's dialog-window hook switched on. Callers
 * open it through show.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment

import unnamed.R

class MoziVideoConfRunningLiveContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun getBackgroundRes(): Int {
        return R.drawable.tele_ui_bg_bottom_sheet_settings
    }

    override fun createContentFragment(): Fragment {
        return MoziVideoConfRunningLiveSettingsFragment()
    }

    override fun isDraggable(): Boolean {
        return false
    }

    override fun fixLegacyOrientationBug(): Int {
        return 2
    }

    override fun shouldFixDialogWindow(): Boolean {
        return true
    }

    companion object {

        /**
         * A null manager is silently ignored; otherwise a new instance is shown, tagged with the
         * class name.
         */
        fun show(manager: FragmentManager?) {
            if (manager == null) {
                return
            }
            val fragment = MoziVideoConfRunningLiveContainerFragment()
            fragment.show(manager, "MoziVideoConfRunningLiveContainerFragment")
        }
    }
}
