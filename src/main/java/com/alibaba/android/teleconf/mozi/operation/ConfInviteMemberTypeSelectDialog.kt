/*
 * Shows an action sheet for choosing how to invite a meeting member. The sheet has a non-clickable
 * header row and two clickable options. The same rows and listeners go to one of two
 * presentations, picked when show is called by the V3 UI flag: the conference bottom-sheet
 * container or the stock bottom-sheet dialog. A selection or a cancel is forwarded to the optional
 * caller callback. Opening and dismissing the sheet fire a matching pair of page tracking events.
 * Each call builds fresh listeners.
 */
package com.alibaba.android.teleconf.mozi.operation

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogV2Fragment
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfBottomSheetDialogFragmentContainer
import kotlin.jvm.JvmStatic
import unnamed.ActionSheetHeaderStyle
import unnamed.ActionSheetNormalStyle
import unnamed.PageTracker
import unnamed.TeleconfResources.StringIds
import unnamed.ThemeColors

class ConfInviteMemberTypeSelectDialog {
    interface InviteActionSelectCallback {
        fun onSelected(itemType: Int)
        fun onCancel()
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, callback: InviteActionSelectCallback?) {
            // Paired with the pageDisappear in ActionSheetDismissListener, which uses the same
            // page name. Both presentation paths install that listener.
            PageTracker.pageAppear(activity, "Meetings_Room_AddActionSheet", "a21hs.b69270030")
            val actionSheetItemBuilders = mutableListOf<DtActionSheetItemBuilder>().apply {
                // Header row is not clickable, so it only titles the sheet.
                add(DtActionSheetItemBuilder(activity)
                        .setStyle(ActionSheetHeaderStyle())
                        .setContentText(activity.getString(StringIds.dt_conf_invite_member))
                        .setClickable(false))
                add(DtActionSheetItemBuilder(activity)
                        .setStyle(ActionSheetNormalStyle())
                        .setContentText(activity.getString(StringIds.dt_conf_invite_member_dingtalk))
                        .setClickable(true))
                // The last row hides its divider because no row follows it.
                add(DtActionSheetItemBuilder(activity)
                        .setStyle(ActionSheetNormalStyle())
                        .setContentText(activity.getString(StringIds.dt_conf_invite_member_pstn))
                        .setClickable(true)
                        .showDivider(false))
            }

            // The listeners hold a nullable callback, so with a null callback the sheet still
            // shows and dismisses but forwards nothing.
            val clickListener = ActionSheetClickListener(callback);
            val cancelListener = ActionSheetCancelListener(callback);
            val dismissListener = ActionSheetDismissListener(activity);

            // Both branches get the same rows and the same three listeners, so selection, cancel
            // and tracking behave the same either way.
            if (ThemeColors.isMoziV3UiEnabled()) {
                MoziVideoConfBottomSheetDialogFragmentContainer.showSheetWithBuilders(
                        activity,
                        activity.getSupportFragmentManager(),
                        actionSheetItemBuilders,
                        clickListener,
                        cancelListener,
                        dismissListener
                )
            } else {
                val actionSheetBuilder = DtBottomSheetDialogV2Fragment.Builder(activity, activity.supportFragmentManager)
                // setCancelable(true) lets the sheet be cancelled, which is the route to
                // InviteActionSelectCallback.onCancel.
                actionSheetBuilder.setItems(actionSheetItemBuilders, clickListener)
                        .setCancelable(true)
                        .setOnCancelListener(cancelListener)
                        .setOnDismissListener(dismissListener)
                actionSheetBuilder.show()
            }
        }

        private class ActionSheetClickListener(private val callback: InviteActionSelectCallback?) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // which is passed through unchanged as itemType, so it is whatever row index the
                // sheet reports. No mapping to an invite kind happens here.
                callback?.onSelected(which)
            }
        }

        private class ActionSheetCancelListener(private val callback: InviteActionSelectCallback?) : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                callback?.onCancel()
            }
        }

        private class ActionSheetDismissListener(private val activity: FragmentActivity) : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                // Closes the page tracking opened in show, using the same page name.
                PageTracker.pageDisappear(activity, "Meetings_Room_AddActionSheet")
            }
        }
    }
}
