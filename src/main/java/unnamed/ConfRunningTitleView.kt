/*
 * Runs the title bar of a running conference: the meeting subject, a live duration counter, status
 * tags and an arrow that opens an info sheet. initView binds the views and both status-tag helpers
 * to the session, and it installs the tap handler. That handler opens the sheet through
 * BottomInfoFragmentClick and turns the arrow while the sheet lives. resume and pause must come in
 * pairs: together they start and stop a once-per-second duration updater on the main looper and
 * add and remove the member listener. The share-guide tooltip is built lazily by showShareGuide,
 * reused on later calls, and dismissed on pause or tap.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.panel.title.IMoziTitleFragmentClick
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup
import com.alibaba.doraemon.Doraemon

class ConfRunningTitleView : AbstractTeleConfView(), IConfSession.MemberListener, ISuspendable {
    private var session: IConfSession? = null
    private lateinit var titleView: TextView
    private lateinit var arrowView: TextView
    private lateinit var durationView: TextView
    private lateinit var statusTagContainer: LinearLayout

    /**
     * Stays null until showShareGuide registers a tooltip. After that, later calls only move its
     * anchor.
     */
    private var shareGuideHolder: GuideHandle? = null
    /**
     * Extra pixels added to the measured duration text: 4dp, plus 1px when the overlap flag is on.
     */
    private var durationPadding = 0
    /**
     * Only ever grows. durationUpdater raises it whenever the text measures wider, so the duration
     * view never shrinks between ticks.
     */
    private var minDurationWidth = 0
    /**
     * One-shot flag, cleared by the first qualifying Attend event, so the title prefix is
     * considered at most once.
     */
    private var largeConfTitlePending = true

    val statusTagBinder by LazyUtils.create {
        RecordingViewManager()
    }

    val statusTagPresenter by LazyUtils.create {
        ConfLiveBanner()
    }

    /**
     * Read once, lazily. It decides whether statusTagPresenter takes part in resume and pause.
     */
    private val presenterEnabled by LazyUtils.create {
        ConferenceFeatureFlags.isLiveViewManagerMemLeakFixEnabled()
    }

    private val padLayoutEnabled by LazyUtils.create {
        ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled()
    }

    private val titleFragmentClick: IMoziTitleFragmentClick = BottomInfoFragmentClick()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val isPresenterEnabled get() = presenterEnabled

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        session = initContext.confSession

        titleView = rootView.findViewById(R.id.conf_running_title)
        arrowView = rootView.findViewById(R.id.conf_running_arrow)
        durationView = rootView.findViewById(R.id.conf_duration_text)

        durationPadding = ActivityUtils.dp2px(rootView.context, 4.0f)
        if (ConferenceFeatureFlags.isScreenshareLoadingOverlapFixEnabled()) {
            durationPadding += 1
        }

        minDurationWidth = ActivityUtils.dp2px(rootView.context, 32.0f)
        // The starting width is the minimum, so the first tick can only widen the view.
        durationView.width = minDurationWidth

        statusTagContainer = rootView.findViewById(R.id.conf_status_tags_container)
        // Both helpers share one container and one session, which may be null if the init context
        // had none.
        statusTagBinder.attachTo(statusTagContainer, session)
        statusTagPresenter.attachToContainer(statusTagContainer, session)

        session?.confInfo?.subject?.let { subject ->
            titleView.text = subject
        }

        // A tap logs an event, works out where the sheet should anchor, opens the sheet, turns the
        // arrow and hides the share guide for good.
        rootView.setOnClickListener {
            EventTracker2.track("a21hs.b61281006", "tapTitle", null)

            var ctx = IMoziTitleFragmentClick.PluginContext()
            ctx.fragmentManager = initContext.fragmentManager

            val locations = IntArray(2)
            rootView.getLocationOnScreen(locations)
            // This is the screen Y of the title's bottom edge. For example, a top at 60px and a
            // height of 48px give 108.
            ctx.anchorViewY = locations[1] + rootView.height

            // The fragment comes back even when it was not shown, so the arrow still turns.
            val fragment = titleFragmentClick.onClickConfInfo(ctx)
            attachBottomInfo(fragment)
            hideShareGuide(true)
        }
    }

    /**
     * The root is made visible even when the guide is skipped. The guide is skipped when there is
     * no session, when the session disables it, or when the deprecated-tips flag is on.
     */
    fun showShareGuide() {
        rootView.visibility = View.VISIBLE

        val anchorView: View? = arrowView
        val sess = session
        if (sess != null && anchorView != null && !ConfUtils.isShareGuideDisabled(sess)) {
            if (ConferenceFeatureFlags.isDeprecatedActionTipsRemoved()) {
                return
            }
            val existing = shareGuideHolder
            // Re-anchoring an existing popup avoids registering a second guide under the same key.
            if (existing?.popup != null) {
                shareGuideHolder?.popup?.setAnchor(anchorView)
            } else {
                shareGuideHolder = GuideManager.from(anchorView.context)
                    .register(
                        TeleToolTipPopup(anchorView.context)
                            .setAnchor(anchorView)
                            .setPosition(5)
                            .setText(ResourceUtils.getString(R.string.dt_conf_info_share_guide_title))
                            .setOffset(ActivityUtils.dp2px(anchorView.context, 8.0f))
                            .setOnCloseListener(object : TeleToolTipPopup.OnCloseListener {
                                override fun onClose() {
                                    hideShareGuide(false)
                                }
                            }),
                        0,
                        "conf_share_guide_tips",
                        GuideShowStrategy(3, "conf_share_guide_tips", sess)
                    )
            }

            // Showing waits for the anchor's next pre-draw, so the popup is placed after layout
            // has given the arrow its position.
            OneShotPreDrawListener.add(anchorView, Runnable {
                shareGuideHolder?.showIfNeeded()
            })
        }
    }

    fun hideView() {
        rootView.visibility = View.INVISIBLE
    }

    /**
     * Chooses the pad layout when the pad optimisation flag was on at first read.
     */
    override fun getLayoutRes(): Int =
        if (padLayoutEnabled) {
            R.layout.teleconf_fragment_mozi_video_conf_running_title_info_pad_v3
        } else {
            R.layout.teleconf_fragment_mozi_video_conf_running_title_info_v3
        }

    override fun resume(resumeContext: IResumeContext?) {
        // Removing before posting keeps repeated resume calls from running two updater chains,
        // which would tick twice a second.
        mainHandler.removeCallbacks(durationUpdater)
        mainHandler.post(durationUpdater)

        session?.addMemberListener(this)
        statusTagBinder.resume(null)
        if (isPresenterEnabled) {
            statusTagPresenter.resume()
        }
    }

    override fun pause(pauseContext: IPauseContext?) {
        mainHandler.removeCallbacks(durationUpdater)
        session?.removeMemberListener(this)

        // Counts as finishing only when the root's context is an Activity that is finishing. Any
        // other context counts as not finishing.
        var finishing = false
        val activity = rootView.context as? Activity
        if (activity?.isFinishing == true) {
            finishing = true
        }

        dismissShareGuide(false, finishing)
        statusTagBinder.pause(null)
        if (isPresenterEnabled) {
            statusTagPresenter.pause()
        }
    }

    /**
     * Acts only while the guide is showing. With force it marks the guide done and returns without
     * releasing it. Otherwise it releases the guide only when finishing is true.
     */
    private fun dismissShareGuide(force: Boolean, finishing: Boolean) {
        val guide = shareGuideHolder
        if (guide != null && guide.isShowing()) {
            guide.dismiss()
            if (force) {
                guide.markDone()
                return
            }
            if (finishing) {
                guide.release()
            }
        }
    }

    /**
     * Always passes force as true. Its own argument is forwarded as the finishing flag: true from
     * a tap, false from the popup's close listener.
     */
    private fun hideShareGuide(force: Boolean) {
        dismissShareGuide(true, force)
    }

    private fun attachBottomInfo(fragment: Fragment) {
        // Turns the arrow back to 0 degrees once the sheet's lifecycle reaches ON_DESTROY.
        fragment.lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    arrowView.animate()
                        .rotation(0.0f)
                        .setDuration(300L)
                        .start()
                }
            }
        })

        // Points the arrow the other way over 300ms while the sheet is open.
        arrowView.animate()
            .rotation((180.0).toFloat())
            .setDuration(300L)
            .start()
    }

    override fun onMemberAdd(member: ConfMember?) {}

    override fun onMemberRemove(member: ConfMember?) {}

    /**
     * Attend events may relabel the title and Recording events refresh the tag binder. Other types
     * and null events are ignored.
     */
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event?.type == ConfMember.StateType.Attend) {
            // Applies only in debug running mode while the conference is Running.
            if (largeConfTitlePending &&
                Doraemon.getRunningMode() == Doraemon.MODE_DEBUG &&
                session?.state == IConfSession.ConfState.Running) {

                // Cleared even when the conference turns out not to be large, so later Attend
                // events never re-check.
                largeConfTitlePending = false

                if (session?.isLargeConf == true) {
                    session?.confInfo?.subject?.let { subject ->
                        titleView.text = "(\u5927)$subject"
                    }
                }
            }
        } else if (event?.type == ConfMember.StateType.Recording) {
            statusTagBinder.refresh()
        }
    }

    /**
     * Reposts itself every 1000ms until pause or resume removes it. A null duration display
     * becomes empty text.
     */
    private val durationUpdater = object : Runnable {
        override fun run() {
            val durationText = ConfUtils.getConfDurationDisplay(session) ?: ""
            // Example at density 3: a minimum of 32dp gives 96px and padding gives 12px. Text
            // measuring 100px gives 112, which widens the view to 112 and raises the minimum. A
            // later 90px text gives 102, so the width stays 112.
            val measuredWidth = durationView.paint.measureText(durationText).toInt() + durationPadding

            if (measuredWidth > minDurationWidth) {
                durationView.width = measuredWidth
                minDurationWidth = measuredWidth
            }

            durationView.text = durationText
            mainHandler.postDelayed(this, 1000)
        }
    }

    companion object {
    }
}
