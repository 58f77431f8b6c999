package unnamed

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailActivity

/** The profiles of a minutes' access managers: their names go into the list, which is then asked again. */
class ContactListener(private val activity: FlashMinutesDetailActivity) : ApiEventListener<List<UserProfileObject>> {

    override fun onDataReceived(profiles: List<UserProfileObject>?) {
        val nicks = profiles.orEmpty().associate { it.uid to it.nick }
        activity.memberList.forEach { member -> nicks[member.memberId]?.let { member.name = it } }
        activity.sendPermissionModel()
    }

    override fun onException(code: String?, reason: String?) {
        FlashMinutesLogger.log("ContactListener", "getUserProfiles code:$code reason:$reason")
    }

    override fun onProgress(data: List<UserProfileObject>?, progress: Int) {
    }
}
