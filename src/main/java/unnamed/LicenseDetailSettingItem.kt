package unnamed

import com.alibaba.android.teleconf.mozi.panel.settings.ConfSettingsPrivilegeFragment
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * The meeting's licence: a tap opens the licence detail page in place of the settings list; its
 * back button returns to the list.
 */
class LicenseDetailSettingItem : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_license_detail)
        rootView.setOnClickListener {
            val settings = initContext.fragment ?: return@setOnClickListener
            val manager = settings.fragmentManager ?: return@setOnClickListener
            if (!manager.isStateSaved) {
                manager.beginTransaction()
                    .replace(settings.id, ConfSettingsPrivilegeFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
