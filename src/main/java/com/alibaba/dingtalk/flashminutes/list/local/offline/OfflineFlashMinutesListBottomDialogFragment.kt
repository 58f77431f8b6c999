package com.alibaba.dingtalk.flashminutes.list.local.offline

import androidx.fragment.app.Fragment
import com.alibaba.dingtalk.flashminutes.list.base.AbstractBottomSheetDialogContainerFragment

/**
 * The minutes of one business (its type and order in the arguments) as a bottom sheet, opened
 * from the meeting or document pages.
 */
class OfflineFlashMinutesListBottomDialogFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment =
        childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, LIST_FRAGMENT)

    companion object {
        private const val LIST_FRAGMENT =
            "com.alibaba.dingtalk.flashminutes.list.local.offline.OfflineFlashMinutesListFragment"
    }
}
