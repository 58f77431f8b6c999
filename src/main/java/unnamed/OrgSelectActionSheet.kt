/*
 * Holds the pieces of an organization picker sheet: a title read from resources, a factory for
 * rows keyed by a numeric code, and a click listener. The listener dismisses the sheet on code -1
 * and otherwise reports the row's code to the caller.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.widget.AdapterView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface

class OrgSelectActionSheet(val context: Context?, val fragmentManager: FragmentManager?) {
    var title: String = ResourceUtils.getString(StringResources.dt_flash_minutes_select_org)
    class OrgSelectClickListener(val list: List<DtActionSheetItemBuilder>?, val listener: AdapterView.OnItemClickListener) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, index: Int) {
            // A null list turns every click into a no-op.
            val itemBuilder = list?.get(index)
            if (itemBuilder != null && itemBuilder.id == -1L) {
                dialog.dismiss()
                return
            }
            if (itemBuilder != null) {
                // The position argument is the row code, not its list index: a row with code 3 at
                // index 0 arrives as position 3, id 3.
                listener.onItemClick(null, null, itemBuilder.id.toInt(), itemBuilder.id)
            }
        }
    }

    companion object {
        fun createItem(
            context: Context,
            content: String,
            code: Long,
            style: DtActionSheetItemStyleInterface?
        ): DtActionSheetItemBuilder {
            val builder = DtActionSheetItemBuilder(context)
                .setContentText(content)
                .setStyle(style)
                .setId(code)
                .a(true)
            return builder
        }
    }
}
