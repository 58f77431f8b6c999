/*
 * Keeps a process-wide LRU cache of per-user display data, keyed by uid, and answers requests for
 * a conversation's users from it, fetching only what is missing. getUserData first serves what it
 * can from the cache and the in-memory member list through collectCachedUsers. It reports that
 * partial list as progress, then fetches the remaining profiles, either directly from the contact
 * interface or through a shared RpcCombineManager that merges concurrent requests. Both paths
 * resolve display names and end in buildFetchResult, which writes the results back into the cache.
 * Listeners added by registerListeners mark entries stale or change their per-conversation maps
 * when nicks or members change, and preloadMessages warms the cache for message senders on a
 * worker thread.
 */
package unnamed

import android.os.SystemClock
import android.text.TextUtils
import androidx.collection.LruCache
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.event.EventCenterAPI
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts
import com.alibaba.android.dingtalkbase.utils.RpcCombineManager
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation
import com.alibaba.android.dingtalkim.chat.member.MemberDataSourceListener
import com.alibaba.android.dingtalkim.chat.member.MemberService
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.doraemon.androidutils.HandlerUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.GroupNickListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.conversation.MemberRole

class DisplayUserCache {
    /**
     * These are kept as fields so registerListeners can add them. The nick and event listeners are
     * shared singletons, while the member listener is created per cache instance.
     */
    val groupNickListener: GroupNickListener = GroupNickUpdateListener.instance
    val memberListener: MemberDataSourceListener = MemberSourceListener()
    val eventListener: EventCenterAPI.EventListener = UserEventListener.instance

    init {
        // Installs the merge logic on the shared combineManager; getUserDataCombined relies on
        // this having run, which holds because it is an instance method.
        combineManager.setCombineCallback(CombineRequestCallback.instance)
    }

    /**
     * Until this runs, nick and member changes do not invalidate or adjust cached entries.
     */
    fun registerListeners() {
        ContactInterface.getInterfaceImpl().registerEventListener(eventListener)
        IMEngine.getIMService(GroupNickService::class.java).addGroupNickListener(groupNickListener)
        MemberService.getInstance().registerListener(memberListener)
    }

    private class GroupNickUpdateListener : GroupNickListener {
        /**
         * Only users already in the cache are touched, and a null list or null elements are
         * skipped. The stale flag keeps the entry usable, but collectCachedUsers also queues it
         * for a refetch, and buildFetchResult clears the flag.
         */
        override fun onGroupNickUpdated(updateList: List<GroupNickObject>?) {
            updateList?.let { list ->
                for (groupNickObject in list.filterNotNull()) {
                    val user = userCache[groupNickObject.openId]
                    if (user != null) {
                        ImLogger.logInfo(TAG, "update group nick:${user.nick}")
                        user.stale = true
                    }
                }
            }
        }

        companion object {
            val instance: GroupNickUpdateListener = GroupNickUpdateListener()
        }
    }

    /**
     * Turns the uid lists queued by concurrent callers into one profile request, then splits the
     * reply back per caller.
     */
    private class CombineRequestCallback :
        RpcCombineManager.CombineCallback<MutableList<Long>, MutableList<UserProfileObject>> {
        override fun request(
            idsList: MutableList<MutableList<Long>>,
            callback: Callback<MutableMap<MutableList<Long>, MutableList<UserProfileObject>>>
        ) {
            // The set drops duplicate uids across callers; for example, [[1,2],[2,3]] becomes a
            // single request for 1, 2 and 3. Insertion order is kept.
            val ids: MutableSet<Long> = mutableSetOf()
            ImLogger.logInfo(TAG, "request size:$idsList")
            idsList.forEach {
                ids.addAll(it)
            }
            ContactInterface.getInterfaceImpl().getUserProfileList(ids.toList(), CombineResultListener(callback, idsList))
        }

        /**
         * Holds the original per-caller lists so a single reply can be divided among them.
         */
        class CombineResultListener(
            private val callback: Callback<MutableMap<MutableList<Long>, MutableList<UserProfileObject>>>,
            private val request: MutableList<MutableList<Long>>
        ) : ApiEventListener<Any> {
            override fun onDataReceived(data: Any?) {
                val userList: List<UserProfileObject>? = data as List<UserProfileObject>?
                if (CollectionUtils.isEmpty(userList)) {
                    CallbackUtils.onException(
                        callback,
                        "500",
                        "fetch profile list empty"
                    )
                    return
                }

                // Profiles are indexed by uid and null entries are dropped; if a uid repeats, the
                // last profile wins.
                val userMap = HashMap<Long, UserProfileObject>()
                userList?.run {
                    for (userProfile in this.filterNotNull()) {
                        userMap[userProfile.uid] = userProfile
                    }
                }

                // Keyed by each caller's original list so the manager can route each slice back. A
                // uid with no profile is simply left out, so for a request [1,2] where only 1 is
                // returned, that caller gets [profile1].
                val result = LinkedHashMap<MutableList<Long>, MutableList<UserProfileObject>>()
                for (list in request) {
                    val profiles = ArrayList<UserProfileObject>()
                    for (id in list) {
                        userMap[id]?.run {
                            profiles.add(this)
                        }
                    }
                    result[list] = profiles
                }

                ImLogger.logInfo(
                    TAG,
                    "combine async get user profile success, " +
                            "size:${userList?.size}, map size:${userMap.size}"
                )

                callback.onSuccess(result)
            }

            override fun onException(code: String, reason: String) {
                ImLogger.logInfo(TAG, "getUserProfileList error code:$code, reason:$reason")
                // One failure is forwarded to all merged callers through the shared callback.
                CallbackUtils.onException(callback, code, reason)
            }

            override fun onProgress(data: Any?, progress: Int) {}
        }

        companion object {
            val instance: CombineRequestCallback = CombineRequestCallback()
        }
    }

    private class MemberSourceListener : MemberDataSourceListener {
        override fun onMemberAdded(cid: String, users: List<MemberProfile>) {
            super.onMemberAdded(cid, users)
        }

        /**
         * Flags the user as seen in this conversation, so the next collectCachedUsers re-reads
         * them from member memory, refreshes their name there and then clears the flag.
         */
        override fun onMemberUpdated(cid: String, users: List<MemberProfile>) {
            for (memberProfile in users) {
                val user = userCache[memberProfile.uid]
                if (null != user) {
                    ImLogger.logInfo(TAG, "onMemberUpdated ${user.uid}")
                    user.seenUsers.put(cid, true)
                }
            }
        }

        /**
         * Only this conversation's name is dropped, and the cached entry stays in use for other
         * conversations.
         */
        override fun onMemberRemoved(cid: String, users: List<MemberRole>) {
            for (member in users) {
                val user = userCache[member.mOpenId]
                if (null != user) {
                    ImLogger.logInfo(TAG, "onMemberRemoved ${user.uid}")
                    user.nameCache.remove(cid)
                }
            }
        }

        override fun onMemberChange(cid: String) {
            // 暂时不处理
        }
    }

    /**
     * 获取会话中用户的展示信息，缓存未命中的部分异步拉取
     *
     * @param conversation 会话
     * @param uids 用户id
     * @param callback 结果回调
     */
    fun getUserData(
        conversation: Conversation?,
        uids: MutableList<Long>?,
        callback: Callback<MutableList<IMDisplayUserCache>>
    ) {
        // A gray switch picks the merged-request path; otherwise profiles are fetched per call
        // below.
        if (ImGrayUtil.isDisplayNickCombine()) {
            return getUserDataCombined(conversation, uids, callback)
        }
        // A null conversation or uid list returns without calling the callback.
        conversation ?: return
        uids ?: return
        ImLogger.logInfo(TAG, "getUserData:$uids, cache size: ${userCache.size()}")
        val needFetchUsers = ArrayList<Long>()
        // Fills needFetchUsers as a side effect with misses, stale entries and member-memory hits.
        val result = collectCachedUsers(conversation, uids, needFetchUsers)

        if (needFetchUsers.isNotEmpty()) {
            if (result.isNotEmpty()) {
                // The cached part is delivered early as progress 50. The later onSuccess comes
                // from buildFetchResult over all uids, so it repeats these users.
                callback.onProgress(result, 50)
                ImLogger.logInfo(
                    TAG,
                    "return part size: ${result.size}, all size: ${uids.size}"
                )
            }
            ImLogger.logInfo(TAG, "async get user: $needFetchUsers")
            // Start time for splitting the cost between the profile fetch and the name resolution.
            val t = SystemClock.uptimeMillis()
            ContactInterface.getInterfaceImpl().getUserProfileList(
                        needFetchUsers,
                        ProfileAliasListener(t, callback, conversation, needFetchUsers, uids)
                    )
        } else {
            ImLogger.logInfo(
                TAG,
                "get all from cache, request size:${uids.size}, response size:${result.size}"
            )
            // When every uid hits, the result is delivered synchronously on the caller's thread.
            callback.onSuccess(result)
        }
    }

    // 缺失的用户通过合并请求拉取
    private fun getUserDataCombined(
        conversation: Conversation?,
        uids: MutableList<Long>?,
        callback: Callback<MutableList<IMDisplayUserCache>>?
    ) {
        conversation ?: return
        uids ?: return
        callback ?: return
        ImLogger.logInfo(TAG, "getUserData:$uids, cache size: ${userCache.size()}")
        val needFetchUsers = ArrayList<Long>()
        val result = collectCachedUsers(conversation, uids, needFetchUsers)

        if (needFetchUsers.isNotEmpty()) {
            if (result.isNotEmpty()) {
                callback.onProgress(result, 50)
                ImLogger.logInfo(
                    TAG,
                    "return part size: ${result.size}, all size: ${uids.size}"
                )
            }
            ImLogger.logInfo(TAG, "async get user: $needFetchUsers")
            val t = SystemClock.uptimeMillis()
            // Goes through the shared manager so that CombineRequestCallback can serve several
            // concurrent callers with one profile request.
            combineManager.request(
                            needFetchUsers,
                            ProfileAliasCallback(t, callback, conversation, needFetchUsers, uids)
                        )
        } else {
            ImLogger.logInfo(
                TAG,
                "get all from cache, request size:${uids.size}, response size:${result.size}"
            )
            callback.onSuccess(result)
        }
    }

    /**
     * 预先加载消息中发送者的群信息
     */
    fun preloadMessages(
        pulling: Boolean,
        caller: String,
        conversation: Conversation?,
        messages: List<Message>?
    ) {
        val cid = conversation?.conversationId()
        // Does nothing unless there is a conversation with an id and at least one message.
        if (null != conversation && cid != null && !messages.isNullOrEmpty()) {
            // When the gray switch is on, senders are loaded into this cache; otherwise loading is
            // left to MemberPreloader.
            if (ImGrayUtil.isSmartGroupCapable()) {
                val dispatchSize = messages.size
                // Large pulls are split in half and the second half is queued first. For 15
                // messages, firstBatchSize is 15 shr 1 = 7, so messages 7 to 14 (eight) go first,
                // then 0 to 6. The copy keeps the subList views apart from the caller's list while
                // the threads run.
                if (pulling && dispatchSize > 10) {
                    val msgsCopy = ArrayList(messages)
                    val firstBatchSize = msgsCopy.size shr 1
                    val secondBatch = msgsCopy.subList(firstBatchSize, msgsCopy.size)
                    val firstBatch = msgsCopy.subList(0, firstBatchSize)
                    preloadMembersAsync(conversation, secondBatch)
                    preloadMembersAsync(conversation, firstBatch)
                    return
                }
                return preloadMembersAsync(conversation, messages)
            }
            return MemberPreloader.Companion.getInstance().preloadMessages(caller, cid, messages)
        }
    }

    private fun preloadMembersAsync(conversation: Conversation, messages: List<Message>) {
        // Runs inline only when the gray switch is on and the caller is already off the main
        // thread; in every other case a new thread is started, so preloadMissingUsers never runs
        // on the main thread from here.
        if (ImGrayUtil.isMemberCountFixed() && !HandlerUtils.isMainThread()) {
            preloadMissingUsers(conversation, messages)
        } else {
            ActivityUtils.obtainThread("IMDisplayUserCache").start(Runnable {
                preloadMissingUsers(conversation, messages)
            })
        }
    }

    /**
     * Result handler for the merged path; it receives only this caller's slice of the merged
     * profiles.
     */
    private inner class ProfileAliasCallback(
        private val startTime: Long,
        private val callback: Callback<MutableList<IMDisplayUserCache>>,
        private val conversation: Conversation,
        private val uncachedUids: ArrayList<Long>,
        private val uids: MutableList<Long>
    ) : Callback<MutableList<UserProfileObject>> {

        private val showAlias = true

        override fun onSuccess(data: MutableList<UserProfileObject>) {
            // Time spent fetching profiles, which is later passed on as elapsed.
            val t = SystemClock.uptimeMillis() - startTime
            // An empty slice fails the whole request with "500", even though the cached part may
            // already have been sent as progress.
            if (CollectionUtils.isEmpty(data)) {
                CallbackUtils.onException(
                    callback,
                    "500",
                    "fetch profile list empty"
                )
                return
            }
            val result = HashMap<Long, UserProfileObject>()
            data.forEach {
                result[it.uid] = it
            }
            ImLogger.logInfo(
                TAG,
                "start getNameToShow, size:${data.size}, map size:${result.size}, showAlias:$showAlias"
            )
            // Display names are resolved only for uncachedUids, using the fetched profiles.
            SenderInfoFetcher.getNameToShowWithProfiles(
                conversation,
                showAlias,
                uncachedUids,
                data,
                AliasNameCallback(t, result)
            )
        }

        override fun onException(code: String, reason: String) {
            ImLogger.logInfo(
                TAG,
                "getUserProfileList error code:$code, reason:$reason"
            )
            CallbackUtils.onException(callback, code, reason)
        }

        override fun onProgress(data: MutableList<UserProfileObject>?, progress: Int) {
        }

        private inner class AliasNameCallback(
            private val elapsed: Long,
            private val profileMap: Map<Long, UserProfileObject>
        ) : Callback<Map<Long, String>?> {
            override fun onSuccess(data: Map<Long, String>?) {
                // This is the name-resolution time alone. For example, a start at 1000, profiles
                // back at 1300 (elapsed 300) and names back at 1450 give t = 1450 - 1000 - 300 =
                // 150.
                val t = SystemClock.uptimeMillis() - startTime - elapsed
                ChatTransitionTracker
                    .commitUserCacheProfilerCost(uncachedUids.size, elapsed, t)
                ImLogger.logInfo(
                    TAG,
                    "getNameToShow success, request list size:${uncachedUids.size}, response list size:${data?.size}, showAlias:$showAlias"
                )
                val schemeSimplify = ConversationUtils.getNameSchemeSimplify(conversation, showAlias)
                // Built over all requested uids, not just the fetched ones, so the final list
                // covers cached users too, in request order.
                val display = buildFetchResult(conversation.conversationId(), uids, profileMap, data, schemeSimplify)
                CallbackUtils.onSuccess(
                    callback,
                    display
                )
            }

            override fun onException(code: String?, reason: String?) {
                ImLogger.logInfo(
                    TAG,
                    "getNameToShow error code:$code, reason:$reason"
                )
                CallbackUtils.onException(
                    callback,
                    code,
                    reason
                )
            }

            override fun onProgress(profileAlias: Map<Long, String>?, progress: Int) {
            }
        }
    }

    /**
     * Handles the direct, non-merged path. It receives the raw profile list as Any and casts it,
     * then follows the same name-resolution flow as ProfileAliasCallback.
     */
    private inner class ProfileAliasListener(
        private val startTime: Long,
        private val callback: Callback<MutableList<IMDisplayUserCache>>,
        private val conversation: Conversation,
        private val uncachedUids: ArrayList<Long>,
        private val uids: MutableList<Long>
    ) :
    ApiEventListener<Any> {
        private val showAlias = true
        override fun onException(code: String, reason: String) {
            ImLogger.logInfo(
                TAG,
                "getUserProfileList error code:$code, reason:$reason"
            )
            CallbackUtils.onException(callback, code, reason)
        }

        override fun onProgress(data: Any?, progress: Int) {
        }

        override fun onDataReceived(data: Any?) {
            val t = SystemClock.uptimeMillis() - startTime
            val userList = data as List<UserProfileObject>?
            if (CollectionUtils.isEmpty(userList)) {
                CallbackUtils.onException(
                    callback,
                    "500",
                    "fetch profile list empty"
                )
                return
            }
            // Null profiles are skipped in the map, while the list itself is passed on unchanged
            // to SenderInfoFetcher.
            val userMap = HashMap<Long, UserProfileObject>()
            userList?.run {
                for (userProfile in this.filterNotNull()) {
                    userMap[userProfile.uid] = userProfile
                }
            }
            ImLogger.logInfo(
                TAG,
                "start getNameToShow, size:${userList?.size}, map size:${userMap.size}, showAlias:$showAlias"
            )
            SenderInfoFetcher.getNameToShowWithProfiles(
                conversation,
                showAlias,
                uncachedUids,
                userList,
                AliasNameCallback(t, userMap)
            )
        }


        private inner class AliasNameCallback(
            private val elapsed: Long,
            private val profileMap: Map<Long, UserProfileObject>
        ) : Callback<Map<Long, String>?> {
            override fun onSuccess(data: Map<Long, String>?) {
                // This mirrors the timing split above: the total since start, minus the profile
                // fetch time, leaves the name-resolution time.
                val t = SystemClock.uptimeMillis() - startTime - elapsed
                ChatTransitionTracker
                    .commitUserCacheProfilerCost(uncachedUids.size, elapsed, t)
                ImLogger.logInfo(
                    TAG,
                    "getNameToShow success, request list size:${uncachedUids.size}, response list size:${data?.size}, showAlias:$showAlias"
                )
                val schemeSimplify = ConversationUtils.getNameSchemeSimplify(conversation, showAlias)
                // As in the merged path, every requested uid gets an entry, created when missing.
                val display = buildFetchResult(conversation.conversationId(), uids, profileMap, data, schemeSimplify)
                CallbackUtils.onSuccess(
                    callback,
                    display
                )
            }

            override fun onException(code: String?, reason: String?) {
                ImLogger.logInfo(
                    TAG,
                    "getNameToShow error code:$code, reason:$reason"
                )
                CallbackUtils.onException(
                    callback,
                    code,
                    reason
                )
            }

            override fun onProgress(profileAlias: Map<Long, String>?, progress: Int) {
            }

        }
    }

    companion object {
        private const val TAG = "IMDisplayUserCache"

        /**
         * androidx LruCache counts each entry as size one by default, so it holds up to 2048 users
         * and evicts the least recently used. An evicted user counts as a miss and is fetched
         * again.
         */
        internal val userCache = LruCache<Long, IMDisplayUserCache>(2048)
        /**
         * Shared by all callers so that requests from concurrent getUserDataCombined calls can be
         * merged.
         */
        private val combineManager =
            RpcCombineManager<MutableList<Long>, MutableList<UserProfileObject>>(
                4,
                100L,
                true
            )
        /**
         * Synchronized lazy creation yields one instance even when the first calls race, so the
         * init block runs once.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DisplayUserCache()
        }

        fun getInstance(): DisplayUserCache {
            return lazyInstance.value
        }

        /**
         * Runs synchronously on the calling thread and loads from MemberPreloader only those
         * senders lacking a usable name in this conversation.
         */
        private fun preloadMissingUsers(
            conversation: Conversation,
            newMsgs: List<Message>
        ) {
            val cid = conversation.conversationId()
            val sys = MessageUtils.getSenderUids(newMsgs)
            val total = sys.size
            // A sender counts as missing when it has no cache entry, or when its entry has a null
            // or empty display name for this conversation.
            val missingUsers = sys.filter {
                userCache[it]?.getDisplayName(conversation).isNullOrEmpty()
            }.toMutableList() // 如果缓存中不存在，则加载
            ImLogger.logInfo(
                TAG,
                "preloadMembers start, cid:$cid, uid size:$total, real size:${missingUsers.size}"
            )
            if (missingUsers.isNotEmpty()) {
                val result = MemberPreloader.Companion.getInstance().loadMembers(cid, missingUsers)
                ImLogger.logInfo(TAG, "preloadMembers end, cid:$cid, size:${result.size}")
                // Loaded members are merged into existing entries, and entries are created for
                // uids not yet cached.
                result.forEach {
                    var cache = userCache[it.key]
                    if (null == cache) {
                        cache = IMDisplayUserCache(it.key)
                        userCache.put(it.key, cache)
                    }
                    cache.mergeTriple(cid, it.value)
                }
            }
        }

        /**
         * 收集已经存在缓存的用户
         *
         * @param conversation 会话
         * @param uids 用户ID
         * @param needFetchUsers 需要拉取的用户
         * @return 已经存在缓存的用户
         */
        private fun collectCachedUsers(
            conversation: Conversation,
            uids: MutableList<Long>,
            needFetchUsers: ArrayList<Long>
        ): MutableList<IMDisplayUserCache> {
            val cachedUsers = mutableMapOf<Long, IMDisplayUserCache>()
            val fromMemberUsers = mutableListOf<Long>()
            val cid = conversation.conversationId()

            uids.forEach {
                val fromCache = userCache[it]
                // A hit needs a non-empty display name for this conversation; an entry without one
                // is treated as a miss.
                if (fromCache != null && !TextUtils.isEmpty(fromCache.getDisplayName(conversation))) {
                    cachedUsers[it] = fromCache
                    // 缓存的maps信息可能与群中最新的用户maps信息不一致
                    if (fromCache.seenUsers[cid] == true) {
                        fromMemberUsers.add(it)
                    }
                    // A stale hit is still returned now, but it is also queued for a fetch so the
                    // final result refreshes it.
                    if (fromCache.stale) {
                        needFetchUsers.add(it)
                    }
                } else {
                    needFetchUsers.add(it)
                }
            }
            // Seen-flagged users and users to fetch are looked up together in member memory in one
            // query.
            if (needFetchUsers.isNotEmpty() || fromMemberUsers.isNotEmpty()) {
                fromMemberUsers.addAll(needFetchUsers)
                // A user can be in both lists, for example when seen and stale, so duplicates are
                // removed before the query.
                val allUsers = fromMemberUsers.distinct()
                val queryMembers = MemberService.getInstance().queryFromMemory(cid, allUsers)
                // The member hit rate is the number found in memory divided by the number queried.
                reportHitRate(
                    "chat_user_cache_member_hit_rate",
                    allUsers.size,
                    queryMembers.size,
                    conversation.totalMembers()
                )
                ImLogger.logInfo(TAG, "get from member, size:${queryMembers.size}")
                queryMembers.filterNotNull().forEach {
                    var fromCache = userCache[it.uid]
                    if (fromCache == null) {
                        fromCache = IMDisplayUserCache(it)
                        userCache.put(it.uid, fromCache)
                    } else {
                        // The member nick overwrites this conversation's name, and the seen flag
                        // is cleared so the user is not re-read next time.
                        if (cid != null && it.nick != null) {
                            fromCache.nameCache.put(cid, it.nick!!)
                        }
                        fromCache.seenUsers.remove(cid)
                    }

                    // A member-memory hit is returned now, but its uid stays in needFetchUsers, so
                    // it is still fetched afterwards.
                    cachedUsers[it.uid] = fromCache
                }
            }
            // Both sides of the total rate are de-duplicated; for example, uids [1,1,2] with only
            // uid 1 found give 1/2 = 0.5.
            val uniqueUids = uids.toSortedSet()
            reportHitRate(
                "chat_user_cache_total_hit_rate",
                uniqueUids.size,
                cachedUsers.size,
                conversation.totalMembers()
            )
            val result = mutableListOf<IMDisplayUserCache>()
            // Follows the order of uids and repeats duplicates, leaving out any uid with no hit.
            uids.forEach { uid ->
                cachedUsers[uid]?.let { user ->
                    result.add(user)
                }
            }
            return result
        }

        private fun reportHitRate(eventName: String, requestSize: Int, resultSize: Int, memberCount: Int) {
            // An empty request reports 0 instead of the NaN that 0/0 would give.
            val rate = if (0 == requestSize) 0.0f else (resultSize * 1.0f) / requestSize
            ChatTransitionTracker.commitRate(eventName, rate, memberCount)
        }

        /**
         * Every uid gets an entry, created if absent, even when no profile or alias came back for
         * it; in that case the null values are passed to updateProfile. Existing entries lose
         * their stale flag.
         */
        fun buildFetchResult(
            cid: String,
            uids: MutableList<Long>,
            result: Map<Long, UserProfileObject>,
            aliasData: Map<Long, String>?,
            schemeSimplify: DingtalkBaseConsts.NAME_SCHEME_SIMPLIFY
        ): MutableList<IMDisplayUserCache> {
            val displayCache = mutableListOf<IMDisplayUserCache>()
            uids.forEach {
                var fromCache = userCache[it]
                if (null == fromCache) {
                    fromCache = IMDisplayUserCache(it)
                    userCache.put(it, fromCache)
                } else {
                    fromCache.stale = false
                }
                fromCache.updateProfile(
                    result[it],
                    cid,
                    aliasData?.get(it),
                    schemeSimplify
                )
                displayCache.add(fromCache)
            }
            ImLogger.logInfo(TAG, "buildFetchResult:$uids, list:$displayCache")
            return displayCache
        }

        /**
         * 为会话预先构造当前用户和对端用户的展示信息
         * @param dtConversation
         */
        fun updateCurrentUserCache(dtConversation: DingtalkConversation) {
            // The whole method is skipped unless the gray switch is on.
            if (!ImGrayUtil.isMemberCountFixed()) return
            val conversation = dtConversation.mConversation
            val uid = UserEngineInterface.getInterfaceImpl().getCurrentUid()
            val profile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfile()
            val schemeSimplify = ConversationUtils.getNameSchemeSimplify(conversation)
            // Only seeds a missing entry for the current user and never overwrites an existing
            // one; the profile nick serves as the alias.
            if (userCache[uid] == null && profile != null) { // 构造用户信息
                val user = IMDisplayUserCache(uid).also {
                    userCache.put(uid, it)
                }
                user.updateProfile(profile, conversation.conversationId(), profile.nick, schemeSimplify)
            }
            val peerUid = ConversationUtils.getPeerUid(conversation)
            val icon = ConversationUtils.getUserIcon(dtConversation)
            // The peer entry is seeded from the conversation icon, only when the peer is not
            // cached yet. The name goes into the scheme cache or into nickCache, depending on the
            // entry's useSchemeCache.
            if (userCache[peerUid] == null && icon != null) {
                val user = IMDisplayUserCache(peerUid).also {
                    userCache.put(peerUid, it)
                }
                val name = icon.nick
                if (user.useSchemeCache) {
                    user.putSchemeName(
                        conversation.conversationId(),
                        schemeSimplify,
                        name
                    )
                } else {
                    user.nickCache.put(conversation.conversationId(), name)
                }
                user.nick = icon.nick
                user.avatarMediaId = icon.mediaId
            }
        }
    }
}
