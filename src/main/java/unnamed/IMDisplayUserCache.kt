/*
 * Holds one user's uid, nick and avatar, plus per-conversation display names in 128-entry LRU
 * caches, and picks a name for a given conversation. Which caches are used depends on
 * useSchemeCache, read once per instance. When it is off, names come from nickCache with nameCache
 * as fallback. When it is on, names are stored per conversation and per NAME_SCHEME_SIMPLIFY value
 * in schemeCache, again with nameCache as fallback. The stale flag is set on a fallback or when
 * mergeTriple fills a missing field; nothing here clears it.
 */
package unnamed

import androidx.collection.LruCache
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.wukong.im.Conversation

class IMDisplayUserCache {
    constructor()

    /**
     * The conversation nick goes into nameCache only when both cid and conversationNick are
     * non-null.
     */
    constructor(member: MemberProfile) : this() {
        uid = member.uid
        val cid = member.cid
        val nick = member.conversationNick
        if (cid != null && nick != null) {
            nameCache.put(cid, nick)
        }
        this.nick = member.nick
        avatarMediaId = member.avatarMediaId
    }

    constructor(uid: Long) : this() {
        this.uid = uid
    }

    var uid: Long = 0
    var nick: String? = null
    var avatarMediaId: String? = null
    /**
     * Set by getDisplayName and mergeTriple; callers read and reset it directly as a field.
     */
    @JvmField
    var stale = false

    /**
     * Evaluated once when the instance is built, so a later flag change does not affect existing
     * instances.
     */
    val useSchemeCache = ImGrayUtil.isNameManagerSimplify()
    /**
     * key: conversationId
     * value: nick of specific conversation
     */
    val nickCache = LruCache<String, String>(128)

    /**
     * key: conversationId
     * value: nick
     */
    val nameCache = LruCache<String, String>(128)
    /**
     * The outer key is the conversation id. Each inner cache has one slot per NAME_SCHEME_SIMPLIFY
     * value (schemeCount), so storing every scheme never evicts another.
     */
    private val schemeCache =
        LruCache<String, LruCache<NAME_SCHEME_SIMPLIFY, String>>(128)
    val seenUsers:MutableMap<String,Boolean> = mutableMapOf()
    private val schemeCount = NAME_SCHEME_SIMPLIFY.values().size

    /**
     * Returns null for a null id. A null or empty nickCache entry falls back to nameCache.
     */
    private fun getCachedNick(conversationId: String?): String? {
        return conversationId?.run {
            val nick = nickCache[conversationId]
            if (nick.isNullOrEmpty()) nameCache[conversationId] else nick
        }
    }

    /**
     * With the scheme cache on, a missing inner cache or an empty name for the conversation's
     * scheme sets stale and returns the nameCache entry, which may be null. Example: only scheme A
     * stored, conversation now uses scheme B, so the result comes from nameCache.
     */
    fun getDisplayName(conversation: Conversation?): String? {
        val conversationId = conversation?.run { conversationId() }
        if (!useSchemeCache) {
            return getCachedNick(conversationId)
        }
        if (conversationId == null) return null
        var result: String? = null
        val schemeCache = schemeCache[conversationId]
        val scheme = ConversationUtils.getNameSchemeSimplify(conversation, true)
        if (schemeCache != null) result = schemeCache[scheme]
        if (result.isNullOrEmpty()) {
            stale = true
            result = nameCache[conversationId]
        }
        return result
    }

    fun mergeTriple(conversationId: String?, triple: Triple<String?, String?, String?>?) {
        // An existing nameCache entry wins; the triple's first value only fills a gap.
        if (conversationId != null && nameCache[conversationId] == null && triple != null && triple.first != null) {
            nameCache.put(conversationId, triple.first!!)
        }
        // stale is set whenever nick was null, even if the triple is null or its second value is
        // null.
        if (nick == null) {
            nick = triple?.second
            stale = true
        }
        if (avatarMediaId == null) {
            avatarMediaId = triple?.third
            stale = true
        }
    }


    /**
     * Creates the inner per-scheme cache on first use for a conversation, then stores name under
     * the scheme, replacing any earlier name.
     */
    fun putSchemeName(conversationId: String, schemeSimplify: NAME_SCHEME_SIMPLIFY, name: String) {
        var schemeCache = schemeCache[conversationId]
        if (schemeCache == null) {
            schemeCache = LruCache<NAME_SCHEME_SIMPLIFY, String>(schemeCount)
            schemeCache.put(schemeSimplify, name)
            this.schemeCache.put(conversationId, schemeCache)
        } else {
            schemeCache.put(schemeSimplify, name)
        }
    }


    fun updateProfile(
        userProfile: UserProfileObject?,
        conversationId: String?,
        schemeName: String?,
        nameSchemeSimplify: NAME_SCHEME_SIMPLIFY
    ) {
        // Profile values replace nick and avatarMediaId even when they are null.
        if (userProfile != null) {
            nick = userProfile.nick
            avatarMediaId = userProfile.avatarMediaId
        }
        if (conversationId != null) {
            if (schemeName != null) {
                // schemeName goes to only one place, chosen by useSchemeCache, matching where
                // getDisplayName looks.
                if (useSchemeCache) {
                    putSchemeName(conversationId, nameSchemeSimplify, schemeName)
                } else {
                    nickCache.put(conversationId, schemeName)
                }
            } else if (userProfile != null) {
                if (userProfile.nick != null) nickCache.put(conversationId, userProfile.nick) else ImLogger.logInfo(
                    TAG,
                    "nick null, uid:" + this.uid
                )
            }
        }

    }

    override fun toString(): String {
        return "IMDisplayUser(uid=$uid, nick=$nick)"
    }

    companion object {
        const val TAG = "IMDisplayUserCache"
    }
}
