/*
 * Animates a member tile between its small on-screen position and the full-size layout container,
 * using translation and scale. show() records the small view's size and window center. ensureViews
 * then lazily adds a background decor view and a member view to containerView and waits for their
 * first layout. After that, runAnimation builds an animator from the two centers and widths. For
 * video, the animator starts on the first Rendering state or after 500 ms, whichever comes first.
 * The listener callbacks reveal both views at start and reset them at end or cancel. Layout
 * changes of the layout container cancel any run and resize the member view.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.conf.ConfStream
import com.alibaba.android.mozisdk.conf.IConfRender
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.RenderListenerHost
import com.alibaba.android.mozisdk.conf.RenderState
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.mozisdk.framework.provider.Provider

/**
 * “放大缩小”动画效果：成员视图在小窗位置与全屏位置之间平移、缩放。
 */
class MemberZoomAnimator : BaseComponent(), Animator.AnimatorListener {

    /**
     * Set only once an animator has actually started. While a run is still waiting for rendering
     * it is null, so cancelAnimation falls back to resetViews.
     */
    private var animator: ObjectAnimator? = null

    /** The delayed start posted while waiting for the first rendered frame. */
    private var pendingStart: Runnable? = null

    /**
     * Null when fromView rejected the small view; runAnimation then skips the animation and only
     * runs the callback.
     */
    var animationInfo: AnimationInfo? = null
    
    /**
     * Run from onAnimationStart, or run directly by runAnimation when it gives up. resetViews
     * clears it, so it fires at most once per run.
     */
    var startCallback: Runnable? = null

    private var decorView: View? = null
    private var memberView: MoziMemberItemView? = null
    private var layoutContainer: ViewGroup? = null
    private var containerView: ViewGroup? = null
    
    private val layoutChangeListener: View.OnLayoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int
            ) {
                // Only a real bounds change cancels the current run and resizes the member view; a
                // relayout with identical bounds is ignored.
                if (!(l == oldL && t == oldT && r == oldR && b == oldB)) {
                    cancelAnimation()
                    updateMemberSize()
                }
            }
        }

    /**
     * Keeps the member view the same size as layoutContainer, falling back to MATCH_PARENT when no
     * container is set. Does nothing before the member view exists.
     */
    private fun updateMemberSize() {
        memberView?.let {
            it.layoutParams = it.layoutParams?.apply {
                width = layoutContainer?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
                height = layoutContainer?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Moves the layout listener from the old container to the new one, so only the current
     * container drives resizing.
     */
    fun setLayoutContainer(layoutContainer: ViewGroup?) {
        // 安全性的检测
        if (this.layoutContainer == layoutContainer) {
            return
        }

        // 移除旧的监听接口
        this.layoutContainer?.removeOnLayoutChangeListener(layoutChangeListener)

        // 保存新的视图并监听它的变化
        this.layoutContainer = layoutContainer
        this.layoutContainer?.addOnLayoutChangeListener(layoutChangeListener)

        updateMemberSize()
    }

    
    fun setContainerView(containerView: ViewGroup?) {
        // 安全性的检测
        if (this.containerView == containerView) {
            return
        }

        // 移除旧的内容视图
        if (containerView == null) {
            decorView?.let {
                this.containerView?.removeView(it)
            }
            decorView = null

            memberView?.let {
                this.containerView?.removeView(it)
            }
            memberView = null
        }

        // 保存新的内容视图
        this.containerView = containerView
    }

    fun show(
        smallView: View,
        memberNode: MemberNode,
        subscribeOptionProvider: SubscribeOptionProvider,
        doAfterAnimationStart: Runnable
    ) {
        // If fromView rejects the view, animationInfo becomes null and runAnimation runs the
        // callback without animating.
        animationInfo = AnimationInfo.fromView(smallView, memberNode, subscribeOptionProvider)
        startCallback = doAfterAnimationStart
        startAnimation()
    }

    private fun startAnimation() {
        // show always uses expand = false: the member view starts at the small view's offset and
        // scale and grows back to its own full-size place.
        animate(animationInfo,false)
    }


    /**
     * Starts the prepared animator on the first Rendering state. It removes the 500 ms fallback so
     * the animator is not started twice, then detaches itself from the view.
     */
    class RenderStateListener internal constructor(
        private val view: MoziMemberItemView,
        private val runnable: Runnable,
        private val zoomer: MemberZoomAnimator,
        private val animator: ObjectAnimator
    ) : RenderListenerHost.RenderListener {

        override fun onRenderStateChange(renderState: RenderState) {
            if (renderState == RenderState.Rendering) {
                MainThreadHandler.get().removeCallbacks(runnable)
                animator.start()
                zoomer.animator = animator
                view.setRenderListener(null)
            }
        }

        override fun onRenderSizeChange(width: Int, height: Int) {
        }

        override fun onRenderRegionChange(width: Int, height: Int) {
        }
    }

    /**
     * The fallback posted for 500 ms, which starts the animator even if rendering never began.
     * Clearing the render listener keeps RenderStateListener from starting it again.
     */
    class AnimationEndRunnable internal constructor(
        private val view: MoziMemberItemView,
        private val zoomer: MemberZoomAnimator,
        private val animator: ObjectAnimator
    ) : Runnable {

        override fun run() {
            animator.start()
            zoomer.animator = animator
            view.setRenderListener(null)
        }
    }

    private fun ensureViews(runnable: Runnable) {
        // When both views already exist the animation runs at once. With no containerView nothing
        // is created and the runnable is dropped.
        if (decorView != null && memberView != null) {
            runnable.run()
            return
        }

        val container = containerView
        if (container == null) {
            return
        }

        // A full-size background that stays GONE until the animation starts. Being clickable, it
        // takes touches on its area during the zoom.
        val decorView = View(container.context).also {
            it.visibility = View.GONE
            it.setBackgroundColor(
                ThemeColors.getColor(
                    it.context,
                    R.attr.tele_ui_attr_decor_large_bg_color,
                    R.color.conf_decor_view_large_background_color
                )
            )
            it.isClickable = true
        }

        val memberView = MoziMemberItemView(container.context).also {
            it.initSession(session)
            it.setDecorViewStyle(2)
            // INVISIBLE rather than GONE, so the view is still laid out and has a valid size and
            // window position for fromView.
            it.visibility = View.INVISIBLE
            it.isEnabled = false
        }

        container.addView(
            decorView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Sized like layoutContainer, so its center and width become the animation target.
        container.addView(
            memberView,
            ViewGroup.LayoutParams(
                layoutContainer?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
                layoutContainer?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        this.decorView = decorView
        this.memberView = memberView

        // New views have no valid geometry yet, so the animation waits for the member view's first
        // layout.
        memberView.addOnLayoutChangeListener(LayoutOnceListener(runnable))
    }

    
    /**
     * expand = true moves from the full position out to the small view's place and size; false
     * does the reverse.
     */
    fun animate(info: AnimationInfo?, expand: Boolean) {
        ensureViews(Runnable { runAnimation(this, info, expand) })
    }


    fun cancelAnimation()
    {
        // A running animator's cancel reaches onAnimationCancel and resets through
        // finishAnimation. Without one, resetViews runs directly, which also drops a pending
        // delayed start.
        animator?.cancel() ?: resetViews()
    }



    /**
     * Removes the pending 500 ms start, detaches the render listener, deactivates and hides the
     * member view, hides the decor view, and restores identity transforms so the next run measures
     * from the laid-out position.
     */
    private fun resetViews() {
        pendingStart?.let { MainThreadHandler.get().removeCallbacks(it) }
        pendingStart = null

        memberView?.run {
            setRenderListener(null)
            deactivate()
            visibility = View.INVISIBLE
            isEnabled = false
            this@MemberZoomAnimator.decorView?.visibility = View.GONE
        }

        memberView?.run {
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }

        startCallback = null
        animator = null
    }

    private fun finishAnimation() {
        // The listener is removed first, so this animator no longer reports to the component once
        // its views are reset.
        animator?.removeListener(this)
        resetViews()
    }

    // AnimatorListener

    override fun onAnimationStart(animation: Animator) {
        // Both views stay hidden while a run waits for rendering and appear only when the animator
        // really starts.
        memberView?.visibility = View.VISIBLE
        decorView?.visibility = View.VISIBLE

        startCallback?.run()
    }

    override fun onAnimationEnd(animation: Animator) {
        finishAnimation()
    }

    override fun onAnimationCancel(animation: Animator) {
        finishAnimation()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Size and window center of a view, together with the node and subscribe option used when
     * binding the member view.
     */
    data class AnimationInfo(
        val width: Int,
        val height: Int,
        val pivotInWindow: Point,
        val memberNode: MemberNode,
        val subscribeOption: Provider<ConfStream, SubscribeOption>
    ) {
        companion object {
            fun fromView(
                view: View?,
                memberNode: MemberNode?,
                subscribeOption: Provider<ConfStream, SubscribeOption>
            ): AnimationInfo? {
                if (view == null) {
                    return null
                }

                // Collaborative nodes are never animated.
                if (memberNode == null || memberNode is CollaborativeNode) {
                    return null
                }

                val width = view.width
                val height = view.height

                if (width <= 0 || height <= 0) {
                    return null
                }

                val pos = IntArray(2)
                view.getLocationInWindow(pos)

                // Example: a 300×200 view at window position (100, 200) has pivot (250, 300).
                val pivotInWindow = Point().apply {
                    x = pos[0] + (view.width) / 2
                    y = pos[1] + (view.height) / 2
                }
                // A center at or beyond the window's left or top edge counts as unusable and
                // yields null.
                if (pivotInWindow.x <= 0 || pivotInWindow.y <= 0) {
                    return null
                }

                return AnimationInfo(width, height, pivotInWindow, memberNode, subscribeOption)
            }
        }
    }

    /**
     * Removes itself before running, so the runnable fires on the first layout only.
     */
    class LayoutOnceListener(private val runnable: Runnable) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View, l: Int, t: Int, r: Int, b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int
        ) {
            view.removeOnLayoutChangeListener(this)
            runnable.run()
        }
    }

    companion object {
        @JvmStatic
        fun createIfSupported(session: IConfSession?): MemberZoomAnimator? {
            // Needs Android N or later and the session's animation switch; otherwise callers get
            // null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ConfGrayUtils.isLocalFocusAnimationEnabled(
                    session
                )
            ) {
                BaseComponent.obtain(session, MemberZoomAnimator::class.java)
            } else {
                null
            }
        }

        private fun runAnimation(
            zoomer: MemberZoomAnimator,
            info: AnimationInfo?,
            expand: Boolean
        ) {
            val memberView = zoomer.memberView
            // Cancelling the previous run resets the views, so it must come before measuring,
            // activate() and the new render listener. The new start callback is kept.
            val callback = zoomer.startCallback
            // The start callback is saved and restored because cancelAnimation clears it through
            // resetViews.
            zoomer.cancelAnimation()
            zoomer.startCallback = callback
            // When setup is incomplete, the callback still runs so the caller carries on, and then
            // the views are reset.
            if (zoomer.containerView == null || zoomer.layoutContainer == null || info == null || memberView == null) {
                zoomer.startCallback?.run()
                zoomer.finishAnimation()

                return
            }

            // 表现层node模型
            val memberNode = info.memberNode

            // 目标视图的动画信息
            val subscribeOptionProvider = if (memberNode is VadMemberNode) {
                SubscribeOptionProvider(KeyPath.LECTURE, KeyPath.MAIN_WINDOW)
            } else {
                SubscribeOptionProvider(KeyPath.UNIQUE_GRID)
            }
            subscribeOptionProvider.setResolutionLevel(SubscribeOption.ResolutionLevel.High)
            subscribeOptionProvider.resolve()
            // The target is the laid-out member view itself, sized to layoutContainer.
            val targetInfo=AnimationInfo.fromView(memberView,memberNode, subscribeOptionProvider)
            if (targetInfo == null) {
                zoomer.startCallback?.run()
                zoomer.finishAnimation()

                return
            }

            // Offset from the target center to the small view's center. Example: small center
            // (200, 300) and target (540, 960) give (-340, -660).
            val xOffset = (info.pivotInWindow.x - targetInfo.pivotInWindow.x).toFloat()
            val yOffset = (info.pivotInWindow.y - targetInfo.pivotInWindow.y).toFloat()

            val translationX = if (expand) {
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, xOffset)
            } else {
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, xOffset, 0f)
            }

            val translationY = if (expand) {
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, yOffset)
            } else {
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, yOffset, 0f)
            }

            // One scale taken from widths alone is applied to both axes. Example: 270 / 1080 gives
            // 0.25, so height differences are not reflected.
            val scale = info.width / targetInfo.width.toFloat()

            val scaleX: PropertyValuesHolder
            val scaleY: PropertyValuesHolder

            if (expand) {
                scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scale)
                scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scale)
            } else {
                scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, scale, 1f)
                scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, scale, 1f)
            }

            // Binds the target's high-resolution option when expanding, and the small view's
            // option otherwise.
            memberView.bindNode(
                memberNode,
                if (expand) targetInfo.subscribeOption else info.subscribeOption
            )

            val animator = ObjectAnimator.ofPropertyValuesHolder(
                memberView,
                translationX,
                translationY,
                scaleX,
                scaleY
            )
            animator.duration = 400L
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addListener(zoomer)

            // 显示视频时，等渲染开始后再执行动画
            if (memberNode.isVideoShown) {
                // Activates rendering first, so the render state can reach Rendering while the
                // animator waits.
                zoomer.memberView?.activate()

                val memberView = zoomer.memberView!!
                val render: IConfRender = memberView.render

                // Already rendering: start at once with no delay.
                if (render.renderState == RenderState.Rendering) {
                    animator.start()
                    zoomer.animator = animator
                } else {
                    // 最多延迟500ms执行动画
                    val runnable = AnimationEndRunnable(memberView, zoomer, animator)
                    MainThreadHandler.get().postDelayed(runnable, 500L)
                    // Stored so resetViews can remove it if the run is cancelled during the wait.
                    zoomer.pendingStart = runnable

                    memberView.setRenderListener(RenderStateListener(memberView, runnable, zoomer, animator))
                }
            } else {
                // With no video there is no frame to wait for, so the animator starts immediately.
                animator.start()
                zoomer.animator = animator
            }
        }
    }
}
