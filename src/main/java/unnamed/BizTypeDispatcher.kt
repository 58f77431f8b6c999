/*
 * Routes a flash minutes session to one of six abstract handlers, chosen by the origin biz type
 * that is read once from the session's unique info when the object is built. Subclasses implement
 * the handlers and callers invoke dispatch. A null session or a missing type goes to
 * onUnknownType. The meeting type and three offline types all share onMeeting. In debug mode an
 * unmatched type throws, and otherwise it does nothing.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.doraemon.Doraemon

/**
 * bizType is captured only at construction, so later changes to the session's unique info never
 * change which handler dispatch picks.
 */
internal abstract class BizTypeDispatcher private constructor(private val bizType: Int?) {
    /**
     * Handlers in subclasses read the session from here; only the secondary constructor sets it,
     * and it stays null when a null session is passed.
     */
    protected var flashMinutes: IFlashMinutes? = null
        private set

    constructor(flashMinutes: IFlashMinutes?) : this(
        flashMinutes?.getUniqueInfo()?.getOriginBizType()
    ) {
        this.flashMinutes = flashMinutes
    }

    protected abstract fun onUnknownType()

    protected abstract fun onMeeting()

    protected abstract fun onGuidance()

    protected abstract fun onUpload()

    protected abstract fun onLiveReplayByAudience()

    protected abstract fun onLiveReplayByAnchor()

    // Calls the handler matching the origin biz type
    fun dispatch() {
        // bizType is null when the session, its unique info or its origin biz type is null.
        if (bizType == null) {
            onUnknownType()
            return
        } else if (bizType == FlashMinutesBizType.Guidance.type) {
            onGuidance()
        } else if (bizType == FlashMinutesBizType.Upload.type) {
            onUpload()
        } else if (bizType == FlashMinutesBizType.LiveReplayByAnchor.type) {
            onLiveReplayByAnchor()
        } else if (bizType == FlashMinutesBizType.LiveReplayByAudience.type) {
            onLiveReplayByAudience()
        } else if (bizType == FlashMinutesBizType.Meeting.type) {
            onMeeting()
        } else if (bizType == OfflineFlashMinutesBizType.OfflineFlashMinutes.type) {
            onMeeting()
        }else if (bizType == OfflineFlashMinutesBizType.Doc.type) {
            onMeeting()
        }else if (bizType == OfflineFlashMinutesBizType.FlashMeeting.type) {
            onMeeting()
        } else if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw RuntimeException("Coding error. Did not handle the new type.")
        }
    }
}
