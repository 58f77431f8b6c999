/*
 * A horizontal bar that inflates its own layout, shows a privilege guide's message and button
 * label, and, once an action is bound, shows the action text and its arrow. Clicking the text
 * records the click and then hands the action and channel to ConfBizUtils. setGuide and bindAction
 * are independent, so text can be shown without any clickable action.
 */
package com.alibaba.android.teleconf.mozi.panel.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.teleconf.mozi.biz.PrivilegeAction
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeGuide

import unnamed.ConfBizUtils
import unnamed.Dimens
import unnamed.ResourceIds3

class PrivilegeGuideView : LinearLayout {
    private lateinit var tvMessage: TextView
    private lateinit var tvAction: TextView
    private lateinit var tvActionArrow: IconFontTextView

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Every constructor calls this. The layout is inflated with attachToRoot set to true, so its
     * children become children of this bar and the lookups below can find them. Background,
     * padding, orientation and gravity are applied after inflation and style the bar itself.
     */
    private fun initView(context: Context?) {
        LayoutInflater.from(context).inflate(ResourceIds3.layout.tele_ui_teleconf_more_settings_privilege_description_top_bar, this, true).also {
            tvMessage = it.findViewById(ResourceIds3.id.privilege_guide_message)
            tvAction = it.findViewById(ResourceIds3.id.privilege_guide_action)
            tvActionArrow = it.findViewById(ResourceIds3.id.privilege_guide_action_arrow)
        }
        setBackgroundResource(ResourceIds3.drawable.tele_ui_bg_conf_privilege_description_page_top_bar)
        setPadding(Dimens.barPadding, Dimens.barPadding, Dimens.barPadding, Dimens.barPadding)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setGuide(guide: PrivilegeGuide) {
        tvMessage.text = guide.message
        tvAction.text = guide.buttonName
    }

    /**
     * With a null action this returns without changes, so any listener and visibility set by an
     * earlier call stay in place. A click first calls clickUpgrade and then handlePrivilegeAction,
     * in that order.
     */
    fun bindAction(action: PrivilegeAction?, channel: String) {
        action?.let {
            tvAction.setOnClickListener {
                ConfBizUtils.clickUpgrade()
                ConfBizUtils.handlePrivilegeAction(context, action, channel)
            }
            tvAction.visibility = View.VISIBLE
            tvActionArrow.visibility = View.VISIBLE
        } ?: return
    }
}
