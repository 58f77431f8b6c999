/*
 * On a tap of the rich text copy tip, it logs the click, dismisses the activity's panels and then
 * opens the activity's conversation again through ActivityLauncher.
 */
package com.alibaba.android.dingtalkim.activities

import com.alibaba.android.dingtalkim.richtext.RichTextCopyTip
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT
import unnamed.ActivityLauncher

// Click listener for the rich text copy tip
internal class RichTextTipListener(private val activity: ChatMsgActivity) : RichTextCopyTip.TipClickListener {
    override fun onTipClick() {
        DoraemonUT.ctrlClicked("Page_Chat_Detail", "richtext_tip_copy-click", null)
        activity.dismissPanels()
        ActivityLauncher.openConversation(activity, activity.conversation, null, false, true)
    }
}
