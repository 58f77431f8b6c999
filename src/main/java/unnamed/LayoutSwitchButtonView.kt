/*
 * Shows a layout-switch icon button that opens LayoutSwitchPopup and displays an icon for the
 * current page layout mode. The button is visible only with at least three participants, where a
 * joined collaborative device adds one; on sessions with half-fold enabled, the device must also
 * not be half-folded. initView stores the session, fixes the foldable flag and registers the
 * SwitchLayout menu. resume subscribes to the layout setting, member changes and fold status, then
 * recomputes visibility and icon; pause removes the same listeners.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class LayoutSwitchButtonView : AbstractTeleConfView(), IConfSession.MemberListener, ISuspendable,
    FoldStatusManager.OnFoldStatusChangedListener, OnSettingChangedListener {

    private var session: IConfSession? = null
    private lateinit var iconTextView: TextView
    private var foldable: Boolean = false

    /**
     * Looked up again on each access; null when the setting is missing or is not a
     * PageLayoutModeItem.
     */
    private val layoutSetting: PageLayoutModeItem?
        get() = SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem

    override fun getLayoutRes(): Int =
        ResourceIds3.LayoutResources.teleconf_layout_mozi_video_conf_title_icon_btn

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        session = initContext.confSession
        iconTextView = rootView.findViewById(ResourceIds3.IdResources.tv_icon)
        // Set once here; resume and pause both check it, so the fold listener is added and removed
        // together.
        foldable = ConfGrayUtils.isHalfFoldEnabled(initContext.confSession)
        rootView.setOnClickListener {
            // Taps that come too quickly are ignored, so the popup does not open twice.
            if (!ViewUtils.isFastClick()) {
                LayoutSwitchPopup(initContext.context, rootView, session).show()
            }
        }
        MenuRegistry.getInstance(session)?.addMenu(ConfMenu.Menu.SwitchLayout)
    }

    override fun resume(resumeContext: IResumeContext?) {
        layoutSetting?.addListener(this)
        session?.addMemberListener(this)
        if (foldable) {
            FoldStatusManager.get(session)?.apply {
                // Pushes the current fold state first, which runs updateVisibility before any fold
                // event has arrived.
                onFoldStatusChanged(halfFolding)
                addFoldStatusListener(this@LayoutSwitchButtonView)
            }
        }
        updateVisibility()
        updateIconText()
    }

    private fun updateVisibility() {
        // Without the flag, the session member list is counted, and a null session or list counts
        // as 0.
        val memberSize =
            if (ConferenceFeatureFlags.isMemberCountOptEnabled())
                ConfMemberChecks.getMemberCount(session)
            else
                session?.getMemberList(null)?.size ?: 0
        // For example, 2 members plus a joined collaborative device gives 3, enough to show the
        // button.
        val activatedSize = if (CollaborativeManager.getInstance(session)?.hasJoinedCollaborativeDevice() == true) {
            memberSize + 1
        } else {
            memberSize
        }
        rootView.visibility = if (foldable) {
            // halfFolding == false also hides the button when no FoldStatusManager exists, because
            // the null result does not equal false.
            if (activatedSize >= 3 && FoldStatusManager.get(session)?.halfFolding == false) {
                // On the foldable path the icon is refreshed only when the button becomes visible.
                updateIconText()
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            if (activatedSize >= 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun pause(pauseContext: IPauseContext?) {
        layoutSetting?.removeListener(this)
        session?.removeMemberListener(this)
        if (foldable) {
            FoldStatusManager.get(session)?.removeFoldStatusListener(this)
        }
    }

    private fun updateIconText() {
        // FourGrid is passed as the default; a missing setting or any other mode leaves the icon
        // text unchanged.
        when(layoutSetting?.getLayoutMode(LayoutMode.FourGrid)) {
            LayoutMode.FourGrid -> iconTextView.text = StringResources.getString(ResourceIds3.StringIds.TL_grid_24)
            LayoutMode.NineGrid -> iconTextView.text = StringResources.getString(ResourceIds3.StringIds.TL_gallery_24)
            LayoutMode.Speaker -> iconTextView.text = StringResources.getString(ResourceIds3.StringIds.TL_speaker_top_24)
            else-> return
        }
    }
    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        // Only a PageLayoutMode change carrying a LayoutMode value refreshes the icon.
        if (key == TeleSettingKey.PageLayoutMode && value is LayoutMode) {
            updateIconText()
        }
    }

    override fun onMemberAdd(member: ConfMember?) {
        updateVisibility()
    }

    override fun onMemberRemove(member: ConfMember?) {
        updateVisibility()
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        updateVisibility()
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
    }
}
