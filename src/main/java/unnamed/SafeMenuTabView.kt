/*
 * Binds a bottom-bar tab to the Safe conference menu. On init it registers that menu with the
 * session's registry and copies the menu's title and description into the tab. Clicks go to the
 * shared menu click handler.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class SafeMenuTabView : AbstractTeleConfView() {
	override fun getLayoutRes(): Int {
		return R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v2
	}

	public override fun initView(initContext: AbstractTeleConfView.InitContext) {
		super.initView(initContext)
		val menu: ConfMenu.Menu = ConfMenu.Menu.Safe
		val registry: MenuRegistry? =
			MenuRegistry.getInstance(initContext.confSession)
		// Without a registry for the session the menu is not registered, but the tab still renders
		// and still handles clicks.
		if (registry != null) {
			registry.addMenu(menu)
		}
		val imageTextView: TextView = rootView.findViewById<TextView>(R.id.tv_icon)
		val descTextView: TextView = rootView.findViewById<TextView>(R.id.tv_label)
		val menuData: MenuItemData? =
			ConfMenu.getMenuData(menu, initContext.confSession)
		// With no menu data, the icon and label keep whatever text the layout gives them.
		if (menuData != null) {
			imageTextView.setText(menuData.title)
			descTextView.setText(menuData.description)
		}
		rootView.setOnClickListener {
			if (ViewUtils.isFastClick()) {
				return@setOnClickListener
			}
			val context: Context? = rootView.getContext()
			// The safe cast turns a context that is not an Activity into null before the validity
			// check.
			if (!ActivityUtils.isActivityValid(context as? Activity)) {
				return@setOnClickListener
			}
			ConfMenu.handleMenuClick(menu, initContext)
		}
	}
}
