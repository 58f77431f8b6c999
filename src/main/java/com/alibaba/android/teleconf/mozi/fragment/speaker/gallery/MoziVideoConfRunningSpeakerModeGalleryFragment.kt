/*
 * Hosts the speaker-mode gallery and its pull-down bar, letting the user drag or tap the bar to
 * expand or collapse the gallery above the speaking-member header. It picks one of two gallery
 * content fragments by feature flag and hands the content, gallery and tip containers to an
 * ExpandCollapseController, which it rebuilds on configuration changes and when the fragment is
 * shown again. Bar and background styling depend on orientation, half-fold state and the
 * auto-orientation flag, which also decides whether the top padding follows toolbar visibility.
 * Listeners are paired with lifecycle steps: fold and view-state listeners with onStart and
 * onStop, and the speaker listener with onResume and onPause. onHiddenChanged repeats both pairs.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.mozi.view.TeleConfHeaderView
import kotlin.math.abs
import unnamed.ConferenceFeatureFlags
import unnamed.ConfGrayUtils
import unnamed.Dimens
import unnamed.ExpandCollapseController
import unnamed.LazyUtils
import unnamed.R
import unnamed.TeleConfTools
import unnamed.ThemeColors

class MoziVideoConfRunningSpeakerModeGalleryFragment : DingtalkBaseFragment(),
    SpeakerModeSharedData.OnSpeakerModeSharedDataChangedListener,
    FoldStatusManager.OnFoldStatusChangedListener, MCSViewState.ViewStateListener,
    IFullScreenConsumer {

    override fun getLayoutId(): Int {
        return R.layout.fragment_tele_video_conf_running_speaker_mode_gallery_v2
    }

    private var rootLayout: ViewGroup? = null
    private var contentView: ViewGroup? = null
    private var galleryContainer: ViewGroup? = null
    private var speakingMemberTipContainer: ViewGroup? = null
    private var towBarHotArea: ViewGroup? = null
    private var towArrow: IconFontTextView? = null
    private var towBar: View? = null
    private var headerView: TeleConfHeaderView? = null

    private var session: IConfSession? = null
    private var expandCollapseController: ExpandCollapseController? = null

    /**
     * 是否启用半折叠屏适配
     */
    private var halfFoldEnabled: Boolean = false
    /**
     * Read once at construction; when on, the controller gets the bar hot area's layout height as
     * an extra offset.
     */
    private val galleryAnimationHeightFixEnabled = ConferenceFeatureFlags.isGalleryAnimationHeightFixEnabled()

    private var toolbarShown = false
    /**
     * Lazy, so the flag is read at most once per fragment, on first access through
     * isAutoOrientationEnabled.
     */
    private val autoOrientationEnabledLazy = LazyUtils.lazy {
        ConferenceFeatureFlags.isAutoOrientationV2Enabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session = ConfEngine.getInstance().currentSession
        halfFoldEnabled = ConfGrayUtils.isHalfFoldEnabled(session)
        rootLayout = view.findViewById(R.id.layout_root)
        contentView = view.findViewById(R.id.content)
        galleryContainer = view.findViewById(R.id.gallery_container)
        speakingMemberTipContainer = view.findViewById(R.id.speaking_member_tip_container)
        towBarHotArea = view.findViewById(R.id.tow_bar_hot_area)
        towArrow = view.findViewById(R.id.tow_arrow)
        towBar = view.findViewById(R.id.tow_bar)

        towArrow!!.visibility = View.GONE
        towBar!!.visibility = View.VISIBLE

        // With auto-orientation the colors are set once here, and updateTabBarBackground returns
        // early.
        if (isAutoOrientationEnabled) {
            // 当前页面横竖屏不切换，所以这里不需要监听横竖屏来切换颜色
            rootLayout?.setBackgroundColor(
                ThemeColors.getAttrColor(
                    context,
                    R.attr.tele_ui_attr_bg_tabbar_color,
                    R.color.conf_control_bg_color
                )
            )
            // 清除背景
            towBarHotArea?.background = null
            contentView?.background = null
        }


        // A press that never moves past touchSlop counts as a tap, which starts an animation with
        // true. A drag passes the finger's total offset from the down point to onScrolled and then
        // animates with false. Example: with a slop of 8 px and down at y=500, a move to 506 does
        // nothing, and a move to 510 starts dragging with onScrolled(10).
        towBarHotArea?.setOnTouchListener(object : View.OnTouchListener {
            private var downY = 0f
            private var currentY = 0f
            private var isDragging = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downY = event.rawY
                        expandCollapseController?.apply {
                            // The press point records the current progress, so later offsets are
                            // measured from where the bar was when touched.
                            startProgress = progress
                        }

                    }
                    MotionEvent.ACTION_MOVE -> {
                        currentY = event.rawY
                        if (!isDragging && abs(currentY - downY) >= touchSlop) {
                            isDragging = true
                        }
                        if (isDragging) {
                            expandCollapseController?.onScrolled(currentY - downY)
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        currentY = event.rawY
                        if (!isDragging) {
                            expandCollapseController?.startAnimation(true)
                        } else {
                            expandCollapseController?.onScrolled(currentY - downY)
                            expandCollapseController?.startAnimation(false)

                        }
                        isDragging = false
                    }
                }
                // Consumes every event on the hot area so that move and up events keep arriving
                // after the down.
                return true
            }
        })

        // Only created here; onActivityCreated binds it to the session and adds it to the tip
        // container.
        headerView = context?.let { GalleryTeleConfHeaderView(it) }

        // With half-fold support the first styling waits until onActivityCreated.
        if (!halfFoldEnabled) {
            updateTabBarBackground()
        }
        GalleryAnimatorState.getInstance(ConfEngine.getInstance().currentSession)?.onAnimationEnd(0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTabBarBackground()

        if (halfFoldEnabled) {
            // A null manager gives null != false, so this returns unless the device is known not
            // to be half-folding, and the controller is not rebuilt.
            if (FoldStatusManager.get(session)?.halfFolding != false) {
                return
            }
        }
        if (!isAutoOrientationEnabled) {
            createExpandCollapseController()
        }
    }

    private fun createExpandCollapseController() {
        // Stops any running animation of the old controller before a new one takes its place.
        expandCollapseController?.cancelAnimation()

        val content = contentView
        val gallery = galleryContainer
        val tip = speakingMemberTipContainer

        // A controller is built only when all three containers were found; otherwise the previous
        // one stays.
        if (content != null && gallery != null && tip != null) {
            val hotArea = towBarHotArea
            val hotAreaParams = if (galleryAnimationHeightFixEnabled) hotArea?.layoutParams else null
            val fixOffset = hotAreaParams?.height ?: 0
            expandCollapseController = ExpandCollapseController(
                    content,
                    gallery,
                    tip,
                    towBar!!,
                    towArrow!!,
                    fixOffset
            )
        }
    }

    private fun updateTabBarBackground() {
        if (isAutoOrientationEnabled) {
            // 新逻辑，不会对横竖屏进行切换，所以不做调整
            return
        }

        // Transparent only in landscape, and with half-fold support also only when halfFolding is
        // exactly false. Example: landscape with halfFolding true or unknown keeps the themed
        // color and shows the bar.
        val isTransparent = TeleConfTools.isLandscape(context) && if (halfFoldEnabled) {
            FoldStatusManager.get(session)?.halfFolding == false
        } else {
            true
        }
        if (isTransparent) {
            contentView?.setBackgroundColor(Color.TRANSPARENT)
            towBarHotArea?.setBackgroundColor(Color.TRANSPARENT)
            // Landscape hides the bar, so the controller is fixed at progress 1.
            expandCollapseController?.setProgress(1f)
            towBarHotArea?.visibility = View.GONE
        } else {
            contentView?.setBackgroundColor(
                ThemeColors.getAttrColor(context, R.attr.tele_ui_attr_bg_tabbar_color, R.color.conf_control_bg_color)
            )
            towBarHotArea?.setBackgroundColor(
                ThemeColors.getAttrColor(context, R.attr.tele_ui_attr_bg_tabbar_color, R.color.conf_control_bg_color)
            )
            towBarHotArea?.visibility = View.VISIBLE
        }
    }

    /**
     * Starts at Integer.MAX_VALUE so no drag can start before onActivityCreated reads the real
     * slop.
     */
    private var touchSlop = Integer.MAX_VALUE
    /**
     * Chosen on first access, so the flag is read only when the child fragment is first attached.
     */
    private val galleryFragment = LazyUtils.lazy<DingtalkBaseFragment> {
        if (ConferenceFeatureFlags.isExtendGalleryFragmentEnabled()) {
            MoziVideoConfRunningSpeakerModeGalleryContentFragmentV2()
        } else {
            MoziVideoConfRunningSpeakerModeGalleryContentFragment()
        }
    }

    private fun setToolbarShown(shown: Boolean) {
        // Padding is only recomputed when the shown state actually changes.
        if (toolbarShown != shown) {
            toolbarShown = shown
            updatePadding()
        }
    }

    private fun updatePadding() {
        // Reads visibility straight from MCSViewState, not from toolbarShown, so the padding
        // matches the shared state even when called from onStateChange.
        val top = if (MCSViewState.getInstance(session)?.isVisible == true) Dimens.topBarHeight else 0
        rootLayout?.let {
            it.setPadding(
                it.paddingLeft,
                top,
                it.paddingRight,
                it.paddingBottom
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        val transaction = childFragmentManager.beginTransaction()
        // Replaces only when no child with this tag exists, so a restored child fragment is reused
        // rather than added twice.
        if (childFragmentManager.findFragmentByTag("speaker_gallery_content") == null) {
            transaction.replace(R.id.gallery_container, galleryFragment.value, "speaker_gallery_content")
        }
        // Commits even if state was already saved, accepting the transaction may be lost on
        // restore.
        transaction.commitAllowingStateLoss()

        val header = headerView
        if (header != null) {
            header.setConfSession(session)
            speakingMemberTipContainer?.addView(header)
        }

        if (halfFoldEnabled) {
            updateTabBarBackground()
        }
        createExpandCollapseController()
        // The controller starts at progress 1 after the first layout setup.
        expandCollapseController?.setProgress(1f)
    }

    override fun onStart() {
        super.onStart()
        registerListeners()
    }

    private fun registerListeners() {
        if (halfFoldEnabled) {
            FoldStatusManager.get(session)?.apply {
                // Applies the current fold state at once, because the listener only reports later
                // changes.
                onFoldStatusChanged(halfFolding)
                addFoldStatusListener(this@MoziVideoConfRunningSpeakerModeGalleryFragment)
            }
        }

        if (isAutoOrientationEnabled) {
            MCSViewState.getInstance(session)?.apply {
                // Syncs the toolbar state first, then listens for changes; updatePadding also runs
                // once in case the state did not change.
                setToolbarShown(isVisible)
                addListener(this@MoziVideoConfRunningSpeakerModeGalleryFragment)
            }
            updatePadding()
        }
    }

    override fun onResume() {
        super.onResume()
        registerSpeakerListener()
    }

    /**
     * Added in onResume and removed in onPause and when hidden.
     */
    private fun registerSpeakerListener() {
        SpeakerModeSharedData.getInstance(session)
            ?.addListener(this@MoziVideoConfRunningSpeakerModeGalleryFragment)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden undoes both listener pairs and clears the shared animation state. Shown rebuilds
        // the controller and registers again.
        if (hidden) {
            unregisterSpeakerListener()
            unregisterFoldListener()
            GalleryAnimatorState.getInstance(session)?.onAnimationEnd(0)
        } else {
            createExpandCollapseController()
            registerListeners()
            registerSpeakerListener()
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterSpeakerListener()
    }

    private fun unregisterSpeakerListener() {
        SpeakerModeSharedData.getInstance(session)?.removeListener(this)
        // Stopping the animation here keeps a drag or expand animation from running while paused
        // or hidden.
        expandCollapseController?.cancelAnimation()
    }

    override fun onStop() {
        super.onStop()
        unregisterFoldListener()
    }

    /**
     * Each removal checks the same flag as its registration, so only listeners that were added are
     * removed.
     */
    private fun unregisterFoldListener() {
        if (halfFoldEnabled) {
            FoldStatusManager.get(session)?.removeFoldStatusListener(this)
        }
        if (isAutoOrientationEnabled) {
            MCSViewState.getInstance(session)?.removeListener(this)
        }
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        updateTabBarBackground()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 移除各容器上的布局监听
        expandCollapseController?.let {
            ExpandCollapseController.removeLayoutListener(
                it.contentLayout.viewTreeObserver,
                it.contentLayoutListener
            )
            ExpandCollapseController.removeLayoutListener(
                it.expandContentContainer.viewTreeObserver,
                it.expandLayoutListener
            )
            ExpandCollapseController.removeLayoutListener(
                it.collapseContentContainer.viewTreeObserver,
                it.collapseLayoutListener
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        expandCollapseController?.let {
            // Snaps to the nearest end; for example 0.6 becomes 1 and 0.4 becomes 0. Then the
            // controller is marked inactive. An animation still running is flagged to cancel, not
            // stopped directly.
            it.setProgress(if (it.progress >= 0.5f) 1f else 0f)
            it.isActive = false
            if (it.isAnimating()) {
                it.pendingCancel = true
            }
        }
        // 去掉相关信息展示
        speakingMemberTipContainer?.removeAllViews()

        GalleryAnimatorState.getInstance(ConfEngine.getInstance().currentSession)?.onAnimationEnd(0)
    }

    override fun onGalleryVisibilityChanged(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden gallery takes no space.
        rootLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onStateChange(viewState: MCSViewState) {
        updatePadding()
    }

    override fun toggleFullScreen(force: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(force)
    }

    private val isAutoOrientationEnabled: Boolean get() = autoOrientationEnabledLazy.value

    companion object
}
