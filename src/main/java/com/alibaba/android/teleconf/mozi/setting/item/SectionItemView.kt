package com.alibaba.android.teleconf.mozi.setting.item

import android.view.View
import android.widget.TextView
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.AbstractSettingView
import unnamed.R

/**
 * A section header of the settings pages: its title, shown while its condition holds (always,
 * with no condition); the condition is checked again on each update.
 */
class SectionItemView(private val titleRes: Int, private val visibleCondition: VisibleCondition?) : AbstractSettingView() {

    interface VisibleCondition {
        fun isVisible(): Boolean
    }

    override fun getLayoutRes(): Int = R.layout.teleconf_layout_mozi_video_conf_running_section

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        rootView.findViewById<TextView>(R.id.conf_section_title)?.setText(titleRes)
        updateVisibility()
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateVisibility()
    }

    private fun updateVisibility() {
        view?.visibility = if (visibleCondition?.isVisible() != false) View.VISIBLE else View.GONE
    }
}
