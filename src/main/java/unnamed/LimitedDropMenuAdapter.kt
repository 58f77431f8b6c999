package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter

/** The drop menu for a user without an organisation: its items show greyed out. */
class LimitedDropMenuAdapter(context: Context?, items: List<MenuItem>) : DtDropMenuAdapter(context, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        view.alpha = 0.4f
        return view
    }
}
