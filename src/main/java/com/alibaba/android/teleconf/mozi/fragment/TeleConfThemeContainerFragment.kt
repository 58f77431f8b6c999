package com.alibaba.android.teleconf.mozi.fragment

import androidx.fragment.app.Fragment

/**
 * Bottom sheet hosting the meeting theme picker (follow app / light / dark); the picker's own close
 * row closes the sheet, so the sheet shows no title bar of its own.
 */
class TeleConfThemeContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment {
        return TeleConfThemeFragment().also {
            it.listener = object : TeleConfThemeFragment.OnDidClickListener {
                override fun onDidClickClose() {
                    dismissDialogFragment()
                }
            }
        }
    }

    override fun shouldShowTitleBar(): Boolean = false

    override fun shouldFixDialogWindow(): Boolean = true
}
