/*
 * Loads a conversation's group tags through SceneContextManager on the IO dispatcher, reports them
 * through the callback, and falls back when nothing usable comes back. The conversation's tagCodes
 * extension decides the route. With no codes it falls back at once. Otherwise a gray switch picks
 * between one GROUP_TAG_V2 request per tag code, each parsed by GroupTagConverter, and a single
 * GROUP_TAG request keyed by conversation id and parsed by GroupTagListConverter. The callback is
 * invoked from the launched coroutine, not from the caller's thread.
 */
package unnamed

import android.content.Context
import com.alibaba.android.dingtalkim.context.DataConverter
import com.alibaba.android.dingtalkim.context.SceneContextType
import com.alibaba.android.dingtalkim.context.strategy.DataStrategy
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SceneContextGroupTagProvider : GroupTagProvider() {
    companion object {
        private const val TAG = "GroupTagProviderBySceneContext"
    }

    private val listConverter: DataConverter<List<GroupTagConfig>> = GroupTagListConverter
    /**
     * Resolved lazily, so the factory is first consulted on the first per-code fetch; the same
     * strategy object is then reused by every later request of this instance.
     */
    private val localTagRepository by lazy {
        LocalTagDataStrategyFactory.getInstance().getLocalTagDataStrategy()
    }
    private val remoteTagRepository by lazy {
        RemoteTagDataStrategyFactory.getInstance().getRemoteTagDataStrategy()
    }
    private val singleTagConverter: DataConverter<GroupTagConfig> = GroupTagConverter

    override fun getGroupTags(
        context: Context,
        conversation: Conversation,
        callback: Callback<List<GroupTagConfig>>
    ) {
        GroupTagLogger.logInfo(
            TAG,
            "get group tags, cid:${conversation.conversationId()}"
        )

        // A non-empty tagCodes value is required even on the gray-off path, although that path
        // requests by conversation id rather than by code.
        val tagCodes = conversation.extension("tagCodes")
        if (tagCodes.isNullOrEmpty()) {
            fallback(context, conversation, callback)
            return
        }

        when (ImGrayUtil.isGroupTagContextUpgradeEnabled()) {
            true -> fetchTagsByCodes(context, tagCodes, conversation, callback)
            else -> {
                // A new scope is built for each call, so the launched work is not tied to any
                // caller lifecycle and is not cancelled with it.
                CoroutineScope(Dispatchers.IO).launch {
                    val sceneContextRequest = SceneContextRequest<List<GroupTagConfig>>().apply {
                        code = conversation.conversationId()
                        type = SceneContextType.GROUP_TAG
                        converter = listConverter
                        // The default CompositeDataStrategy is used here, unlike the explicit
                        // local, conversation-id and remote chain built in fetchTagsByCodes.
                        strategy = CompositeDataStrategy()
                    }

                    val sceneContextResult =
                        SceneContextManager.getInstance().getSceneDataWrapperSuspend(
                            sceneContextRequest
                        )

                    val results = sceneContextResult.wrapper?.contextData
                    // A missing wrapper and an empty list are treated the same way: both are
                    // logged with the result's code and reason, then fall back.
                    if (results.isNullOrEmpty()) {
                        ImLogger.logInfo(
                            TAG,
                            "getSceneDataWrapperSuspend failed, code=${sceneContextResult.code}, reason:${sceneContextResult.reason}"
                        )
                        fallback(context, conversation, callback)
                    } else {
                        callback.onSuccess(sceneContextResult.wrapper?.contextData)
                    }
                }
            }
        }
    }

    private fun fetchTagsByCodes(
        context: Context,
        tagCodes: String,
        conversation: Conversation,
        callback: Callback<List<GroupTagConfig>>
    ) {
        GroupTagLogger.logInfo(
            TAG,
            "update group tag by v2, tagCodes:$tagCodes, cid:${conversation.conversationId()}"
        )
        // For example, "a, ,b," splits into "a", " ", "b" and "" and keeps "a" and "b". Surviving
        // codes are not trimmed, so " b" would be requested with its leading space.
        val tagCodeList = tagCodes.split(",")
            .filter { it.trim().isNotEmpty() }

        CoroutineScope(Dispatchers.IO).launch {
            // Each tag code is requested concurrently; results are collected in order.
            val tagConfigs = tagCodeList.map { tagCode ->
                async {
                    val sceneContextRequest = SceneContextRequest<GroupTagConfig>().apply {
                        code = tagCode
                        type = SceneContextType.GROUP_TAG_V2
                        converter = singleTagConverter
                        // The strategies are passed in the order local repository,
                        // ConversationIdStrategy for this conversation, then remote repository.
                        strategy = CompositeDataStrategy(
                            arrayOf<DataStrategy>(
                                localTagRepository,
                                ConversationIdStrategy(conversation.conversationId()),
                                remoteTagRepository
                            )
                        )
                    }

                    GroupTagLogger.logInfo(
                        TAG,
                        "getSceneData tagCode:$tagCode, cid:${conversation.conversationId()}"
                    )
                    val result =
                        SceneContextManager.getInstance().getSceneDataWrapperSuspend(sceneContextRequest)
                    // A missing wrapper is only logged here; the result is still returned and is
                    // filtered out after await.
                    if (result.wrapper == null) {
                        ImLogger.logInfo(
                            TAG,
                            "getSceneDataWrapperSuspend failed, code=${result.code}, reason:${result.reason}"
                        )
                    }
                    result
                }
            }.map { it.await() }
                .mapNotNull { it?.wrapper?.contextData }
                .let { ArrayList(it) }

            // Fallback happens only when every code yielded nothing or no code survived filtering;
            // partial results are delivered as they are.
            if (tagConfigs.isEmpty()) {
                fallback(context, conversation, callback)
            } else {
                callback.onSuccess(tagConfigs)
            }
        }
    }
}
