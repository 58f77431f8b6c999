package com.alibaba.android.teleconf.mozi.fragment

import androidx.fragment.app.Fragment

/**
 * Bottom sheet hosting the "mute participants when they join" rule picker; the picker's own close
 * row closes the sheet, so the sheet shows no title bar of its own.
 */
class TeleConfMemberMuteContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment {
        return TeleConfMemberMuteFragment().also {
            it.listener = object : TeleConfMemberMuteFragment.TeleConfMemberMuteFragmentListener {
                override fun teleConfMemberMuteFragmentDidClickClose() {
                    dismissDialogFragment()
                }
            }
        }
    }

    override fun shouldShowTitleBar(): Boolean = false

    override fun shouldFixDialogWindow(): Boolean = true
}
