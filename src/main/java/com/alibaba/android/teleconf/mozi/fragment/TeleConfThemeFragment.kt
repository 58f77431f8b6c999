/*
 * Lets the user pick one of three themes, "app", "light" or "dark", stored as String tags on list
 * items, and saves the choice through SharedPrefsHelper. onViewCreated checks the item matching
 * the stored theme and styles every item on that first pass. Later taps are dispatched by tag:
 * only the tapped item is checked, and its name is saved together with the current session. The
 * close control only notifies the listener.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import unnamed.R
import unnamed.SharedPrefsHelper
import unnamed.ThemeColors

class TeleConfThemeFragment : DingtalkBaseFragment(), View.OnClickListener {

    var listener: OnDidClickListener? = null

    private var confSession: IConfSession? = null

    /**
     * Tags are set inside this initializer, so onClick's tag branch only matches rows once the
     * list is built; selectTheme builds it from onViewCreated. Rows that are not found become null
     * entries and are skipped.
     */
    private val itemList: ArrayList<DtCommonListItemView?> by lazy {
        arrayListOf(
            view?.findViewById<DtCommonListItemView>(R.id.tele_conf_theme_follow_app)
                ?.apply { tag = "app" },
            view?.findViewById<DtCommonListItemView>(R.id.tele_conf_theme_light)
                ?.apply { tag = "light" },
            view?.findViewById<DtCommonListItemView>(R.id.tele_conf_theme_dark)
                ?.apply { tag = "dark" }
        )
    }

    private val closeView: View? by lazy { view?.findViewById<View>(R.id.fl_conf_dialog_close) }

    override fun getLayoutId(): Int = R.layout.fragment_tele_video_conf_theme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        confSession = ConfEngine.getInstance().currentSession

        closeView?.setOnClickListener(this)

        //初始化默认设置
        selectTheme(SharedPrefsHelper.getPreferTheme(), true)
    }

    /**
     * style is true only on the first call, so backgrounds and listeners are applied once. A name
     * matching no tag leaves every item unchecked.
     */
    private fun selectTheme(name: String, style: Boolean) {
        itemList.forEach {
            it?.apply {
                val tag = this.tag as? String
                setSelectorChecked(tag == name)
                if (style) {
                    styleItemView(this)
                }
            }
        }
    }


    private fun styleItemView(view: DtCommonListItemView) {
        view.setBackgroundResource(R.drawable.tele_ui_bg_shape_member_mute_control_cell)
        view.titleMain.setTextColor(
            ThemeColors.getAttrColor(
                view.context,
                R.attr.tele_ui_attr_common_level1_base,
                android.R.color.white
            )
        )
        view.setOnClickListener(this)
        view.selectView.setOnClickListener(null)
        view.endDivider.setBackgroundColor(
            ThemeColors.getAttrColor(
                view.context,
                R.attr.tele_ui_attr_line_hard_color,
                android.R.color.black
            )
        )
    }

    override fun onClick(v: View?) {

        // Close is matched by id before the tag branch. Any other view without a String tag falls
        // through and is ignored.
        when {
            v == null -> {
                return
            }
            v.id == R.id.fl_conf_dialog_close -> {
                listener?.onDidClickClose()
            }
            v.tag is String -> {
                val name = v.tag as String
                selectTheme(name, false)
                // Saves with the session captured in onViewCreated, which may be null.
                SharedPrefsHelper.setPreferTheme(context, confSession, name)
            }
        }
    }

    interface OnDidClickListener {
        fun onDidClickClose()
    }
}
