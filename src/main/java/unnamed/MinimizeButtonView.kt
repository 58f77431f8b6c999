/*
 * Shows a minimize button whose tap records a click and stores the result of the mini-window
 * permission check. When stop is called and that result was true, the activity is finished.
 * Visibility depends on the display mode, the page layout mode, collaboration state and whether a
 * local focus node exists. It is recomputed on display-mode, collaborative-mode and page-layout
 * setting changes and on update. resume registers those three listeners and pause removes them.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IStartContext
import com.alibaba.android.teleconf.moban.interfaces.IStopContext
import com.alibaba.android.teleconf.moban.interfaces.IStoppable
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.EventTracker2 as TrackPoint

class MinimizeButtonView : AbstractTeleConfView(), DisplayModeManager.DisplayModeListener,
    IStoppable, ISuspendable, IUpdatable, OnSettingChangedListener, ICollaborativeManager.ModeChangeListener {

    private lateinit var iconTextView: TextView
    /**
     * Null when the context is not an Activity; then taps do nothing and stop cannot finish
     * anything.
     */
    private var activity: Activity? = null
    private var session: IConfSession? = null
    /**
     * Written only by minimize and read by stop.
     */
    private var minimized = false
    private var collaborativeManager: CollaborativeManager? = null
    /**
     * Evaluated on first use and then cached, so the session as seen at that moment fixes which
     * focus manager is used for the view's lifetime.
     */
    private val localFocusFlag: Lazy<Boolean> = lazy {
        ConfGrayUtils.isLargeScreenUnified(session)
    }

    public override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        activity = initContext.context as? Activity
        session = initContext.confSession
        iconTextView = rootView.findViewById(ResourceIds3.IdResources.tv_icon)
        iconTextView.text = StringResources.getString(ResourceIds3.StringIds.TL_arrow_minimize_fill_24)
        rootView.setOnClickListener {
            activity?.let {
                minimize(this, it)
            }
        }
        // Fetched once; resume, pause and updateVisibility all use this same instance.
        collaborativeManager = CollaborativeManager.getInstance(session)
    }

    override fun getLayoutRes(): Int =
        ResourceIds3.LayoutResources.teleconf_layout_mozi_video_conf_title_icon_btn

    override fun resume(resumeContext: IResumeContext?) {
        DisplayModeManager.getInstance(session)?.addListener(this)
        collaborativeManager?.addModeChangeListener(this)
        // Recomputed at once, since events missed while paused would otherwise leave stale
        // visibility.
        updateVisibility()
        (SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem)?.addListener(this)
    }

    override fun pause(pauseContext: IPauseContext?) {
        DisplayModeManager.getInstance(session)?.removeListener(this)
        collaborativeManager?.removeModeChangeListener(this)
        (SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem)?.removeListener(this)
    }

    override fun stop(stopContext: IStopContext?) {
        if (minimized) {
            activity?.finish()
        }
    }

    override fun onDisplayModeChange(mode: DisplayModeManager.DisplayMode?) {
        updateVisibility()
    }

    private fun updateVisibility() {
        val displayModeManager = DisplayModeManager.getInstance(session)
        // Without a display-mode manager or current mode, the visibility is left as it is.
        val displayMode = displayModeManager?.currentMode ?: return

        // FourGrid is the default when the setting gives no mode; a missing setting leaves
        // pageMode null, which counts as not Speaker.
        val pageMode = (SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem)?.getLayoutMode(LayoutMode.FourGrid)

        // A missing collaborative manager counts as not collaborating.
        val isCollaborative = collaborativeManager?.isCollaborating() ?: false

        // 隐藏 minimize 按钮时判断条件
        val minimized = (displayMode == DisplayModeManager.DisplayMode.Gallery && pageMode != LayoutMode.Speaker) ||
                (displayMode == DisplayModeManager.DisplayMode.Gallery && pageMode == LayoutMode.Speaker && hasLocalFocusNode())

        // The local minimized shadows the field. Collaborating always hides the button; Gallery
        // with NineGrid hides it; Gallery with Speaker hides it only when a focus node exists; a
        // non-Gallery mode without collaboration shows it.
        rootView.visibility = if (isCollaborative || minimized) View.GONE else View.VISIBLE
    }

    private fun hasLocalFocusNode(): Boolean {
        // The flag picks which focus manager to ask; a missing manager counts as no focused node.
        return if (isLocalFocusFlag) {
            LocalFocusManager.get(session)?.focusedNode != null
        } else {
            SpeakerModeLocalFocusManager.getInstance(session)?.focusedNode != null
        }
    }

    private val isLocalFocusFlag: Boolean
        get() = localFocusFlag.value

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        if (key == TeleSettingKey.PageLayoutMode) {
            updateVisibility()
        }
    }

    override fun update(updateParam: IUpdateParam?) {
        updateVisibility()
    }

    override fun onModeChange(mode: Int) {
        updateVisibility()
    }

    override fun start(startContext: IStartContext?) {
    }

    companion object {
        fun minimize(view: MinimizeButtonView, activity: Activity) {
            TrackPoint.click("YOUR_SPM_ID", "minimize", null)
            // The stored result decides whether stop later finishes the activity.
            view.minimized = ConfViewActionHelper.checkMiniWindowPermission(activity)
        }
    }
}
