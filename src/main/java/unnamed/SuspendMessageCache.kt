/*
 * Remembers, per conversation id, which admin-suspended messages have already had a content reload
 * requested, so each id is requested once until clearSuspended drops that conversation's record.
 * Both methods do nothing unless BYOK crypto is enabled.
 */
package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageService

/**
 * Manage suspend messages content,
 *
 */
object SuspendMessageCache {
    private val suspendedIdsByCid: MutableMap<String, MutableList<Long>> = LinkedHashMap()

    fun reloadSuspendedContent(cid: String?, messages: List<Message>?, callback: Callback<List<Message>>?) {
        // When the switch is off, this returns without calling the callback at all.
        if (!ImSwitchUtils.isByokCryptoEnabled()) {
            return
        }
        if (cid.isNullOrEmpty() || messages.isNullOrEmpty()) {
            CallbackUtils.onException(callback, "400", "cid or messages is empty")
            return
        }
        val suspendIds = ArrayList<Long>()
        for (message in messages) {
            // A message qualifies only if its id is positive and its ImByokAdminSuspend extension
            // equals "1".
            if (message.messageId() > 0 &&
                "1" == message.extension("ImByokAdminSuspend")
            ) {
                suspendIds.add(message.messageId())
            }
        }
        val reloaded = suspendedIdsByCid[cid]
        if (reloaded != null) {
            // For example, if flagged ids 5, 7 and 9 arrive and 7 is already recorded, only 5 and
            // 9 are requested and recorded.
            suspendIds.removeAll(reloaded)
        }
        // With nothing new, the callback gets an empty list and no reload is issued.
        if (suspendIds.isEmpty()) {
            CallbackUtils.onSuccess(callback, emptyList<Message>())
            return
        }
        if (suspendedIdsByCid[cid] == null) {
            suspendedIdsByCid[cid] = ArrayList()
        }
        // Ids are recorded before the reload is issued, so ids from a failed reload are not
        // requested again until clearSuspended runs.
        suspendedIdsByCid[cid]?.addAll(suspendIds)
        IMEngine.getIMService(MessageService::class.java).reloadContentByIds(cid, suspendIds, callback)
    }

    fun clearSuspended(cid: String?) {
        if (!ImSwitchUtils.isByokCryptoEnabled()) {
            return
        }
        if (cid.isNullOrEmpty()) {
            return
        }
        suspendedIdsByCid.remove(cid)
    }
}
