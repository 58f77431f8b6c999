package com.alibaba.android.teleconf.mozi.panel.settings

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment

/**
 * A page of the conference's settings sheets (live, live title, licence details): the layout it
 * names, shown inside a bottom-sheet container.
 */
abstract class AbstractMoziVideoConfRunningSettingFragment : DingtalkBaseFragment() {

    /** Closes the sheet the page is shown in; a page pushed on its own leaves the back stack. */
    fun dismissSelf() {
        val parent = parentFragment
        if (parent is AbstractFixedThemeBottomSheetDialogContainerFragment) {
            parent.dismissDialogFragment()
        } else if (isAdded) {
            fragmentManager?.popBackStack()
        }
    }
}
