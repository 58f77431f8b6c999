/*
 * A bottom-bar tab for the Invite menu. initView registers the menu and fills the icon and label
 * once from ConfMenu.getMenuData. It routes debounced taps from a valid activity to
 * ConfMenu.handleMenuClick. The text is never refreshed after initView.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class InviteView : AbstractTeleConfView() {

    companion object {
        private val menu = ConfMenu.Menu.Invite
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v2
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)

        MenuRegistry.getInstance(initContext.confSession)?.addMenu(menu)

        val iconTextView = rootView.findViewById<TextView>(R.id.tv_icon)
        val descTextView = rootView.findViewById<TextView>(R.id.tv_label)

        val data = ConfMenu.getMenuData(menu, initContext.confSession)
        // With no menu data, the icon and label keep the layout's own text.
        if (data != null) {
            iconTextView.text = data.title
            descTextView.text = data.description
        }

        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ViewUtils.isFastClick()) {
                    return
                }

                val context = rootView.context
                if (!ActivityUtils.isActivityValid(context as? Activity)) {
                    return
                }

                ConfMenu.handleMenuClick(menu, initContext)
            }
        })
    }
}
