/*
 * Bottom-sheet container base that always uses dark mode and takes its orientation from the
 * current screen. Subclasses can opt into a helper-built dialog window through
 * shouldFixDialogWindow, which gates both dialog creation and the layout applied in onStart.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import unnamed.ActivityNavigator
import unnamed.ConferenceFeatureFlags
import unnamed.ContextUtils
import unnamed.PadDialogHelper

abstract class AbstractBottomSheetDialogContainerFragment @JvmOverloads constructor(onlyDarkMode: Boolean = true) : AbstractFixedThemeBottomSheetDialogContainerFragment(onlyDarkMode) {

    /**
     * Read once per instance on first use, so a flag change only reaches fragments created
     * afterwards.
     */
    private val fixLegacyOrientationBug by lazy {
        ConferenceFeatureFlags.isLegacyOrientationFixEnabled()
    }

    override fun getOrientationMode(): Int {
        val isPortrait = if (fixLegacyOrientationBug) {
            // With no attached activity this is false, so the mode falls back to landscape.
            activity?.let { ContextUtils.isPortrait(it) } == true
        } else {
            ActivityNavigator.isPortrait(context)
        }
        return if (isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun shouldUseDarkMode(): Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (shouldFixDialogWindow()) {
            // A null from the helper falls back to the default dialog.
            PadDialogHelper.createDialog(context) ?: super.onCreateDialog(savedInstanceState)
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onStart() {
        super.onStart()

        if (shouldFixDialogWindow()) {
            PadDialogHelper.applyLayout(dialog)
        }
    }

    /**
     * Defaults to off, so subclasses must override it to use the helper window.
     */
    open fun shouldFixDialogWindow(): Boolean = false
}
