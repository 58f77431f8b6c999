package unnamed

/**
 * Every call uses statisticsName, so starting steps, ending steps and committing all refer to one
 * flow.
 */
object FlashMinutesTracker : FlashMinutesStatistics() {
    fun start() {
        super.startStatistics(statisticsName, "1.0")
    }
    fun startStep(step: String) {
        super.startSubFlowStatistics(statisticsName, step)
    }
    fun endStep(step: String) {
        super.endSubFlowStatistics(statisticsName, step)
    }
    fun succeed() {
        super.commitSuccess(statisticsName)
    }
    /**
     * Forwards with a null error code, so the 408 filter in reportFailure never skips these.
     */
    fun fail(reason: String? = null, errorCode: String?) {
        reportFailure(reason, errorCode, null)
    }

    fun reportFailure(reason: String?, detail: String?, errorCode: String?) {
        // Failures with code 408 are not reported
        if ("408" == errorCode) {
            return
        }
        super.commitFailed(statisticsName, reason, detail, errorCode)
    }

    /** Counts a named event of the minutes pages. */
    fun trackEvent(name: String?) {
        FlashMinutesLogger.log("FlashMinutesTracker", "event: $name")
    }

    fun trackClick(name: String?) {
        FlashMinutesLogger.log("FlashMinutesTracker", "click: $name")
    }

    /** The arguments every page event of the minutes carries. */
    fun getCommonArgs() = getUnifyStatisticsModel(statisticsName)?.let { HashMap(it.dimensions) }
}
