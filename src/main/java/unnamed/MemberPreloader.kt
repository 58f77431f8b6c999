package unnamed

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message

/**
 * Loads chat members from the device (their group nick and the profile held locally) into the member
 * service. A member is (conversation nick, nick, avatar media id).
 */
class MemberPreloader {

    /** The members found for the uids; uids with neither a group nick nor a local profile are left out. */
    fun loadMembers(cid: String, uids: List<Long>): Map<Long, Triple<String?, String?, String?>> {
        val result = LinkedHashMap<Long, Triple<String?, String?, String?>>()
        val profiles = ArrayList<MemberProfile>()
        val nicks = IMEngine.getIMService(GroupNickService::class.java)
        for (uid in uids) {
            val groupNick = nicks.getGroupNickSync(cid, uid, false)?.groupNick
            val profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid)
            if (groupNick == null && profile == null) {
                continue
            }
            val member = MemberProfile()
            member.uid = uid
            member.cid = cid
            member.conversationNick = groupNick
            member.nick = profile?.nick
            member.avatarMediaId = profile?.avatarMediaId
            profiles.add(member)
            result[uid] = Triple(groupNick, member.nick, member.avatarMediaId)
        }
        if (profiles.isNotEmpty()) {
            MemberService.getInstance().putMembers(cid, profiles)
        }
        return result
    }

    /** Loads the messages' senders off the main thread. */
    fun preloadMessages(caller: String, cid: String, messages: List<Message>) {
        val uids = MessageUtils.getSenderUids(messages)
        if (uids.isEmpty()) {
            return
        }
        ActivityUtils.obtainThread("MemberPreloader").start(Runnable {
            val loaded = loadMembers(cid, uids)
            ImLogger.logInfo(TAG, "preload by $caller, cid:$cid, size:${loaded.size}")
        })
    }

    companion object {
        private const val TAG = "MemberPreloader"
        private val instance = MemberPreloader()

        fun getInstance(): MemberPreloader {
            return instance
        }
    }
}
