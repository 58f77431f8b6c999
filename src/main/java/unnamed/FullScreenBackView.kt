/*
 * Back button for full-screen conference layouts. Its visibility follows the display mode, the
 * page layout mode and the collaborative mode. resume registers it with the DisplayModeManager,
 * the CollaborativeManager and the PageLayoutMode setting item, and pause removes the same three.
 * Each of their callbacks, and update as well, recomputes visibility in updateVisibility. A click
 * passes the session, and the fragment if it implements IFullScreenConsumer, to
 * BackActionHandler.doBack.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

/**
 * 返回
 */
class FullScreenBackView : IconTextTitleView(),
    DisplayModeManager.DisplayModeListener,
    ISuspendable,
    IUpdatable,
    OnSettingChangedListener,
    ICollaborativeManager.ModeChangeListener {
    private var activity: Activity? = null
    private var session: IConfSession? = null
    private var collabManager: CollaborativeManager? = null
    /**
     * True in the unified large-screen mode. It selects LocalFocusManager instead of
     * SpeakerModeLocalFocusManager when checking for a focused node.
     */
    private var useLocalFocus = false

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_title_icon_btn
    }

    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        activity = initContext.context as? Activity
        session = initContext.confSession
        useLocalFocus = ConfUtils.isLargeScreenUnified(session)
        // This assigns the inherited field, whose setter is protected in IconTextTitleView and so
        // is open to this subclass.
        iconTextView = rootView.findViewById<TextView>(R.id.tv_icon)
        iconTextView.text = ResUtils.getString(R.string.icon_backarrow)
        rootView.setOnClickListener {
            val consumer = initContext.fragment as? IFullScreenConsumer
            BackActionHandler.doBack(session, consumer)
        }
        // Fetched once. If it is null, collaborative mode counts as off and no mode listener is
        // ever added.
        collabManager = CollaborativeManager.getInstance(session)
    }

    override fun resume(resumeContext: IResumeContext?) {
        DisplayModeManager.getInstance(session)?.addListener(this)
        collabManager?.addModeChangeListener(this)
        (SettingFactory.getSetting(
            session,
            TeleSettingKey.PageLayoutMode
        ) as? PageLayoutModeItem)?.addListener(this)
        // Visibility is recomputed now because changes made while paused were not delivered.
        updateVisibility()
    }

    override fun pause(pauseContext: IPauseContext?) {
        DisplayModeManager.getInstance(session)?.removeListener(this)
        collabManager?.removeModeChangeListener(this)
        (SettingFactory.getSetting(
            session,
            TeleSettingKey.PageLayoutMode
        ) as? PageLayoutModeItem)?.removeListener(this)
    }

    override fun onDisplayModeChange(mode: DisplayModeManager.DisplayMode?) {
        updateVisibility()
    }

    /**
     * 协同模式、画廊非演讲布局、或演讲布局下有本地焦点时显示
     */
    private fun updateVisibility() {
        // Without a DisplayModeManager the method returns and visibility stays as it is.
        val currentMode = DisplayModeManager.getInstance(session)?.currentMode ?: return
        // If the setting item is missing this is null, which counts as a non-Speaker layout, so a
        // Gallery display with no setting still shows the button.
        val currentLayoutMode = (SettingFactory.getSetting(
            session,
            TeleSettingKey.PageLayoutMode
        ) as? PageLayoutModeItem)?.getLayoutMode(LayoutMode.FourGrid)
        val isCollaBoratorMode = collabManager?.isCollaborativeMode() ?: false
        val exitFullscreenVisibleFor71 = currentMode == DisplayModeManager.DisplayMode.Gallery
                && currentLayoutMode != LayoutMode.Speaker
        // Example: Gallery display, Speaker layout, not collaborative and no focused node; all
        // three flags are false and the button hides. A focused node makes it visible at the next
        // recompute, since no focus listener is registered here.
        val exitFullscreenVisibleFor71OfSpeaker = currentMode == DisplayModeManager.DisplayMode.Gallery
                && currentLayoutMode == LayoutMode.Speaker && (if (!useLocalFocus) {
                    session?.let { SpeakerModeLocalFocusManager.getInstance(it) }?.focusedNode != null
                } else {
                    session?.let { LocalFocusManager.get(it) }?.focusedNode != null
                })

        if (isCollaBoratorMode || exitFullscreenVisibleFor71 || exitFullscreenVisibleFor71OfSpeaker) {
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        // Only the page layout key affects visibility; changes to any other setting are ignored.
        when(key) {
            TeleSettingKey.PageLayoutMode -> {
                updateVisibility()
            }
            else -> Unit
        }
    }

    override fun onModeChange(current: Int) {
        updateVisibility()
    }

    override fun update(updateParam: IUpdateParam?) {
        updateVisibility()
    }
}
