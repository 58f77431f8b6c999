/*
 * Shows the in-meeting "more settings" panel as a bottom-sheet dialog with a settings background,
 * a fixed window and no expanding. The Launcher stores an optional view class in the arguments and
 * shows the container. createContentFragment then hands those arguments to the settings fragment
 * inside it.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.ResourceIds3

class MoziVideoConfRunningMoreSettingContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun getBackgroundResId(): Int {
        return ResourceIds3.drawable.tele_ui_bg_bottom_sheet_settings
    }

    override fun getContainerType(): Int = 2

    override fun isExpandable(): Boolean {
        return false
    }

    override fun shouldFixDialogWindow(): Boolean {
        return true
    }

    override fun createContentFragment(): Fragment {
        // Pass a copy of this container's arguments on to the content fragment
        return MoziVideoConfRunningMoreSettingFragment().apply {
            arguments = Bundle(this@MoziVideoConfRunningMoreSettingContainerFragment.arguments)
        }
    }

    companion object Launcher {

        /**
         * Does nothing when fragmentManager is null. Otherwise each call builds a new container
         * and shows it under the same fixed tag.
         */
        fun showSettings(fragmentManager: FragmentManager?, firstScroll: Class<out AbstractTeleConfView>?) {
            fragmentManager ?: return

            MoziVideoConfRunningMoreSettingContainerFragment().apply {
                arguments = Bundle().apply {
                    // A Class is Serializable, so it fits in the Bundle as is, and a null
                    // firstScroll is stored as null under this key.
                    putSerializable("video_conf_setting_scroll", firstScroll)
                }
            }.show(fragmentManager, "MoziVideoConfRunningMoreSettingContainerFragment")
        }
    }
}
