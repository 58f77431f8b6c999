package unnamed

import android.view.View
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * A function of the meeting's licence in the licence detail page: its name, and its description
 * under it when there is one.
 */
class PrivilegeItemView(private val itemTitle: String, private val description: String?) : AbstractActionSettingView() {
    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        title.text = itemTitle
        action.text = description
        action.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
