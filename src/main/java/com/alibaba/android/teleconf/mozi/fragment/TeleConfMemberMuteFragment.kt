/*
 * Shows three mutually exclusive options for the session's "mute_on_join" setting and writes the
 * chosen value back to the conference. onViewCreated reads the value from the current session's
 * remote extension, or from ConfFeatureHelper when that string is empty, and checks the item whose
 * range matches: zero, negative or positive. A tap on an item re-checks the three selectors and
 * passes its value to applyMuteMode. applyMuteMode stores the value locally only for a host and
 * sends it through ControlService with an UpdateConfCallback. The close control only notifies the
 * listener.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ControlService
import unnamed.ConfFeatureHelper
import unnamed.R
import unnamed.ThemeColors

class TeleConfMemberMuteFragment : DingtalkBaseFragment(), View.OnClickListener {

    var listener: TeleConfMemberMuteFragmentListener? = null

    /**
     * Values written to "mute_on_join". onViewCreated maps a stored value to an item by its sign
     * alone, so any negative value checks the open item and any positive value checks the count
     * item.
     */
    private val muteCloseValue: Int = 0
    private val muteOpenValue: Int = -1
    private val muteCountValue: Int = 6

    private var confSession: IConfSession? = null

    /**
     * Lazy lookups are resolved on first access and keep that result, so a first access while view
     * is null caches null for good. They are first touched in onViewCreated, after the view
     * exists.
     */
    private val closeItemView: DtCommonListItemView? by lazy { view?.findViewById<DtCommonListItemView>(R.id.tele_conf_mute_close) }

    private val openItemView: DtCommonListItemView? by lazy { view?.findViewById<DtCommonListItemView>(R.id.tele_conf_mute_open) }

    private val countItemView: DtCommonListItemView? by lazy { view?.findViewById<DtCommonListItemView>(R.id.tele_conf_mute_count) }

    private val closeView: View? by lazy { view?.findViewById<View>(R.id.fl_conf_dialog_close) }

    override fun getLayoutId(): Int = R.layout.fragment_tele_video_conf_member_mute

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        confSession = ConfEngine.getInstance().currentSession
        // Without a current session nothing is styled or wired, so neither the items nor the close
        // view get a click listener.
        val session = confSession ?: return

        val muteStatus = session.remoteExtension.getString("mute_on_join")
        // A non-empty string that fails toInt, such as "abc", throws and falls back to 0, which
        // checks the close item. "-1" parses to -1 and checks the open item.
        val mute: Int = if (!TextUtils.isEmpty(muteStatus)) {
            try {
                muteStatus.toInt()
            } catch (e: java.lang.Exception) {
                muteCloseValue
            }
        } else {
            ConfFeatureHelper.getMuteOnJoinType()
        }

        closeItemView?.apply {

            styleItemView(this)
            setSelectorChecked(mute == muteCloseValue)
        }

        openItemView?.apply {

            styleItemView(this)
            setSelectorChecked(mute < muteCloseValue)
        }

        countItemView?.apply {

            styleItemView(this)
            setSelectorChecked(mute > muteCloseValue)
        }

        closeView?.setOnClickListener(this)

    }

    /**
     * The whole row routes taps to onClick by row id. Its select view gets a null listener, so
     * only the row handler drives selection.
     */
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

        // Checks are updated before the request is sent and are not reverted if it fails, because
        // UpdateConfCallback only logs.
        when (v?.id) {
            R.id.tele_conf_mute_close -> {
                closeItemView?.setSelectorChecked(true)
                openItemView?.setSelectorChecked(false)
                countItemView?.setSelectorChecked(false)
                applyMuteMode(muteCloseValue)
            }

            R.id.tele_conf_mute_open -> {
                closeItemView?.setSelectorChecked(false)
                openItemView?.setSelectorChecked(true)
                countItemView?.setSelectorChecked(false)
                applyMuteMode(muteOpenValue)
            }

            R.id.tele_conf_mute_count -> {
                closeItemView?.setSelectorChecked(false)
                openItemView?.setSelectorChecked(false)
                countItemView?.setSelectorChecked(true)
                applyMuteMode(muteCountValue)
            }

            R.id.fl_conf_dialog_close -> listener?.teleConfMemberMuteFragmentDidClickClose()
        }
    }

    private fun applyMuteMode(mute: Int) {
        // confSession is assigned only in onViewCreated, so a click before that does nothing.
        if (confSession == null) return

        var controlService: ControlService? =
            confSession?.getAPI(ControlService::class.java)

        val isHost = confSession!!.self.isHost(false)

        // Only a host also updates the local preference that onViewCreated falls back to.
        if (isHost) {
            ConfFeatureHelper.setMuteOnJoinType(mute)
        }

        // The request is sent for hosts and non-hosts alike whenever the session provides a
        // ControlService.
        controlService?.updateConfExtensionNoAuth( // 更新音视频闭麦配置
            "mute_on_join", mute.toString(), UpdateConfCallback()
        )
    }

    interface TeleConfMemberMuteFragmentListener {
        fun teleConfMemberMuteFragmentDidClickClose()
    }

    companion object {}
}
