package com.alibaba.android.teleconf.mozi.dialog

import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment

/**
 * Bottom sheet hosting the layout choice (speaker, four or nine tiles).
 */
class LayoutModeSwitchDialog : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment {
        return LayoutModeSwitchContentFragment()
    }
}
