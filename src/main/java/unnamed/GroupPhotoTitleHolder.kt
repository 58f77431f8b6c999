/*
 * Holds the title row of the group photo list: an editable title field whose edits are written
 * straight into the manager's groupPhotoInfo, plus views for the time and the member count.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager

import java.text.SimpleDateFormat

/**
 * 标题内容视图
 */
class GroupPhotoTitleHolder(itemView: View, private val groupPhotoManager: GroupPhotoManager)
    : RecyclerView.ViewHolder(itemView) {

    val titleInput = itemView.findViewById<EditText>(R.id.conf_title).also {
        it.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each change copies the field's whole text into the photo info's title, including
                // text set from code; when groupPhotoInfo is null the edit is dropped.
                groupPhotoManager.groupPhotoInfo?.title = it.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                                       count: Int) {
            }
        })
    }
    val timeView = itemView.findViewById<TextView>(R.id.conf_time)
    val countView = itemView.findViewById<TextView>(R.id.member_count)

    /**
     * The holder never reads these itself; whoever binds it fills and uses them.
     */
    var title: String? = null
    var timestamp: Long? = null
    var memberCount: Int? = null

    companion object {
        /**
         * One formatter shared by every holder; it gives year-month-day and 24-hour time with
         * seconds, in the default locale and time zone.
         */
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }
}
