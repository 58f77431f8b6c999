/*
 * Drives the control panel of an offline recording screen: a play/pause button, a stop button, a
 * voice wave, an elapsed-time label and an arrow popup for warnings. Taps are turned into
 * OfflineFlashMinutesEventCode events sent through the event service for the current recordId.
 * Events coming back through the subscribed listener go to handleEvent, which switches the UI
 * between recording, paused, loading and warning states. The audio record manager reports volume
 * lists, file sizes and errors through RecorderListener; volumes are sampled every 150 ms into the
 * wave view, and sizes and errors are sent on as events. initView binds views and subscribes, and
 * onDestroy undoes the registration, subscription, timers and wave view.
 */
package com.alibaba.dingtalk.flashminutes.offline.fragment.controller

import android.Manifest
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.mvp.core.BaseFragment
import com.alibaba.android.dingtalkui.dark.ThemeHelper
import com.alibaba.android.dingtalkui.popup.DtPopupWindowWithArrow
import com.alibaba.android.dingtalkui.widget.loading.DtLoadingViewIft
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailActivity
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailParams
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesUploadingActivity
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventListener
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.floatwindow.window.HandlerTimer
import com.alibaba.dingtalk.flashminutes.offline.waveview.VoiceWaveView
import java.lang.ref.SoftReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ln
import unnamed.ActivityHelper
import unnamed.ActivityUtils
import unnamed.EventCodeFilter
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesTitle
import unnamed.FlashMinutesTracker
import unnamed.OfflineFlashMinutesServices
import unnamed.PermissionCallback
import unnamed.PermissionRequester
import unnamed.AudioRecordListener
import unnamed.ResourceIds
import unnamed.ResourceUtils
import unnamed.SharedValueStore
import unnamed.ViewUtils
import unnamed.VoiceWaveNode

class OfflineFlashMinutesRecordControllFragment : BaseFragment() {

    /**
     * Its icon text is swapped between a stop glyph in startRecordingUi and a play glyph in
     * pauseRecordingUi, and it anchors every popup built by rebuildPopup.
     */
    private var playPauseButton: IconFontTextView? = null
    /**
     * Called each second by handlerTimer and once at setup in pause-status mode; when formatting
     * fails it leaves the label as it was instead of blanking it.
     */
    private fun updateTimerText() {
        val timeStr = formatTime(startTime)
        if (timeStr != null) {
            timerTextView?.text = timeStr
            timerTextView?.setTextColor(ResourceUtils.getColor(ResourceIds.Color.ui_common_level3_base_color))
            ViewUtils.setVisibility(timerTextView, View.VISIBLE)
        }
    }

    /**
     * Treats startTime as elapsed milliseconds rendered as a clock time, so 3,723,000 ms becomes
     * 01:03:43; any formatting exception returns null so the caller can skip the update.
     */
    private fun formatTime(timeMillis: Long): String? {
        return try {
            timeFormat.timeZone = TimeZone.getTimeZone("GTM")
            timeFormat.format(Date(timeMillis))
        } catch (e: Exception) {
            null
        }
    }

    private var stopButton: View? = null
    private var recordLoadingView: View? = null
    private var loadingView: DtLoadingViewIft? = null
    private var waveView: VoiceWaveView? = null
    private var popupWindow: DtPopupWindowWithArrow? = null
    private var tipTextView: TextView? = null
    /**
     * Set only by startRecordingUi and pauseRecordingUi; the play/pause click reads it to decide
     * between asking for the microphone and pausing.
     */
    private var isRecording = false
    private var shadowView: View? = null
    private var timerTextView: TextView? = null
    /**
     * Shared by every formatTime call, which resets its time zone before each format.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss")
    private val handlerTimer: HandlerTimer

    /**
     * Elapsed recording time in milliseconds; only handlerTimer's tick adds to it and nothing here
     * resets it, so the shown time keeps growing across pause and resume.
     */
    private var startTime: Long = 0

    /**
     * Key for obtainEventService; stays -1 unless the local offline memory config replaces it in
     * initView, and RecorderListener sends nothing while it is null.
     */
    private var recordId: Long? = -1L
    /**
     * The tick adds one interval of 1000 ms per run, so the label advances by exactly one second
     * each time the handler timer fires, not by wall-clock time.
     */
    init {
        handlerTimer = HandlerTimer(
            1000L,
            Runnable {
                startTime += 1000
                updateTimerText()
            }
        )
    }

    /**
     * Recreated on each startTimer call, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Written by RecorderListener.volume and read by the sampling task on the Timer thread; it
     * holds the latest list only, so older lists are dropped.
     */
    private var volumeList: List<Int>? = null
    private var recorderCallback: AudioRecordListener? = null
    private var eventService: IOfflineFlashMinutesEventService? = null
    private var eventListener: IOfflineFlashMinutesEventListener? = null
    override fun getLayoutId(): Int {
        return ResourceIds.Layout.offline_flash_minutes_record_controll_layout
    }

    /**
     * Must run before any event arrives: it binds views, registers the recorder listener,
     * subscribes to events and chooses the first UI state.
     */
    override fun initView() {
        playPauseButton =
            rootView?.findViewById<IconFontTextView>(ResourceIds.Id.btn_play_pause_record)
        stopButton = rootView?.findViewById<View>(ResourceIds.Id.btn_stop_record)
        waveView = rootView?.findViewById<VoiceWaveView>(ResourceIds.Id.audio_wave_view)
        recordLoadingView = rootView?.findViewById<View>(ResourceIds.Id.btn_record_loading)
        loadingView =
            rootView?.findViewById<DtLoadingViewIft>(ResourceIds.Id.loading_view)
        shadowView = rootView?.findViewById<View>(ResourceIds.Id.shadow_view)
        timerTextView = rootView?.findViewById<TextView>(ResourceIds.Id.tv_record_timer)
        // The shadow is hidden in dark mode only when this remote config flag is on; with the flag
        // off its layout visibility is left untouched.
        if (GaeaConfigInterface.getInstance().getBooleanConfig("flashminutes", "enable_flash_minutes_dark_remove_view_android", false)) {
            if (ThemeHelper.isDarkMode()) {
                ViewUtils.setVisibility(shadowView, View.GONE)
            } else {
                ViewUtils.setVisibility(shadowView, View.VISIBLE)
            }
        }
        // Must run before obtainEventService below, so that the subscription, the clicks and the
        // recorder listener all use the same record key.
        if (FlashMinutesConfig.isLocalOfflineMemory()) {
            recordId = SharedValueStore.getInstance().getValue()
        }
        loadingView?.setSize(ActivityUtils.dpToPx(context, 22F))
        loadingView?.setColor(ResourceUtils.getColor(ResourceIds.Color.ui_common_blue1_color))
        playPauseButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flag is not changed here. Resuming only asks for the
                // microphone permission, and the real UI change waits for the event sent on grant.
                if (!isRecording) {
                    requestRecordPermission(this@OfflineFlashMinutesRecordControllFragment)
                    FlashMinutesLogger.log(TAG, "resume record")

                } else {
                    // The UI is paused right away, before the pause event is sent, so the tap
                    // gives feedback without waiting for a reply.
                    pauseRecordingUi()
                    OfflineFlashMinutesServices.obtainEventService(recordId)
                        .sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE)
                    FlashMinutesLogger.log(TAG, "pause record")
                }
            }
        })
        waveView?.setShowGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
        waveView?.setLineWidth(ActivityUtils.dipToPixel(activity, 1F))
        waveView?.setLineSpace(ActivityUtils.dipToPixel(activity, 3F))
        waveView?.setLineColor(ResourceUtils.getColor(ResourceIds.Color.ui_common_blue1_color))
        waveView?.setDuration(150L)
        // Stop only sends the event; the UI change happens when STATUS_RECORD_STOP reaches
        // handleEvent.
        stopButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                OfflineFlashMinutesServices.obtainEventService(recordId)
                    .sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_STOP)
                FlashMinutesLogger.log(TAG, "begin stop record")
            }
        })
        // The null check keeps a second initView call from registering another listener with the
        // shared audio record manager.
        if (recorderCallback == null) {
            recorderCallback = RecorderListener(this@OfflineFlashMinutesRecordControllFragment)
            recorderCallback?.let {
                OfflineFlashMinutesServices.obtainAudioRecordManager().registerRecoderListener(it)
            }
        }
        eventService = OfflineFlashMinutesServices.obtainEventService(recordId)
        eventListener = object : IOfflineFlashMinutesEventListener {
            override fun onEventCallback(
                eventCode: OfflineFlashMinutesEventCode,
                paramMap: Map<String, Any>?,
                message: String?
            ) {
                // Events can arrive after the fragment is detached or its activity is gone; those
                // are dropped. hideLoading runs before dispatch, so every event first re-enables
                // the play button and the handler may then disable it again.
                if (this@OfflineFlashMinutesRecordControllFragment.isAdded && isActive()) {
                    FlashMinutesLogger.log(TAG, "receive OfflineFlashMinutesEvent： ${eventCode}")
                    hideLoading()
                    handleEvent(eventCode, message)
                }
            }
        }
        eventService?.subcribeOfflineFlashMinutesEvent(eventListener)
        // The panel starts in the loading state, with the play button hidden, until the first
        // event arrives or the resume path below clears it.
        showLoading()
        // Any non-empty "resume" argument means the screen is reattaching to an existing session,
        // so loading is cleared at once and, if the recorder is still running, the recording UI is
        // restored without waiting for an event.
        val resumeConnect = arguments?.getString("resume")?.isNotEmpty() ?: false
        if (resumeConnect) {
            FlashMinutesLogger.log(TAG, "resume record connect")
            hideLoading()
            enablePlayButton()

            if (OfflineFlashMinutesServices.obtainAudioRecordManager().isRecording()) {
                FlashMinutesLogger.log(TAG, "resumeAnimation")
                startRecordingUi()
            }

        }

        // Shows the current elapsed time from the start, 00:00:00 when startTime is 0, so the
        // label is not empty before the first tick.
        if (FlashMinutesConfig.isPauseStatus()) {
            updateTimerText()
        }


    }

    /**
     * Replays the service's current event code if it counts as an active status, so the UI catches
     * up with state that changed while the fragment was not in the foreground.
     */
    override fun onResume() {
        super.onResume()
        FlashMinutesLogger.log(TAG, "$TAG onResume")
        val currentEventCode = OfflineFlashMinutesServices.obtainEventService(recordId).currentEventCode
        if (EventCodeFilter.isActiveStatusCode(currentEventCode)) {
            handleEvent(currentEventCode, "")
        }
    }

    // 录音回调事件
    private fun handleEvent(
        eventCode: OfflineFlashMinutesEventCode?,
        message: String?
    ) {
        // Resume and pause each come in two steps. With local offline memory the UI switches on
        // STATUS_RECORD_RESUME or STATUS_RECORD_PAUSE itself; otherwise those show loading and the
        // switch waits for the matching success or fail code. The two branches exclude each other,
        // so startRecordingUi runs once per resume.
        when (eventCode) {
            OfflineFlashMinutesEventCode.STATUS_NETWORK_RESUME,
            OfflineFlashMinutesEventCode.STATUS_RECONNECTING -> {
                showReconnecting()
            }

            OfflineFlashMinutesEventCode.STATUS_RECONNECT_SUCCESS -> {
                // The second argument is passed to DtToastTool.show as 0.
                DtToastTool.show(getString(ResourceIds.StringResources.dt_flash_minutes_restoring_network_connection), 0)
                startRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_ALLOW_RECORD -> {
                // Only enables the stop button; the play button is left to other events.
                stopButton?.isEnabled = true
            }

            OfflineFlashMinutesEventCode.STATUS_OK -> {
                popupWindow?.dismiss()
                enablePlayButton()
            }

            OfflineFlashMinutesEventCode.STATUS_NETWORK_ERROR -> {
                showNetworkError()
            }

            OfflineFlashMinutesEventCode.STATUS_TELE_ING -> {
                showTelephony()
            }

            OfflineFlashMinutesEventCode.STATUS_CONF_ING -> {
                showConfining()
            }

            OfflineFlashMinutesEventCode.STATUS_CONNECT_FAILED -> {
                showConnectError(message)
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_START -> {
                startRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_AUTO_PRE_START_SUCCESS -> {
                startRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME -> {
                if (FlashMinutesConfig.isLocalOfflineMemory()) {
                    startRecordingUi()
                } else {
                    showLoading()
                }
                FlashMinutesTracker.trackEvent("flashminutes-resume-recording")
            }
            OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_SUCCESS -> {
                if (!FlashMinutesConfig.isLocalOfflineMemory()) {
                    startRecordingUi()
                }
            }
            OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME_FAIL -> {
                pauseRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE -> {
                if (!FlashMinutesConfig.isLocalOfflineMemory()) {
                    showLoading()
                } else {
                    pauseRecordingUi()
                }
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_SUCCESS -> {
                pauseRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_PAUSE_FAIL -> {
                pauseRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_STOP -> {
                pauseRecordingUi()
                // Pausing comes first so the sampler and wave stop; showLoading then hides the
                // play button until the stop result arrives.
                showLoading()
                FlashMinutesTracker.trackEvent("flashminutes-stop-recording")
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_SUCCESS -> {
                FlashMinutesLogger.log(TAG, "OfflineFlashMinutesRecordControllFragment: jumpToFlashMinutesDetail")
                // The task id comes from the launching intent; the V2 config falls back to the
                // shared value store's value as a string.
                var taskId = activity?.intent?.getStringExtra("taskId")
                if (FlashMinutesConfig.isLocalOfflineMemoryV2() && taskId.isNullOrEmpty()) {
                    taskId = SharedValueStore.getInstance().getValue().toString()
                }

                // With no task id the screen stays open and only a log line is written; otherwise
                // the detail screen opens and this activity finishes.
                if (taskId.isNullOrEmpty()) {
                    FlashMinutesLogger.log(TAG, "[STATUS_RECORD_STOP_SUCCESS]: taskId is empty")
                } else {
                    FlashMinutesDetailActivity.start(
                        ResourceUtils.getContext(),
                        FlashMinutesDetailParams(taskId, null, true, "", "9")
                    )
                    ActivityHelper.finishActivityCompat(this.activity)
                }
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_FAIL -> {
                ActivityHelper.finishActivityCompat(this@OfflineFlashMinutesRecordControllFragment.activity)
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_TIMEOUT -> {
                pauseRecordingUi()
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_STOP_UPLOADING -> {
                // The activity is finished before its intent is read; the finish call does not
                // clear the activity reference, so the title and task id are still read from it.
                ActivityHelper.finishActivityCompat(this@OfflineFlashMinutesRecordControllFragment.activity)
                var title = activity?.intent?.getStringExtra("title")
                // A missing or empty title is replaced by one from FlashMinutesTitle.buildTitle.
                if (title.isNullOrEmpty()) {
                    title = FlashMinutesTitle.buildTitle()
                }
                var taskId = activity?.intent?.getStringExtra("taskId")
                if (FlashMinutesConfig.isLocalOfflineMemoryV2() && taskId.isNullOrEmpty()) {
                    taskId = SharedValueStore.getInstance().getValue().toString()
                }

                if (taskId.isNullOrEmpty()) {
                    FlashMinutesLogger.log(TAG, "[STATUS_RECORD_STOP_UPLOADING]: taskId is empty")
                } else {
                    // The task id string is converted with toLong before the uploading screen is
                    // opened.
                    FlashMinutesUploadingActivity.start(
                        ResourceUtils.getContext(),
                        title,
                        taskId.toLong()
                    )
                }
            }

            OfflineFlashMinutesEventCode.STATUS_RECORD_ERROR -> {
                pauseRecordingUi()
                // A toast appears only for a non-empty message; RecorderListener fills in a
                // default retry text when the recorder gives none.
                message?.let {
                    if (it.isNotEmpty()) {
                        ActivityUtils.showToast(it)
                    }
                }
            }
            else -> {

            }
        }
    }


    /**
     * Same shape as showTelephony and showNetworkError. pauseRecordingUi runs while the new popup
     * is not yet shown, so it re-enables the button; the lines after it then disable it again but
     * keep it visible under the warning popup. Reordering would leave the button clickable.
     */
    private fun showConfining() {
        if (!isAdded || !isActive()) {
            return
        }
        popupWindow?.dismiss()
        // tipTextView is assigned only in the popup's createContentView, so the tip text set below
        // relies on that having run for the rebuilt popup.
        rebuildPopup()
        pauseRecordingUi()
        playPauseButton?.setEnabled(false)
        playPauseButton?.setClickable(false)
        playPauseButton?.visibility = View.VISIBLE
        tipTextView?.text = getString(ResourceIds.StringResources.dt_flash_minutes_confing_tip)
        popupWindow?.show()
    }

    /**
     * Disables the paused button under a popup that tells the user recording paused for a call;
     * see showConfining for why the button is disabled after pausing.
     */
    private fun showTelephony() {
        if (!isAdded || !isActive()) {
            return
        }
        popupWindow?.dismiss()
        rebuildPopup()
        pauseRecordingUi()
        playPauseButton?.setEnabled(false)
        playPauseButton?.setClickable(false)
        playPauseButton?.visibility = View.VISIBLE
        tipTextView?.text = getString(ResourceIds.StringResources.dt_flash_minutes_on_the_line_pause_record)
        popupWindow?.show()
    }

    /**
     * Disables the paused button under a popup about network trouble; see showConfining for why
     * the button is disabled after pausing.
     */
    private fun showNetworkError() {
        if (!isAdded || !isActive()) {
            return
        }
        popupWindow?.dismiss()
        rebuildPopup()
        pauseRecordingUi()
        playPauseButton?.setEnabled(false)
        playPauseButton?.setClickable(false)
        playPauseButton?.visibility = View.VISIBLE
        tipTextView?.text = getString(ResourceIds.StringResources.dt_flash_minutes_network_anomalies)
        popupWindow?.show()
    }

    /**
     * Unlike the other warnings, the popup is shown before pauseRecordingUi. Once it reports
     * showing, pauseRecordingUi leaves the button hidden with the loading view visible, until a
     * reconnect result arrives.
     */
    private fun showReconnecting() {
        if (!isAdded || !isActive()) {
            return
        }
        popupWindow?.dismiss()
        rebuildPopup()
        // 开始重连
        tipTextView?.text = getString(ResourceIds.StringResources.dt_flash_minutes_reconnect_network)
        popupWindow?.show()
        recordLoadingView?.visibility = View.VISIBLE
        disablePlayButton()
        pauseRecordingUi()
    }

    /**
     * A blank message falls back to a generic retry-later text. The button is enabled here before
     * pausing, so the user can retry while the popup is up.
     */
    private fun showConnectError(message: String?) {
        if (!isAdded || !isActive()) {
            return
        }
        popupWindow?.dismiss()
        rebuildPopup()
        tipTextView?.text = if (message.isNullOrEmpty()) {
            getString(ResourceIds.StringResources.dt_flash_minutes_connect_error_try_later)
        } else {
            message
        }
        popupWindow?.show()
        enablePlayButton()
        pauseRecordingUi()
    }

    private fun enablePlayButton() {
        playPauseButton?.isEnabled = true
        playPauseButton?.isClickable = true
        playPauseButton?.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space, so the loading view and the
     * popup anchor do not shift.
     */
    private fun disablePlayButton() {
        playPauseButton?.isEnabled = false
        playPauseButton?.isClickable = false
        playPauseButton?.visibility = View.INVISIBLE
    }

    private fun showLoading() {
        recordLoadingView?.visibility = View.VISIBLE
        disablePlayButton()
    }

    /**
     * Also stops the loadingView animation, which showLoading does not start.
     */
    private fun hideLoading() {
        recordLoadingView?.visibility = View.GONE
        loadingView?.stop()
        enablePlayButton()
    }


    /**
     * Each warning gets a new popup, anchored to the play button, with a leftward offset of 15 dp
     * and sizes converted from dp for the current context.
     */
    private fun rebuildPopup() {
        popupWindow?.dismiss()
        popupWindow = object : DtPopupWindowWithArrow(getContext()) {
            override fun createContentView(parent: ViewGroup): View {
                val view = LayoutInflater.from(
                    this@OfflineFlashMinutesRecordControllFragment.getContext()
                ).inflate(ResourceIds.Layout.flash_minutes_record_pause_popup_layout, parent, false)
                tipTextView = view.findViewById<TextView>(ResourceIds.Id.tv_tip)
                return view
            }
        }.setContentBackgroundColor(ResourceUtils.getColor(ResourceIds.Color.ui_common_fg_z1_color))
            .setBorderColor(ResourceUtils.getColor(ResourceIds.Color.ui_common_level4_base_color))
            .setCornerRadius(ActivityUtils.dpToPx(this.context, 2F))
            .setArrowWidth(ActivityUtils.dpToPx(this.context, 4F))
            .setArrowHeight(ActivityUtils.dpToPx(this.context, 4F))
            .setAnchorView(playPauseButton).setOffsetX(-ActivityUtils.dpToPx(this.context, 15F)).setArrowDirection(1).build()
    }


    /**
     * Cancels any earlier task and timer first, so only one sampler runs at a time.
     */
    private fun startTimer() {
        timerTask?.cancel()
        timer?.cancel()
        val newTimerTask = object : TimerTask() {
            private val maxHeight = 100F
            private val minHeight = 20F

            // Sums at most the first 21 entries (indices 0 to 20), counting invalid ones as 0, and
            // divides by 20. A non-positive average pushes a flat node of height 20. Otherwise
            // height = 26 × log8(max / 120), with integer division first. Example: max 960 gives
            // 8, then log8 8 = 1, so height 26. Heights above 100 are capped at 100. A max below
            // 240 gives log of 0 or 1, which is invalid, so the wave's initNode is pushed instead.
            // A null list pushes nothing.
            override fun run() {
                var max = 0
                volumeList?.let { list ->
                    for ((index, volume) in list.withIndex()) {
                        if (index > 20) {
                            break
                        }

                        max += if (isInvalidValue(volume.toDouble())) {
                            0
                        } else {
                            volume
                        }
                    }
                    max /= 20

                    if (max <= 0) {
                        waveView?.pushNode(VoiceWaveNode(20F, 0))
                        return
                    }

                    val numChannels = max / 120
                    var newHeight = 26 * (ln(numChannels.toDouble()) / ln(8.0))
                    if (newHeight > 100) {
                        waveView?.pushNode(VoiceWaveNode(100F))
                        return
                    }
                    if (!isInvalidValue(newHeight)) {
                        waveView?.pushNode(VoiceWaveNode(newHeight.toFloat()))
                        return
                    }

                    waveView?.initNode?.let { node ->
                        waveView?.pushNode(node)
                    }
                }
            }
        }.apply {
            timerTask = this
        }

        // The one-second elapsed clock runs only in pause-status mode; the wave sampler below runs
        // in every mode.
        if (FlashMinutesConfig.isPauseStatus()) {
            updateTimerText()
            handlerTimer.start()
        }

        timer = Timer().also {
            // Runs on the Timer's own thread, starting at once and then every 150 ms, matching the
            // wave view's 150 ms duration set in initView.
            it.schedule(newTimerTask, 0, 150L)
        }
    }

    /**
     * Infinite results (log of 0) and exact zeros are both treated as no usable value.
     */
    private fun isInvalidValue(value: Double): Boolean {
        return value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY || value == Double.NaN || value == 0.0
    }

    /**
     * Used with isAdded as the guard in most UI methods and in RecorderListener before any view or
     * service work.
     */
    override fun isActive(): Boolean {
        return ActivityUtils.isActivityAlive(activity)
    }

    /**
     * Ignored once the fragment is detached or its activity is gone. Dismissing the popup and
     * enabling the button clears any warning state before recording resumes.
     */
    private fun startRecordingUi() {
        if (!isAdded || !isActive()) {
            return
        }
        enablePlayButton()
        popupWindow?.dismiss()
        isRecording = true
        startTimer()
        playPauseButton?.text = getString(ResourceIds.StringResources.icon_dingstop_fill)
        waveView?.start()

    }

    /**
     * When a popup is showing, the play button keeps whatever state the caller set, so warnings
     * can keep it disabled. The tracker event fires on every call that passes the guard, including
     * calls from error and stop paths.
     */
    private fun pauseRecordingUi() {
        if (!isAdded || !isActive()) {
            return
        }
        if (popupWindow?.isShowing() != true) {
            enablePlayButton()
        }
        isRecording = false
        timerTask?.cancel()
        timer?.cancel()
        playPauseButton?.text = getString(ResourceIds.StringResources.icon_sj_play)
        // In pause-status mode the clock stops, the label shows the paused text, and the wave is
        // paused rather than stopped.
        if (FlashMinutesConfig.isPauseStatus()) {
            handlerTimerStop()
            timerTextView?.setText(ResourceUtils.getString(ResourceIds.StringResources.dt_flash_minutes_pause_record))
            ViewUtils.setVisibility(timerTextView, View.VISIBLE)
        }

        if (waveView?.isPlaying == true) {
            if (FlashMinutesConfig.isPauseStatus()) {
                waveView?.pause()
            } else {
                waveView?.stop()
            }
        }

        FlashMinutesTracker.trackEvent("flashminutes-pause-recording")
    }

    private fun handlerTimerStop() {
        handlerTimer.stop()
    }

    /**
     * Undoes initView in reverse: the recorder listener is unregistered and the event listener
     * unsubscribed before the popup, sampler and wave view are released, so no late callback
     * reaches released views.
     */
    override fun onDestroy() {
        recorderCallback?.let {
            OfflineFlashMinutesServices.obtainAudioRecordManager().unRegisterRecoderListener(it)
        }
        eventService?.unSubcribeOfflineFlashMinutesEvent(eventListener)
        eventListener = null
        popupWindow?.dismiss()
        popupWindow = null
        timerTask?.cancel()
        timer?.cancel()
        timer = null
        waveView?.release()
        waveView = null
        FlashMinutesLogger.log(TAG, "$TAG onDestroy")
        // handlerTimer is released only in pause-status mode, the only mode in which startTimer
        // starts it.
        if (FlashMinutesConfig.isPauseStatus()) {
            handlerTimer.release()
        }
        super.onDestroy()
    }

    /**
     * Registered with the shared audio record manager, and holds the fragment only through a
     * SoftReference so the manager does not keep it strongly reachable; each callback does nothing
     * once the reference is cleared.
     */
    private class RecorderListener(fragment: OfflineFlashMinutesRecordControllFragment) :
        AudioRecordListener() {
        private val recordController: SoftReference<OfflineFlashMinutesRecordControllFragment>

        init {
            recordController = SoftReference(fragment)
        }

        override fun recordError() {}

        /**
         * Forwards size and duration as a STATUS_INSPECT_RECORD_SIZE event with a map keyed
         * fileSize, recordId and duration. It does nothing while the fragment is detached, its
         * activity is gone, or recordId is null.
         */
        override fun recordFileSize(fileSize: Long, duration: Int) {
            recordController.get()?.let {
                if (it.isAdded && it.isActive()) {
                    it.recordId?.let { recordId ->
                        OfflineFlashMinutesServices.obtainEventService(recordId).sendOfflineFlashMinutesEvent(
                            OfflineFlashMinutesEventCode.STATUS_INSPECT_RECORD_SIZE,
                            mapOf(
                                "fileSize" to fileSize,
                                "recordId" to recordId,
                                "duration" to duration,
                            )
                        )

                    }

                }
            }
        }


        /**
         * Becomes STATUS_RECORD_ERROR on the same record's event service, with a default retry
         * text when the recorder gives no message, which handleEvent shows as a toast.
         */
        override fun recordError(errMsg: String?) {
            recordController.get()?.let {
                if (it.isAdded && it.isActive()) {
                    it.recordId?.let { recordId ->
                        OfflineFlashMinutesServices.obtainEventService(recordId).sendOfflineFlashMinutesEvent(
                            OfflineFlashMinutesEventCode.STATUS_RECORD_ERROR,
                            null,
                            if (errMsg.isNullOrEmpty()) {
                                ResourceUtils.getString(ResourceIds.StringResources.dt_flash_minutes_record_error_retry_tip)
                            } else {
                                errMsg
                            }
                        )
                    }
                }
            }
        }

        /**
         * Only stores the list; the 150 ms sampler in startTimer reads it, so the callback rate
         * and the wave redraw rate are independent.
         */
        override fun volume(volume: List<Int>?) {
            recordController.get()?.volumeList = volume
        }
    }

    /**
     * Request code 2000 identifies this microphone request. Nothing changes in the UI here; on
     * grant, STATUS_RECORD_RESUME is sent, and handleEvent then starts recording or shows loading
     * depending on the local offline memory config.
     */
    private fun requestRecordPermission(fragment: OfflineFlashMinutesRecordControllFragment) {
        PermissionRequester.request(
            fragment.getActivity(),
            2000,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            object : PermissionCallback() {
                override fun showRation() {
                    super.showRation()
                }

                override fun grant() {
                    OfflineFlashMinutesServices.obtainEventService(fragment.recordId)
                        .sendOfflineFlashMinutesEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME)
                }
            }
        )
    }

    companion object {
        private const val TAG = "OfflineFlashMinutesRecordControllFragment"
    }

}
