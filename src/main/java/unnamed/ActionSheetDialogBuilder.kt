/*
 * Builds a three-row bottom action sheet: a non-clickable header with a caption, a danger-styled
 * delete row with id 1 and a cancel row with id -1. buildDialog stores the caption in contentText
 * first, because the row builder reads it from that field. Clicks go to ActionClickListener, which
 * passes every row except cancel on to the caller's listener.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment

class ActionSheetDialogBuilder(private val context: Context?, private val fragmentManager: FragmentManager?) {
    private var contentText: String = ""
    fun buildDialog(str: String?, onItemClickListener: AdapterView.OnItemClickListener): DialogFragment? {
        // A null context or fragment manager means no sheet is built and the result is null.
        if (context == null || fragmentManager == null) {
            return null
        }
        // Only null falls back to the built title; an empty caption is shown as given.
        contentText = str ?: FlashMinutesTitle.buildTitle()
        val sheetBuilder = DtBottomSheetDialogFragment.a_2(context, fragmentManager)
        val list = createActionSheetItemBuilderList()
        // The listener gets this same list, so a click position maps back to its row.
        sheetBuilder.a(list, ActionClickListener(list, onItemClickListener))
        return sheetBuilder.c()
    }

    private fun createActionSheetItemBuilderList(): List<DtActionSheetItemBuilder> {
        context ?: return emptyList()
        val headerStyle = ActionSheetHeaderStyle()
        val headerItem = DtActionSheetItemBuilder(context)
            .setContentText(contentText)
            .setStyle(headerStyle)
            .setClickable(false)
            .a(true)

        val deleteText = ResourceUtils.getString(StringResources.dt_common_delete)
        val deleteStyle = ActionSheetDangerStyle()
        val deleteItem = DtActionSheetItemBuilder(context)
            .setContentText(deleteText)
            .setStyle(deleteStyle)
            .setId(1L)
            .a(true)

        val cancelItem = DtActionSheetItemBuilder(context)
            .setStyle(ActionSheetItemStyle())
            .setContentText(context.getString(StringResources.cancel))
            .setId(-1L)
            .a(false)

        return mutableListOf<DtActionSheetItemBuilder>().apply {
            add(headerItem)
            add(deleteItem)
            add(cancelItem)
        }
    }
    class ActionClickListener(
        val list: List<DtActionSheetItemBuilder>,
        val listener: AdapterView.OnItemClickListener
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, index: Int) {
            val itemBuilder = list.get(index)
            // The cancel item (id -1) only closes the sheet
            if (itemBuilder.id == -1L) {
                dialog.dismiss()
                return
            }
            // The view arguments are null, so a listener can use only the position and id; the
            // delete row reports id 1.
            listener.onItemClick(null, null, index, itemBuilder.id)
        }
    }
}
