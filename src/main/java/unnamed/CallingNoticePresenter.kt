/*
 * Shows a tooltip with the number of conference members in the calling state, anchored to a view
 * and kept in step with CallingMembersManager. show() decides whether the tooltip may appear,
 * reuses the stored handle or builds a new one, shows it from a one-shot pre-draw callback and
 * registers this presenter for member changes. Member updates either hide the tooltip, refresh its
 * count text or call show() again. hideGuide() is the shared teardown: it unregisters the
 * listener, optionally marks exposure, closes the handle and clears guide.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.mozi.manager.CallingMembersManager
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup

/**
 * 来电提醒Guide
 */
class CallingNoticePresenter : TeleNewerGuidePresenter, CallingMembersManager.CallingMembersChangeListener {
    private var confSession: IConfSession? = null
    private var anchorView: View? = null
    private var guide: GuideHandle? = null

    override fun create(confSession: IConfSession, anchorView: View) {
        this.confSession = confSession
        this.anchorView = anchorView
    }

    override fun destroy() {
        hideGuide(false)
    }

    override fun show() {
        val state = MCSViewState.getInstance(confSession)
        // The tooltip is suppressed while the MCSViewState view is visible in landscape; otherwise
        // at least one calling member is required.
        val shouldDismissOnSharing = state != null && state.isVisible
                && ActivityUtils.isLandscapeMode()
        // 需要有成员处于来电态
        val shouldShow = !shouldDismissOnSharing
                && CallingMembersManager.get(confSession)?.callingMembers?.isNotEmpty() == true

        val newGuide: GuideHandle? = when {
            !shouldShow -> null
            // A stored handle tagged GUIDE_TYPE_NEW is shown again with the current anchor instead
            // of building a new tooltip.
            guide?.getExtra(KEY_NEW_GUIDE_TYPE) == GUIDE_TYPE_NEW -> {
                // 更新提醒样式
                guide?.let {
                    it.tooltip?.setAnchorView(anchorView)
                    it
                }
            }
            else -> {
                // members is null when the list is missing or empty, which leaves memberCount null
                // and makes this branch return no handle.
                val members = CallingMembersManager.get(confSession)
                    ?.callingMembers?.takeIf { it.isNotEmpty() }
                val memberCount = members?.size

                // 全新的提醒样式
                if (memberCount != null && anchorView != null) {
                    val tooltip = CallingNoticeTooltip(anchorView!!, anchorView!!.context)

                    tooltip.setText(memberCountText(memberCount))
                    tooltip.setAnchorView(anchorView)
                    tooltip.setPlacement(5)
                    // Clicking and closing both go through onGuideDismissed(), which hides the
                    // tooltip with exposure marked.
                    tooltip.setOnClickListener { _ -> onGuideDismissed(members, anchorView) }
                    tooltip.setOffsetY(ActivityUtils.dp2px(anchorView!!.context, 6f))
                    tooltip.setOffsetX(ActivityUtils.dp2px(anchorView!!.context, 5f))
                    tooltip.setArrowOffset(-ActivityUtils.dp2px(anchorView!!.context, 4f))
                    tooltip.setOnCloseListener {
                        onGuideDismissed(members, anchorView)
                    }
                    val handle = ShareGuideBuilder.from(anchorView!!.context)
                        .addGuide(
                            tooltip,
                            207,
                            "conf_calling_notice_tips",
                            ConfGuideShowStrategy(confSession)
                        )
                    handle.putExtra(KEY_NEW_GUIDE_TYPE, GUIDE_TYPE_NEW)
                    handle
                } else {
                    null
                }
            }
        }

        // 展示Guide
        if (newGuide != null && anchorView != null) {
            OneShotPreDrawListener.add(anchorView!!) {
                // guide is replaced only when tryShow() succeeds; a refused handle is dropped.
                if (newGuide.tryShow()) {
                    guide = newGuide
                }
            }
        }

        // Registered on every show() call even when nothing is shown, so a later member change can
        // bring the tooltip up; hideGuide() removes it again.
        CallingMembersManager.get(confSession)?.addChangeListener(this)
    }

    override fun dismiss(markExpose: Boolean) {
        hideGuide(markExpose)
    }

    private fun memberCountText(memberCount: Int): String {
        // Counts above 99 are capped: 5 gives "5", 150 gives "99+"; without an anchor context the
        // text is empty.
        val extraText = if (memberCount > 99) "99+" else memberCount.toString()
        return anchorView?.context?.getString(
            TeleConfR.StringIds.dt_conf_calling_member_count,
            extraText) ?: ""
    }

    private fun hideGuide(markExpose: Boolean) {
        CallingMembersManager.get(confSession)?.removeChangeListener(this)

        guide?.apply {
            // Exposure is marked only when requested and the tooltip is on screen; destroy()
            // passes false.
            if (markExpose && isShowing()) {
                markExposed()
            }
            close()
        }
        guide = null
    }

    override fun onCallingMembersChange(memberList: List<ConfMember>) {
        when {
            // An empty list hides the tooltip and, through hideGuide(), also unregisters this
            // listener.
            memberList.isEmpty() -> hideGuide(true)

            guide?.isShowing() == true -> {
                // 更新标题
                val memberCount = memberList.size
                // Only the text of a visible tooltip is updated; the handle stays in guide.
                guide?.tooltip?.let {
                    if (it.isShowing()) {
                        it.setText(memberCountText(memberCount))
                    }
                }
            }
            else -> {
                // 显示新Guide
                show()
            }
        }
    }

    /**
     * Both arguments are ignored; every dismissal hides the guide with exposure marked.
     */
    private fun onGuideDismissed(memberList: List<ConfMember>?,
        anchorView: View?) {
        hideGuide(true)
    }

    class CallingNoticeTooltip(var anchorView: View,
        context: Context) : TeleToolTipPopup(context) {
    }

    companion object {
        const val GUIDE_TYPE_NEW = 1
        const val KEY_NEW_GUIDE_TYPE = "calling_notice_guide_type"
    }

}
