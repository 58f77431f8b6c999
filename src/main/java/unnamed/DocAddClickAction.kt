/*
 * Adds a chat-menu entry for attaching documents. A click records a statistic. If both the doc
 * action-sheet and bottom-sheet V2 gray switches are on, it shows a bottom sheet with three items;
 * otherwise it shows the older DocAddDialog. Both paths react the same way: space-file upload goes
 * through SpaceInterface and local files go through the chat view's file picker, each only while
 * the activity is still valid. The entry is offered when the conversation has a domain or either
 * isSupported check passes.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkim.IChatMsgView
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.views.DocAddDialog
import com.alibaba.android.dingtalkim.views.uploaddoc.DocAddDialogListener
import com.alibaba.android.dingtalkui.activity.BaseUIActivity
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogV2Fragment
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface
import com.alibaba.wukong.im.Conversation

class DocAddClickAction(activity: Activity, view: IChatMsgView) : ChatMenuItem2(
    activity,
    view,
    ConversationPlusConfig.EntryType.Doc
) {
    init {
        initEntry(
            ResourceIds2.StringIds.icon_importroster_fill, BaseResourceIds.StringIds.chat_app_title_file,
            false
        )
    }

    override fun onClick(view: View?) {
        // Without a conversation the click does nothing, not even the statistic.
        val conversation: Conversation = getConversation() ?: return
        chatMsgView.addAppModelClickStatistic("chat_doc_button_click", null)
        if (ImGrayUtil.isDocActionSheetEnabled() && ImGrayUtil.isBottomSheetV2Enabled()) {
            val sheetBuilder = DocAddSheetBuilder(
                activity,
                conversation,
                object : DocAddDialogListener {
                    override fun onUploadSpaceFile() {
                        // The sheet can outlive the activity, and this check keeps the upload from
                        // starting on a finished activity.
                        if (ActivityUtils.isActivityValid(activity)) {
                            SpaceInterface.getInstance().uploadSpaceFile(activity, conversation)
                        }
                    }

                    override fun onUploadLocalFile() {
                        if (ActivityUtils.isActivityValid(activity)) {
                            chatMsgView.showSelectFile()
                        }
                    }
                })
            // If the builder's context is not a BaseUIActivity, nothing is shown and the return
            // below ends the click without falling back to DocAddDialog.
            if (sheetBuilder.mContext is BaseUIActivity) {
                val fragmentManager: FragmentManager? =
                    (sheetBuilder.mContext as BaseUIActivity).supportFragmentManager
                if (fragmentManager == null) {
                    ImLogger.logInfo("DocAddActionSheetDialog", "fragmentManager is null")
                    return
                }
                val dialogBuilder = DtBottomSheetDialogV2Fragment.Builder(sheetBuilder.mContext, fragmentManager)
                val context: Context? = sheetBuilder.mContext
                // Items: default entry, send space file (id 1), send local file (id 0)
                val itemBuilders = context?.let { ctx ->
                    val items = mutableListOf(DocAddSheetBuilder.createDefaultItem(ctx))
                    items.add(
                        DocAddSheetBuilder.createItem(
                            sheetBuilder.mContext,
                            ContextUtils.getString(ResourceIds2.StringIds.dt_drive_send_space_file),
                            1L,
                            DefaultItemStyle()
                        )
                    )
                    items.add(
                        DocAddSheetBuilder.createItem(
                            sheetBuilder.mContext,
                            ContextUtils.getString(ResourceIds2.StringIds.dt_cspace_send_local_file),
                            0L,
                            DefaultItemStyle()
                        )
                    )
                    DocAddSheetBuilder.onItemsCreated(sheetBuilder.mContext)
                    items
                } ?: emptyList()
                if (CollectionUtils.isEmpty(itemBuilders)) {
                    ImLogger.logInfo("DocAddActionSheetDialog", "itemBuilders is null")
                    return
                }
                // The item click listener receives both the sheet builder and the exact list the
                // sheet was built from.
                dialogBuilder.setItems(itemBuilders, DocAddSheetBuilder.ItemClickListener(sheetBuilder, itemBuilders))
                dialogBuilder.show()
            }
            return
        }
        val dialog = DocAddDialog(activity, conversation, object : DocAddDialogListener {
            override fun onUploadSpaceFile() {
                if (ActivityUtils.isActivityValid(activity)) {
                    SpaceInterface.getInstance().uploadSpaceFile(activity, conversation)
                }
            }

            override fun onUploadLocalFile() {
                if (ActivityUtils.isActivityValid(activity)) {
                    chatMsgView.showSelectFile()
                }
            }
        })
        dialog.show()
    }

    override fun shouldShow(): Boolean {
        // Any one of the three conditions enables the entry, and the domain check is evaluated
        // first.
        return ConversationUtils.hasDomain(getConversation()) || isSupported(50) || isSupported(25)
    }
}
