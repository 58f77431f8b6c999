/*
 * Asks a server whether a feedback dialog may be shown for a feedback id and, if so, opens a
 * session and shows it on the top activity. Only one session, dialog and callback exist at a time,
 * held in this object's fields. A request runs local checks (connection, id, uid, service), then
 * an async query, then the dialog. Session state changes come back through onStateChange, which
 * reports a result code and tears everything down through dismissCurrentFeedback. A remote switch
 * ("fast show") decides whether a new request is refused while one is showing or replaces the old
 * dialog.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.dingding.bean.idl.SatisfactionIService
import com.alibaba.dingding.bean.idl.SatisfactionModel
import com.alibaba.dingding.bean.idl.SatisfactionResponse
import com.alibaba.dingtalk.feedback.FeedbackCallback
import com.alibaba.dingtalk.feedback.v2.FeedbackDialogContainerFragmentSupportNps
import com.alibaba.dingtalk.feedback.v2.FeedbackEndDialogContainerFragment
import com.alibaba.dingtalk.feedback.v2.IFeedbackSession
import com.alibaba.dingtalk.feedback.v2.IFeedbackToolbox
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.selrovel.protocol.android.LWP

/**
 * Singleton holding the only live feedback session; it listens to that session's state changes and
 * serves as the toolbox the feedback UI calls back into.
 */
internal object TeleFeedbackManager : IFeedbackSession.OnStateChangeListener, IFeedbackToolbox {

    /**
     * Replaced on each successful server load and cleared by resetData, so it never outlives its
     * dialog.
     */
    private var session: FeedbackSession? = null

    /**
     * In fast-show mode, a wrapper created at the start of each accepted request; otherwise the
     * caller's callback, assigned only once the server data has parsed.
     */
    private var callback: FeedbackCallback? = null

    /**
     * Only written in fast-show mode; true from the service check until the wrapper callback
     * fires.
     */
    private var showing = false

    /**
     * Set from outside through setCurrentDialog; dismissCurrentFeedback reads and clears it.
     */
    private var currentDialog: DialogFragment? = null

    // Remote switch: allow only one dialog at a time and route results through a shared callback
    private val fastShowEnabled : Lazy<Boolean> = lazy {
        // The switch is read on first use and cached, so a later config change has no effect for
        // the rest of this object's life.
        GaeaConfigInterface.getInstance().getBooleanConfig("general", "fix_feedback_dialog_fast_show_android", false)
    }

    private fun setShowing(showing: Boolean) {
        this.showing = showing
        FeedbackLogger.log("TeleFeedbackManagerV2", "Showing = [$showing]")
    }

    /**
     * Checks run in a fixed order and each failure ends the request with exactly one onCompletion:
     * busy, LWP state, empty id, uid, service, then the async server answer.
     */
    override fun showFeedbackWithCheck(
        feedBackId: String,
        bizId: String?,
        extension: String?,
        userCallback: FeedbackCallback?
    ) {
        FeedbackTracker.track("show", feedBackId)
        FeedbackLogger.log("TeleFeedbackManagerV2", "ShowFeedbackWithCheck: feedBackId = [$feedBackId], bizId = [$bizId].")
        // Fast mode rejects a second request with Limited while a dialog is up, and the first
        // request's callback is left untouched.
        if (isFastShowEnabled()) {
            if (showing) {
                FeedbackLogger.log("TeleFeedbackManagerV2", "Only one feedback dialog can exist at same time.")
                FeedbackTracker.track("Only one feedback dialog can exist at same time.", feedBackId)
                userCallback?.onCompletion(FeedbackCallback.Code.Limited, "Only one feedback dialog can exist at same time.")
                return
            }
            // The wrapper clears showing and itself before the caller sees the result, so every
            // outcome, including early failures below, frees the slot for the next request.
            callback = object : FeedbackCallback {

                override fun onCompletion(code: FeedbackCallback.Code?, msg: String?) {
                    setShowing(false)
                    userCallback?.onCompletion(code, msg)
                    callback = null
                }
            }
        }
        val state = LWP.getNetworkState(ResourceUtils.getContext())
        // Any LWP connect state other than 1 ends the request with NetworkError before any server
        // call.
        if (state.lwpConnectState != 1) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "LWP not connected.")
            FeedbackTracker.track("LWP not connected.", feedBackId)
            (if (isFastShowEnabled()) callback else userCallback)
                ?.onCompletion(FeedbackCallback.Code.NetworkError, "LWP not connected.")
            return
        }
        if (feedBackId.isEmpty()) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "Feedback id is empty.")
            FeedbackTracker.track("Feedback id is empty.", feedBackId)
            (if (isFastShowEnabled()) callback else userCallback)
                ?.onCompletion(FeedbackCallback.Code.InvalidParams, "Feedback id is empty.")
            return
        }
        val uid = UserEngineInterface.getInterfaceImpl().getCurrentUid()
        // A uid of 0 or below, e.g. 0 when nobody is logged in, gives InvalidParams.
        if (uid <= 0) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "Current user's uid is illegal.")
            FeedbackTracker.track("Current user's uid is illegal.", feedBackId)
            (if (isFastShowEnabled()) callback else userCallback)
                ?.onCompletion(FeedbackCallback.Code.InvalidParams, "Current user's uid is illegal.")
            return
        }
        // Without fast mode the old dialog is torn down before querying; with it, teardown waits
        // until the new data has arrived (see onLoadSuccess).
        if (!isFastShowEnabled()) {
            dismissCurrentFeedback()
        }
        val service: SatisfactionIService? = ServiceLocator.getService(SatisfactionIService::class.java)
        if (service == null) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "Service unavailable.")
            FeedbackTracker.track("Service unavailable.", feedBackId)
            (if (isFastShowEnabled()) callback else userCallback)
                ?.onCompletion(FeedbackCallback.Code.Limited, "Service unavailable.")
            return
        }
        // Set only after all local checks pass; earlier failures already reset it through the
        // wrapper.
        if (isFastShowEnabled()) {
            setShowing(true)
        }
        val model = SatisfactionModel().apply {
            this.uid = uid.toString()
            this.feedBackId = feedBackId
        }
        // Asynchronous; every result path below must answer the callback, or in fast mode showing
        // would stay true.
        service.querySatisfactionConfig(model, object : LoadCallback<SatisfactionResponse?>() {

            override fun onLoadSuccess(o: SatisfactionResponse?) {
                val response = o as SatisfactionResponse?
                if (response == null) {
                    FeedbackLogger.log("TeleFeedbackManagerV2", "Net work error with null response.")
                    FeedbackTracker.track("Net work error with null response.", feedBackId)
                    (if (isFastShowEnabled()) callback else userCallback)
                        ?.onCompletion(FeedbackCallback.Code.NetworkError, "Net work error with null response.")
                    return
                }
                val show = response.show
                // Only a show value of exactly 1 proceeds; null, 0 or 2 all give Limited.
                if (show == null || show != 1) {
                    FeedbackLogger.log("TeleFeedbackManagerV2", "This show request is forbidden.")
                    FeedbackTracker.track("This show request is forbidden.", feedBackId)
                    (if (isFastShowEnabled()) callback else userCallback)
                        ?.onCompletion(FeedbackCallback.Code.Limited, "This show request is forbidden.")
                    return
                }
                val bizConfig: FeedbackBizConfig? = FeedbackBizConfig.parse(response.bizInfo, bizId, extension)
                val content: FeedbackContent? = FeedbackContent.parse(response.data)
                // Both parses must succeed; if either returns null the request ends with Limited
                // and nothing is shown.
                if (bizConfig != null && content != null) {
                    if (!isFastShowEnabled()) {
                        // In non-fast mode the caller's callback becomes the shared one only now,
                        // so onStateChange can reach it; in fast mode the wrapper is already in
                        // place and the previous dialog is dismissed here instead.
                        callback = userCallback
                    } else {
                        dismissCurrentFeedback()
                    }
                    val feedbackSession = FeedbackSession(feedBackId, bizConfig, content)
                    // The listener is attached before open so that state changes raised while
                    // opening also reach onStateChange.
                    feedbackSession.stateChangeListener = this@TeleFeedbackManager
                    feedbackSession.open()
                    // Stored before showFeedback because the dialog gets only the id in its
                    // arguments, and getFeedbackSession matches that id against this field.
                    session = feedbackSession
                    showFeedback(feedBackId, userCallback)
                } else {
                    FeedbackLogger.log("TeleFeedbackManagerV2", "Illegal data from server, not able to show feedback dialog.")
                    FeedbackTracker.track("Illegal data from server, not able to show feedback dialog.", feedBackId)
                    (if (isFastShowEnabled()) callback else userCallback)
                        ?.onCompletion(FeedbackCallback.Code.Limited,
                            "Illegal data from server, not able to show feedback dialog.")
                }
            }

            override fun onException(code: String?, reason: String?, throwable: Throwable?) {
                // Clears any session first; in fast mode the wrapper stays, so the result below
                // still reaches the caller.
                resetData()
                // The code is compared as a string: "408" maps to NetworkError, anything else,
                // e.g. "500", to Limited with the server's reason.
                if ("408" == code) {
                    FeedbackLogger.log("TeleFeedbackManagerV2", "Net work error.")
                    FeedbackTracker.track("Net work error.", feedBackId)
                    (if (isFastShowEnabled()) callback else userCallback)
                        ?.onCompletion(FeedbackCallback.Code.NetworkError, "Net work error.")
                } else {
                    FeedbackLogger.log("TeleFeedbackManagerV2", "$code,$reason")
                    FeedbackTracker.track("Rpc onException with $code", feedBackId)
                    (if (isFastShowEnabled()) callback else userCallback)?.onCompletion(FeedbackCallback.Code.Limited, reason)
                }
            }
        })
    }

    /**
     * Closes the session with the Init state. In fast mode the callback is kept, because the
     * wrapper clears itself only after it has reported.
     */
    private fun resetData() {
        FeedbackLogger.log("TeleFeedbackManagerV2", "resetData() called")
        session?.close(IFeedbackSession.State.Init)
        session = null
        if (!isFastShowEnabled()) {
            callback = null
        }
    }

    override fun getFeedbackSession(feedBackId: String): FeedbackSession? {
        val session = this.session
        // Returns the session only for a matching id, e.g. a live session "a" asked for "b" gives
        // null.
        return if (session != null && feedBackId == session.feedbackId) session else null
    }

    fun setCurrentDialog(dialog: DialogFragment?) {
        currentDialog = dialog
    }

    override fun dismissCurrentFeedback() {
        FeedbackLogger.log("TeleFeedbackManagerV2", "dismissCurrentFeedback called")
        // Only a dialog still attached is dismissed; the state-loss variant allows this after the
        // host has saved state, as when called from onActivityStopped.
        val dialog = currentDialog?.takeIf { it.isAdded }
        if (dialog != null) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "dismissCurrentFeedback")
            dialog.dismissAllowingStateLoss()
        }
        currentDialog = null
        resetData()
        // Unregisters only if showFeedback registered, and drops the activity reference so the
        // stopped host can be collected.
        if (lifecycleRegistered) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "unregisterActivityLifecycleCallbacks")
            (Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor).unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            lifecycleCallbacks.hostActivity = null
        }
    }

    /**
     * Each ending state reports before dismissCurrentFeedback, because in non-fast mode resetData
     * nulls the callback and a later call would reach nobody.
     */
    override fun onStateChange(newState: IFeedbackSession.State) {
        when (newState) {
            IFeedbackSession.State.Jumped -> {
                FeedbackLogger.log("TeleFeedbackManagerV2", "Jumped to webView.")
                FeedbackTracker.track("Jumped to webView.", session?.feedbackId)
                callback?.onCompletion(FeedbackCallback.Code.Done, "Jumped to webView.")
                dismissCurrentFeedback()
            }
            // Cancelled and Closed differ only in the message; both report Cancel.
            IFeedbackSession.State.Cancelled -> {
                FeedbackLogger.log("TeleFeedbackManagerV2", "User cancelled.")
                callback?.onCompletion(FeedbackCallback.Code.Cancel, "User cancelled.")
                dismissCurrentFeedback()
            }
            IFeedbackSession.State.Closed -> {
                FeedbackLogger.log("TeleFeedbackManagerV2", "User closed.")
                callback?.onCompletion(FeedbackCallback.Code.Cancel, "User closed.")
                dismissCurrentFeedback()
            }
            IFeedbackSession.State.Submitted, IFeedbackSession.State.DirectSubmitted -> {
                FeedbackLogger.log("TeleFeedbackManagerV2", "Feedback complete.")
                callback?.onCompletion(FeedbackCallback.Code.Done, "Feedback complete.")
                session?.apply {
                    // The tip is read before dismissal, since dismissCurrentFeedback closes the
                    // session through resetData.
                    val title = dataCenter.dataConfig.submitTips
                    dismissCurrentFeedback()
                    // Looked up after dismissal, so the end dialog goes to whatever activity is on
                    // top once the feedback dialog is gone.
                    val activity = ActivityProvider.getTopActivity()
                    if (activity is FragmentActivity && ActivityUtils.isSafeToShowDialog(activity)) {
                        FeedbackEndDialogContainerFragment().apply {
                            arguments = Bundle().apply {
                                putString("title", title)
                            }
                            show(activity.supportFragmentManager, "feedback_end")
                        }
                    } else {
                        // No usable activity for the end dialog, fall back to a toast
                        ToastHelper.show(title, Toast.LENGTH_LONG)
                    }
                }
            }
            else -> {}
        }
    }


    /**
     * Called after a session is stored; on any failure it resets data and reports Limited through
     * the same callback choice as the checks above.
     */
    fun showFeedback(feedBackId: String, userCallback: FeedbackCallback?) {
        val activity = ActivityProvider.getTopActivity()
        if (activity == null) {
            resetData()
            FeedbackLogger.log("TeleFeedbackManagerV2", "Non activity to show dialog.")
            FeedbackTracker.track("Non activity to show dialog.", feedBackId)
            (if (isFastShowEnabled()) callback else userCallback)
                ?.onCompletion(FeedbackCallback.Code.Limited, "Non activity to show dialog.")
            return
        }
        FeedbackLogger.log("TeleFeedbackManagerV2", "doShowFeedback: activity = [$activity]")
        // A dialog needs a FragmentActivity that ActivityUtils reports as able to show it;
        // otherwise the session is discarded.
        if (activity is FragmentActivity && ActivityUtils.isSafeToShowDialog(activity)) {
            FeedbackLogger.log("TeleFeedbackManagerV2", "Do showFeedback.")
            FeedbackDialogContainerFragmentSupportNps()
                .apply {
                    arguments = Bundle().apply { putString("feedback_id", feedBackId) }
                }.show(activity.supportFragmentManager, "feedback")
            // The leak-fix switch is read on each show and remembered so dismissCurrentFeedback
            // knows whether to unregister.
            lifecycleRegistered = GaeaConfigInterface.getInstance().getBooleanConfig("general", "feedback_fix_context_leak_without_initiative_dismiss_android", false)
            if (lifecycleRegistered) {
                FeedbackLogger.log("TeleFeedbackManagerV2", "registerActivityLifecycleCallbacks")
                val monitor = Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor
                // The host is set before registering so onActivityStopped compares against the
                // right activity from the first event.
                lifecycleCallbacks.hostActivity = activity
                monitor.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
        } else {
            resetData()
            FeedbackLogger.log("TeleFeedbackManagerV2", "Top activity is unsafe to show dialog.")
            FeedbackTracker.track("Top activity is unsafe to show dialog.", feedBackId)
            (if (isFastShowEnabled()) callback else userCallback)
                ?.onCompletion(FeedbackCallback.Code.Limited, "Top activity is unsafe to show dialog.")
        }
    }

    /**
     * Stays at the value from the last show until the next show overwrites it.
     */
    private var lifecycleRegistered = false

    /**
     * Base type that only adds a hostActivity field to the anonymous callback object below.
     */
    private abstract class LifecycleCallbacks : ActivityLifecycleCallbacksCompat() {

        var hostActivity: Activity? = null
    }

    // Dismisses the dialog once its host activity stops, so the activity is not leaked
    private val lifecycleCallbacks = object : LifecycleCallbacks() {

        override fun onActivityStopped(activity: Activity) {
            // Identity check, so stopping any other activity leaves the dialog alone.
            if (activity === hostActivity) {
                dismissCurrentFeedback()
            }
        }

        // Only onActivityStopped acts; the other lifecycle events are ignored.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }
    }

    /**
     * Every branch above reads the same cached value, so one request always follows one mode from
     * start to finish.
     */
    private fun isFastShowEnabled(): Boolean {
        return fastShowEnabled.value
    }
}
