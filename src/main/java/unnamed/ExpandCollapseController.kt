/*
 * Drives a collapsible panel between expanded (progress 1) and collapsed (progress 0) by shrinking
 * contentLayout's height and cross-fading the expanded and collapsed containers and the tow-bar
 * arrow and bar icons. Three global-layout listeners each record one view's measured height once,
 * and nothing is drawn until all three are known. Progress comes from setProgress, from onScrolled
 * relative to startProgress, or from a ValueAnimator started by startAnimation, whose callbacks
 * come back to this object. Height changes are reported, with towBarHeight added, to the gallery
 * animator state of the current session.
 */
package unnamed

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.AccelerateDecelerateInterpolator
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.GalleryAnimatorState

class ExpandCollapseController(
    val contentLayout: View,
    val expandContentContainer: View,
    val collapseContentContainer: View,
    towBarIconBar: View,
    towBarIconArrow: View,
    private val towBarHeight: Int,

    ) : AnimatorListener,
    AnimatorUpdateListener {
    private val iconBar: View
    private val iconArrow: View
    /**
     * True once all three measured heights are set; updateViews does nothing before then.
     */
    private var ready = false
    private var disabled = false
    private var animator: ValueAnimator? = null
    /**
     * 1 is fully expanded and 0 fully collapsed; readable from outside but changed only through
     * setProgress.
     */
    var progress = 1.0f
        private set
    /**
     * Heights captured from the first global layout of each view and never refreshed afterwards.
     */
    private var contentHeight: Int? = null
    private var expandHeight: Int? = null
    private var collapseHeight: Int? = null

    private val featureEnabledLazy = lazy {
        ConferenceFeatureFlags.isGalleryAnimationHeightFixAndroidEnabled()
    }

    val contentLayoutListener = object: OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // The null check makes the capture happen only on the first global layout; later
            // layouts pass through without effect.
            if (contentHeight == null) {
                contentHeight = contentLayout.measuredHeight
                ready = (
                        contentHeight != null && expandHeight != null
                                && collapseHeight != null)
                updateViews()
                // Only report the initial height when the feature flag is off
                if (checkFeatureEnabled()) return
                ConfEngine.getInstance().run {
                    GalleryAnimatorState.getInstance(this.getCurrentSession())?.onAnimationEnd(contentHeight!! + towBarHeight)
                }
            }
        }

    }
    val expandLayoutListener = object: OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            if (expandHeight == null) {
                expandHeight = expandContentContainer.measuredHeight
                ready = (
                        contentHeight != null && expandHeight != null
                                && collapseHeight != null)
                updateViews()
            }
        }
    }
    val collapseLayoutListener = object: OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            if (collapseHeight == null) {
                collapseHeight = collapseContentContainer.measuredHeight
                ready = (
                        contentHeight != null && expandHeight != null
                                && collapseHeight != null)
                updateViews()
            }
        }
    }

    /**
     * Progress at the start of a scroll; onScrolled adds the scaled drag distance to this value
     * rather than to the current progress.
     */
    var startProgress = 0f

    init {
        iconBar = towBarIconBar
        iconArrow = towBarIconArrow

        // All three views are made visible so each is laid out and measured before updateViews may
        // hide one of them.
        contentLayout.visibility = View.VISIBLE
        expandContentContainer.visibility = View.VISIBLE
        collapseContentContainer.visibility = View.VISIBLE

        contentLayout.viewTreeObserver.addOnGlobalLayoutListener(contentLayoutListener)

        expandContentContainer.viewTreeObserver.addOnGlobalLayoutListener(expandLayoutListener)

        collapseContentContainer.viewTreeObserver.addOnGlobalLayoutListener(collapseLayoutListener)
    }

    companion object {
        @JvmStatic
        fun removeLayoutListener(
            viewTreeObserver: ViewTreeObserver,
            listener: OnGlobalLayoutListener
        ) {
            if (viewTreeObserver.isAlive) {
                // 当前rootView的生命周期未结束
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(listener)
                }
            }
        }
    }

    fun setProgress(progress: Float) {
        // The equality test compares the unclamped argument, so an out-of-range value such as 1.2
        // still passes when progress is 1 and is then clamped to 1.
        if (this.progress == progress) {
            return
        }
        this.progress = progress.coerceIn(0f, 1f)
        updateViews()
    }

    fun onScrolled(dy: Float) {
        var progress = 0f
        // Progress stays 0, fully collapsed, when either height is still unknown.
        if (collapseHeight != null && expandHeight != null) {
            val collapse = collapseHeight!!
            val expand = expandHeight!!
            // Drag distance is scaled by the height difference: with expand 300, collapse 100 and
            // startProgress 1, a dy of -100 gives an offset of -0.5 and a progress of 0.5.
            val offset = dy / (expand - collapse)
            progress = (startProgress + offset).coerceIn(0f, 1f)
        }
        setProgress(progress)
        updateViews()
    }

    fun cancelAnimation() {
        // Listeners are removed before cancel because ValueAnimator.cancel calls onAnimationCancel
        // and onAnimationEnd on its listeners, which would re-enter this method and report the
        // height again.
        animator?.removeListener(this)
        animator?.removeUpdateListener(this)
        animator?.cancel()
        // Clearing the reference makes isAnimating false and lets startAnimation create a new
        // animator.
        animator = null
    }

    private fun updateViews() {
        if (!ready || disabled) {
            return
        }
        updateContentHeight(contentHeight!!, expandHeight!!, collapseHeight!!)
        // Alphas split the range at 0.5: at progress 0.75 the expanded side is at 0.5 and the
        // collapsed side at 0; at exactly 0.5 both are 0 and both containers become GONE.
        val expandAlpha = (2 * progress - 1).coerceIn(0f, 1f)
        val collapseApha = (-2 * progress + 1).coerceIn(0f, 1f)
        expandContentContainer.alpha = expandAlpha
        collapseContentContainer.alpha = collapseApha
        if (expandContentContainer.alpha > 0.0f && progress > 0.0f) {
            expandContentContainer.visibility = View.VISIBLE
        } else {
            expandContentContainer.visibility = View.GONE
        }
        if (collapseContentContainer.alpha > 0.0f && progress < 1.0f) {
            collapseContentContainer.visibility = View.VISIBLE
        } else {
            collapseContentContainer.visibility = View.GONE
        }

        // The arrow follows the expanded container's alpha and the bar follows the collapsed one.
        iconArrow.alpha = expandAlpha
        iconBar.alpha = collapseApha

        if (expandContentContainer.alpha > 0.0f && progress > 0.0f) {
            iconArrow.visibility = View.VISIBLE
        } else {
            iconArrow.visibility = View.GONE
        }
        if (iconBar.alpha > 0.0f && progress < 1.0f) {
            iconBar.visibility = View.VISIBLE
        } else {
            iconBar.visibility = View.GONE
        }
    }

    private fun updateContentHeight(
        contentHeight: Int,
        expandHeight: Int,
        collapseHeight: Int
    ) {
        // With expand 300, collapse 100 and progress 0.25, extraHeight is 150, so the content is
        // 150 px shorter than its measured height; at progress 1 it keeps the full measured
        // height.
        val extraHeight = (expandHeight - collapseHeight) * (1 - progress)
        val height = (contentHeight - extraHeight).toInt()
        val params = contentLayout.layoutParams
        params.height = height
        contentLayout.requestLayout()
        // This report runs on every view update, not only when an animation ends.
        ConfEngine.getInstance().run {
            GalleryAnimatorState.getInstance(this.getCurrentSession())?.onAnimationEnd(contentLayout.layoutParams.height + towBarHeight)
        }

    }


    /** Off once the page goes: an ending animation no longer reports the gallery's height. */
    var isActive: Boolean
        get() = !disabled
        set(value) {
            disabled = !value
        }

    /** Set while animating: the animation stops at its next frame. */
    var pendingCancel = false

    fun isAnimating(): Boolean = animator != null

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (pendingCancel) {
            pendingCancel = false
            cancelAnimation()
            return
        }
        // A value that is not a Float is treated as 0.
        setProgress(animation?.animatedValue as? Float ?: 0f)
        updateViews()
    }

    override fun onAnimationStart(animation: Animator?) {
        // The update listener is attached here, when the animator starts, rather than in
        // startAnimation; cancelAnimation removes it again.
        animator?.addUpdateListener(this)
    }

    override fun onAnimationEnd(animation: Animator?) {
        // Clearing the animator first lets the next startAnimation run even when the report below
        // is skipped.
        cancelAnimation()
        if (disabled) return
        ConfEngine.getInstance().run {
            GalleryAnimatorState.getInstance(this.getCurrentSession())?.onAnimationEnd(contentLayout.layoutParams.height + towBarHeight)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
        cancelAnimation()
    }

    override fun onAnimationRepeat(animation: Animator?) {}

    fun startAnimation(expand: Boolean) {
        // Calls made while an animation runs are ignored and do not retarget it.
        if (animator != null) return
        // With expand true and progress 0.3, or expand false and progress 0.6, the animation goes
        // to 1; with expand true and 0.7, or expand false and 0.4, it goes to 0.
        val collapsing: Boolean = if (expand) {
            progress < 0.5f
        } else {
            progress >= 0.5f
        }
        val duration: Float
        if (collapsing) {
            animator = ValueAnimator.ofFloat(progress, 1f)
            duration = 1 - progress
        } else {
            animator = ValueAnimator.ofFloat(progress, 0f)
            duration = progress
        }
        // Duration is proportional to the distance left, 500 ms for a full sweep, so going from
        // 0.3 to 1 takes 350 ms.
        animator?.duration = (duration * 500).toLong()
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.addListener(this)
        animator?.start()
    }

    /**
     * The flag is read once, so later changes to it are not seen by this controller.
     */
    private fun checkFeatureEnabled(): Boolean = featureEnabledLazy.value

}
