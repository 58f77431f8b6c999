/*
 * Shows or hides a live indicator for a conference session, following live status callbacks.
 * attachToContainer stores the session and layout, then registers the banner with the session's
 * live manager and live service, and those call onLiveStatusChange. resume, pause and stop add or
 * remove the same registrations. Every visibility change goes through setLiveVisible: in container
 * mode it builds the indicator on first use, adds it with a divider or margin, and starts or stops
 * its animation; in stub mode it inflates the stub once and then only toggles visibility.
 */
package unnamed

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.live.ConfLiveService
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver
import com.alibaba.android.teleconf.mozi.view.ConfGoingAnimationView

/** Shows a live indicator, either added to a container or inflated from a view stub, following the session's live status. */
class ConfLiveBanner : LiveStatusChangeObserver {
    private lateinit var containerView: ViewGroup
    private lateinit var liveViewStub: ViewStub
    private var session: IConfSession? = null
    private var containerMode = false
    private var vertical = false
    private var singleLine = false
    private var liveView: View? = null
    /**
     * The flag is read once, on first access, and stays fixed for the life of this instance, so
     * registerObservers and stop always take the same branch.
     */
    private val liveEnabled by lazy { ConferenceFeatureFlags.isLiveViewManagerMemLeakFixEnabled() }
    private var animationController: GoingAnimationController? = null
    /**
     * This is only read after attachToContainer has set containerView. With density 3 it gives
     * dividerSize 3, dotSize 24 and gapSize 18 pixels.
     */
    private val dimensions by lazy { Dimensions(containerView.resources.displayMetrics.density) }

    /** Sizes in pixels: the divider's width, the divider's height and the label's margin, the dot and the gaps. */
    private class Dimensions(density: Float) {
        val dividerSize = Math.round(density)
        val dotSize = Math.round(8 * density)
        val gapSize = Math.round(6 * density)
    }

    fun attachToContainer(parent: ViewGroup, session: IConfSession?, vertical: Boolean = false) {
        this.session = session
        this.vertical = vertical
        // containerMode and containerView must be set before registerObservers, because that call
        // can reach setLiveVisible(true) right away.
        containerMode = true
        containerView = parent
        registerObservers(session)
    }

    private fun registerObservers(session: IConfSession?) {
        // This is set before any possible createLiveView call, because that method reads it when
        // it builds the label.
        singleLine = SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)
        if (!isLiveEnabled) {
            val liveManager = ConfLiveManager.getInstance(session)
            if (liveManager != null) {
                // Shows the indicator at once if the session is already live, instead of waiting
                // for a status change.
                if (liveManager.isLive) setLiveVisible(true)
                liveManager.addObserver(this)
            }
            session?.getAPI(ConfLiveService::class.java)?.let {
                it.addLiveStatusChangeObserver(this)
            }
        }
    }

    fun resume() {
        val liveManager = ConfLiveManager.getInstance(session)
        if (liveManager != null) {
            if (liveManager.isLive) setLiveVisible(true)
            else if (vertical) setLiveVisible(false)
            liveManager.addObserver(this)
        }
        session?.getAPI(ConfLiveService::class.java)?.let {
            it.addLiveStatusChangeObserver(this)
        }
    }

    fun pause() {
        val manager = ConfLiveManager.getInstance(session)
        manager?.removeObserver(this)
        session?.getAPI(ConfLiveService::class.java)?.let {
            it.removeLiveStatusChangeObserver(this)
        }
    }

    fun stop() {
        if (!isLiveEnabled) {
            ConfLiveManager.getInstance(session)?.removeObserver(this)
            session?.getAPI(ConfLiveService::class.java)?.removeLiveStatusChangeObserver(this)
        }
    }

    override fun onLiveStatusChange(event: LiveStatusEvent?) {
        if (event == null) return
        // Visibility follows the result of ConfLiveHelper.isValidRatio for the new status.
        setLiveVisible(ConfLiveHelper.isValidRatio(event.liveStatus))
    }

    private fun setLiveVisible(pass: Boolean) {
        if (containerMode) {
            if (pass) {
                if (liveView == null) createLiveView()
                // Adding the indicator only when it has no parent keeps repeated true calls from
                // attaching it twice.
                if (liveView?.parent == null) {
                    if (vertical) {
                        // The divider goes in only when the container already has children, so it
                        // sits between them and the indicator. It is dividerSize wide and dotSize
                        // tall.
                        if (containerView.childCount > 0) {
                            val divider = View(containerView.context)
                            divider.setBackgroundColor(ThemeColors.getColor(divider.context, ResourceIds3.attr.tele_ui_attr_common_level4_base, ResourceIds3.color.ui_common_level4_base_color))
                            val dividerLP = LinearLayout.LayoutParams(
                                    dimensions.dividerSize, dimensions.dotSize)
                            dividerLP.setMargins(dimensions.gapSize, 0, dimensions.gapSize, 0)
                            containerView.addView(divider, dividerLP)
                        }
                    }
                    val liveParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    if (vertical) {
                        liveParams.setMargins(0, 0, 0, dimensions.dividerSize)
                    } else {
                        liveParams.setMargins(dimensions.gapSize, 0, 0, 0)
                    }
                    containerView.addView(liveView, liveParams)
                }
                // These two steps also run when the indicator is already attached, so a repeated
                // true call shows the container and calls start again.
                containerView.visibility = View.VISIBLE
                animationController?.start()
            } else {
                animationController?.stop()
                if (liveView?.parent != null) {
                    containerView.removeView(liveView)
                    if (vertical) {
                        val count = containerView.childCount
                        if (count > 1) {
                            // Once the indicator is removed, the divider added before it is the
                            // last child. For example, 1 existing child plus divider plus
                            // indicator gives 3; removing the indicator leaves 2, and removing
                            // index 1 leaves only the original child.
                            containerView.removeViewAt(count - 1)
                        }
                        if (containerView.childCount == 0) containerView.visibility = View.GONE
                    } else {
                        // In the horizontal layout the container is hidden when fewer than 2
                        // children remain after the indicator is removed.
                        if (containerView.childCount < 2) containerView.visibility = View.GONE
                    }
                }
            }
        } else {
            if (pass) {
                // A stub loses its parent once it is inflated, so inflation happens only once;
                // later calls only change visibility.
                if (liveViewStub.parent != null) liveView = liveViewStub.inflate()
                liveView?.visibility = View.VISIBLE
            } else {
                liveView?.visibility = View.GONE
            }
        }
    }

    private fun createLiveView() {
        val ctx = containerView.context
        val layout = LinearLayout(ctx)
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.orientation = LinearLayout.HORIZONTAL
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val animationView = ConfGoingAnimationView(ctx)
        animationView.setColor(ResourceUtils.getColor(ResourceIds3.color.ui_common_red1_color))
        // The controller exists only after the first view is built, so earlier start and stop
        // calls do nothing.
        animationController = GoingAnimationController(animationView)
        // The animated dot is gapSize square (6 dp), and the label sits dotSize (8 dp) to its
        // right.
        val liveParams = LinearLayout.LayoutParams(dimensions.gapSize, dimensions.gapSize)
        layout.addView(animationView, liveParams)
        // The vertical layout shows only the animated dot, without a text label.
        if (!vertical) {
            val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textParams.setMargins(dimensions.dotSize, 0, 0, 0)
            val text = TextView(ctx)
            text.text = ctx.getText(ResourceIds3.string.dt_conf_video_home_live_ongoing)
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            if (singleLine) {
                text.setSingleLine(true)
                text.maxLines = 1
                text.ellipsize = TextUtils.TruncateAt.END
            }
            text.setTextColor(ThemeColors.getColor(ctx, ResourceIds3.attr.tele_ui_attr_common_level2_base, ResourceIds3.color.ui_common_level2_white_text_color))
            layout.addView(text, textParams)
        }
        liveView = layout
    }

    private val isLiveEnabled: Boolean get() {
        return liveEnabled
    }
}
