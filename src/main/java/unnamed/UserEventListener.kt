package unnamed

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.event.EventCenterAPI

/** A changed user profile marks that user's display data stale, so the next read fetches it again. */
class UserEventListener : EventCenterAPI.EventListener() {
    override fun onEvent(event: EventCenterAPI.EventData?) {
        val profile = event?.data as? UserProfileObject ?: return
        DisplayUserCache.userCache[profile.uid]?.stale = true
    }

    companion object {
        val instance: UserEventListener = UserEventListener()
    }
}
