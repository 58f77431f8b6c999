/*
 * Wraps TeleSafeSettingFragment in a bottom-sheet container that has no close button and a fixed
 * dialog window. It uses the settings background only when the UI option flag is on.
 */
package com.alibaba.android.teleconf.mozi.fragment

import androidx.fragment.app.Fragment
import unnamed.ConferenceFeatureFlags
import unnamed.ResourceIds3

class TeleSafeSettingContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment {
        return TeleSafeSettingFragment()
    }

    override fun getBackgroundRes(): Int {
        // The flag is checked on every call, and the base class background is used when it is off.
        return if (ConferenceFeatureFlags.isUiShowOptEnabled()) {
            ResourceIds3.drawable.tele_ui_bg_bottom_sheet_settings
        } else {
            super.getBackgroundRes()
        }
    }

    override fun getSheetStyle(): Int {
       return 2
    }

    override fun shouldShowCloseButton(): Boolean {
        return false
    }

    override fun shouldFixDialogWindow(): Boolean {
        return true
    }

    companion object {
    }
}
