/*
 * Keeps one process-wide minutes session. loadFlashMinutes destroys any held minutes, moves the
 * state to Loading and requests the detail, and the nested callback turns the reply into Loaded,
 * Init, Deleted or Violation. currentUuid (minutesId, or taskId when minutesId is null) marks
 * which request is still wanted, so a late reply whose key no longer matches is dropped.
 * currentLoadTag ties an unload to the caller that made the load. Every state change goes through
 * updateState, which skips repeats and notifies registered listeners in order.
 */
package unnamed

import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutes
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDetailRequestV2
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTaskDetailModelV2

object FlashMinutesEngineImpl : FlashMinutesEngine {

    private const val TAG = "FlashMinutesEngineImpl"

    private val detailService by lazy {
        FlashMinutesApi()
    }

    /**
     * Key of the request in flight. It is null once the callback has handled the reply or the
     * minutes were unloaded.
     */
    private var currentUuid: String? = null
    /**
     * Token from the last loadFlashMinutes call. unloadFlashMinutes acts only when its loadTag
     * equals this, so a caller holding a different tag cannot unload these minutes.
     */
    private var currentLoadTag: Any? = null

    fun getCurrentUuid() = currentUuid

    /**
     * Public wrapper around updateState, so the same skip-on-repeat and listener rules apply to
     * the callback.
     */
    fun setState(state: FlashMinutesEngine.FlashMinutesState) {
        updateState(state)
    }

    fun setFlashMinutes(flashMinutes: IFlashMinutes) {
        this.flashMinutes = flashMinutes
    }

    fun clearCurrentUuid() {
        currentUuid = null
    }

    private var state: FlashMinutesEngine.FlashMinutesState = FlashMinutesEngine.FlashMinutesState.Init

    /**
     * Nothing happens when the state is unchanged, so listeners never receive an equal old/new
     * pair. Otherwise the state is stored before notifying, so a listener that reads the engine
     * already sees the new state.
     */
    private fun updateState(state: FlashMinutesEngine.FlashMinutesState) {
        val oldState = this.state
        if (oldState == state) {
            return
        }
        this.state = state
        Logger.log(TAG, "onEngineStateChanged: old state = [$oldState], new state = [$state]")
        stateListeners.forEach {
            it.onEngineStateChanged(oldState, state)
        }
    }

    override fun loadFlashMinutes(
        minutesId: String?, taskId: String?, from: String?, loadTag: Any,
        ) {
        Logger.log(TAG, "loadFlashMinutes: minutesId = [$minutesId]")
        // Only a repeat request for the same key while Loading is ignored. Any other call restarts
        // the load, including the same key after Loaded. Example: minutesId null and taskId "42"
        // give the key "42".
        if (state == FlashMinutesEngine.FlashMinutesState.Loading && (minutesId
                ?: taskId) == currentUuid) {

            Logger.log(TAG, "loadFlashMinutes: sameAsLoading")
            return
        }
        // The old minutes are destroyed before the new request, so getFlashMinutes returns null
        // for the whole Loading phase.
        flashMinutes?.destroy()
        flashMinutes = null
        updateState(FlashMinutesEngine.FlashMinutesState.Loading)
        currentUuid = minutesId ?: taskId
        currentLoadTag = loadTag
        FlashMinutesApi().minutesDetailV2(MinutesDetailRequestV2().also {
            it.uuid = minutesId
            // A taskId that is not a whole number becomes null in the request instead of throwing.
            it.taskId = taskId?.toLongOrNull()
        }, MinutesDetailCallback(minutesId, taskId, from))
    }

    override fun unloadFlashMinutes(minutesId: String,  loadTag :Any) {
        Logger.log(TAG, "unloadFlashMinutes: minutesId = [$minutesId]")

        // Once Loaded, the callback has already cleared currentUuid, so the match uses the loaded
        // minutes' uuid. Before that, it uses the pending key.
        val sameAsLoaded = if (this.state == FlashMinutesEngine.FlashMinutesState.Loaded) {
            val now = this.flashMinutes?.uniqueInfo?.uuid
            Logger.log(TAG, "unloadFlashMinutes: minutes loaded, now minutesId = [$now]")
            minutesId == now && loadTag == currentLoadTag
        } else {
            Logger.log(TAG, "unloadFlashMinutes: minutes not loaded, now minutesId = [$currentUuid]")
            minutesId == currentUuid && loadTag == currentLoadTag
        }
        // On a match, clearing currentUuid means any reply still on its way fails the callback's
        // key check and is discarded.
        if (sameAsLoaded) {
            flashMinutes?.destroy()
            flashMinutes = null
            currentUuid = null
            updateState(FlashMinutesEngine.FlashMinutesState.Init)
        } else {
            Logger.log(TAG, "unloadFlashMinutes: minutesId not matched, minutesId = [$minutesId]")
        }
    }

    override fun getFlashMinutes(): IFlashMinutes? {
        return flashMinutes
    }
    private var flashMinutes: IFlashMinutes? = null

    private val stateListeners = mutableListOf<FlashMinutesEngine.OnEngineStateChangeListener>()

    /**
     * Duplicate registrations are ignored, so each listener is called once per change.
     */
    override fun addOnStateListener(listener: FlashMinutesEngine.OnEngineStateChangeListener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    override fun removeOnStateListener(listener: FlashMinutesEngine.OnEngineStateChangeListener) {
        if (stateListeners.contains(listener)) {
            stateListeners.remove(listener)
        }
    }

    /**
     * Remembers the ids of its own request, so it can tell whether the engine has since started
     * another load or been unloaded.
     */
    private class MinutesDetailCallback(
        private val requestUuid: String?,
        private val requestTaskId: String?,
        private val from: String?,
    ) : LoadCallback<MinutesTaskDetailModelV2>() {

        override fun onLoadSuccess(result: MinutesTaskDetailModelV2) {
            val targetUuid = getCurrentUuid()
            // Stale reply: the engine's key was cleared or replaced, so the result is dropped
            // without touching state.
            if (targetUuid != (requestUuid ?: requestTaskId)) {
                Logger.log(
                    TAG, "loadFlashMinutes.onLoadSuccess: Already destroyed," +
                            " targetUuid = [$targetUuid], requestUuid = [$requestUuid]")
                return
            }
            // Cleared before building the minutes, so from here on an unload matches against the
            // loaded minutes' uuid.
            clearCurrentUuid()
            // A null from the factory means neither full nor no-access minutes could be built, and
            // the engine falls back to Init.
            val minutes = FlashMinutesFactory.fromIdlModel(result, from)
            if (minutes != null) {
                setFlashMinutes(minutes)
                setState(FlashMinutesEngine.FlashMinutesState.Loaded)
            } else {
                Logger.log(
                    TAG, "loadFlashMinutes.onLoadSuccess: result.data invalid," +
                            "context is null"
                )
                setState(FlashMinutesEngine.FlashMinutesState.Init)
            }
        }

        override fun onException(code: String?, reason: String?, cause: Throwable?) {
            Logger.log(
                TAG,
                "loadFlashMinutes.onException: code = [$code], reason = [$reason], cause = [$cause]"
            )
            // The log above runs even for stale replies; only the current request may change
            // state.
            if (getCurrentUuid() != (requestUuid ?: requestTaskId)) {
                Logger.log(TAG, "loadFlashMinutes.onException: already destroyed.")
                return
            }
            when {
                // Any of these listed codes moves to Deleted. This branch and the next two leave
                // currentUuid set.
                code == "504" || code == "507" || code == "506" || code == "404" || code == "303" || code == "417" -> {
                    setState(FlashMinutesEngine.FlashMinutesState.Deleted)
                }
                // Code 700 maps to Violation only while the config flag is on. Otherwise it falls
                // through to the next branch and shows the failure toast.
                FlashMinutesConfig.isTextViolation() && code == "700" -> {
                    setState(FlashMinutesEngine.FlashMinutesState.Violation)
                }
                // Every code other than 200 shows a failure toast and resets the state to Init.
                code != "200" -> {
                    FlashMinutesLogger.log(TAG, "statusCode:$code message:$reason")
                    DtToastTool.show(
                        ResourceUtils.getString(R.string.dt_flash_minutes_request_fail),
                        0
                    )
                    setState(FlashMinutesEngine.FlashMinutesState.Init)
                }
                else -> {
                    val targetUuid = getCurrentUuid()
                    if (targetUuid != (requestUuid ?: requestTaskId)) {
                        Logger.log(
                            TAG, "loadFlashMinutes.onException: already destroyed."
                        )
                    } else {
                        clearCurrentUuid()
                        setState(FlashMinutesEngine.FlashMinutesState.Init)
                    }
                }
            }
        }

    }
}
