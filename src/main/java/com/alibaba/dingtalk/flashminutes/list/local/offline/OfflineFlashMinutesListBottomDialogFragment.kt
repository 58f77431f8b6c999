package com.alibaba.dingtalk.flashminutes.list.local.offline

import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment

/**
 * The minutes of one business (its type and order in the arguments) as a bottom sheet, opened
 * from the meeting or document pages. The list gets the sheet's arguments and closes the sheet
 * once an item is opened.
 */
class OfflineFlashMinutesListBottomDialogFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment =
        childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, LIST_FRAGMENT)
            .also { it.arguments = arguments }

    override fun shouldUseDarkMode(): Boolean = arguments?.getBoolean("disable_dark_mode") != true

    companion object {
        private const val LIST_FRAGMENT =
            "com.alibaba.dingtalk.flashminutes.list.local.offline.OfflineFlashMinutesListFragment"
    }
}
