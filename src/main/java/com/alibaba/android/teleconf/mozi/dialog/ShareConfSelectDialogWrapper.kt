/*
 * Shows a share sheet for a meeting: a non-clickable header and two actions, share into a chat and
 * copy the meeting info, which ShareDialogUtils carries out with the session. The same item list
 * and click listener go to one of two sheet implementations, chosen by
 * ThemeColors.isMoziV3UiEnabled(). The order of the items fixes the positions the listener
 * switches on.
 */
package com.alibaba.android.teleconf.mozi.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogV2Fragment
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfBottomSheetDialogFragmentContainer
import unnamed.ActionSheetHeaderStyle
import unnamed.ActionSheetNormalStyle
import unnamed.R
import unnamed.ShareDialogUtils
import unnamed.ThemeColors

/**
 * "Share the meeting": a sheet offering to send the invitation into a chat or to copy it.
 */
object ShareConfSelectDialogWrapper {

    @JvmStatic
    fun show(activity: Activity?, session: IConfSession?) {
        // A null activity, or one that is not a FragmentActivity, shows nothing, since both sheets
        // need its support fragment manager.
        val fragmentActivity = activity as? FragmentActivity ?: return
        val items = mutableListOf(
            DtActionSheetItemBuilder(fragmentActivity)
                .setStyle(ActionSheetHeaderStyle())
                .setContentText(fragmentActivity.getString(R.string.dt_conf_info_share_guide_title))
                .setClickable(false),
            DtActionSheetItemBuilder(fragmentActivity)
                .setStyle(ActionSheetNormalStyle())
                .setContentText(fragmentActivity.getString(R.string.dt_conf_share_to_chat))
                .setClickable(true),
            DtActionSheetItemBuilder(fragmentActivity)
                .setStyle(ActionSheetNormalStyle())
                .setContentText(fragmentActivity.getString(R.string.dt_conf_copy_conf_info))
                .setClickable(true)
                .showDivider(false)
        )
        // Position 0 is the header; 1 shares into a chat, 2 copies.
        val clickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                1 -> ShareDialogUtils.shareToChat(fragmentActivity, session)
                2 -> ShareDialogUtils.copyToClipboard(fragmentActivity, session)
            }
        }
        // Both branches get the same items and listener, so adding or reordering an item means
        // updating the positions in the listener too.
        if (ThemeColors.isMoziV3UiEnabled()) {
            MoziVideoConfBottomSheetDialogFragmentContainer.showSheetWithBuilders(
                fragmentActivity, fragmentActivity.supportFragmentManager, items, clickListener, null, null)
        } else {
            // setCancelable(true) lets the user close the sheet with back or a tap outside,
            // without choosing an action.
            DtBottomSheetDialogV2Fragment.Builder(fragmentActivity, fragmentActivity.supportFragmentManager)
                .setItems(items, clickListener)
                .setCancelable(true)
                .show()
        }
    }
}
