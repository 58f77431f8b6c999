/*
 * Loads a chat template and then its nav bar config for a conversation in two chained asynchronous
 * queries, and passes the config to the view. bindConversation clears all three fields first. It
 * queries only when ImGrayUtil.isEduGroupConversation accepts the conversation and the resolved
 * template id is non-empty. The template callback stores the template and starts the nav bar
 * query, whose callback stores the config and notifies the view. Each callback compares the id it
 * started with against the current templateId, so results from an earlier binding are dropped.
 * pause, resume and destroy do nothing.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.dingtalkim.chat.navbar.ChatTemplateContract
import com.alibaba.android.dingtalkim.chat.template.ChatTemplateObj
import com.alibaba.android.dingtalkim.chat.template.configs.NavBarConfigObj
import com.alibaba.wukong.im.Conversation
import unnamed.ChatTemplateApi.QueryCallback

class ChatTemplatePresenterImpl(private val view: ChatTemplateContract.View) : ChatTemplateContract.Presenter {
    companion object{
        private const val TAG = "ChatTemplatePresenter"
    }

    private var template: ChatTemplateObj? = null
    private var navBarConfig: NavBarConfigObj? = null
    /**
     * The id the callbacks compare against; a rebind changes it, so replies for the old id are
     * ignored.
     */
    private var templateId: String? = null

    override fun bindConversation(c: Conversation?) {
        // 初始化
        template = null
        navBarConfig = null
        templateId = null
        // Clearing comes before this check, so a conversation that fails it leaves
        // getNavBarConfigObj returning null. It also sets templateId to null, so any in-flight
        // callback for the previous id no longer matches.
        if (ImGrayUtil.isEduGroupConversation(c)) {
            // This local is what the callback closures capture; the field of the same name may
            // change before they run.
            val templateId = ChatTemplateIds.getTemplateId(c)
            this.templateId = templateId
            ImLogger.logInfo(TAG, "bindConversation templateId=$templateId")
            if (!TextUtils.isEmpty(this.templateId)) {
                // 查询模板
                ChatTemplateApi.queryChatTemplate(templateId, object : QueryCallback() {
                    override fun onSuccess(t: Any?) {
                        val template = t as ChatTemplateObj?
                        if (TextUtils.equals(this@ChatTemplatePresenterImpl.templateId, templateId)) {
                            ImLogger.logInfo(TAG, "queryChatTemplate success, templateId=$templateId")
                            // A null template is still stored, and the nav bar query is still
                            // started with it.
                            this@ChatTemplatePresenterImpl.template = template
                            // 查询导航条配置
                            loadNavBarConfig(this@ChatTemplatePresenterImpl, templateId, c?.conversationId())
                        }
                    }

                    // Only logged: template and navBarConfig stay null, and the view is not
                    // notified.
                    override fun onException(code: String?, reason: String?) {
                        ImLogger.logInfo(TAG, "queryChatTemplate exp, code=$code, reason=$reason")
                    }
                })
            }
        }
    }

    override fun getNavBarConfigObj(): NavBarConfigObj? {
        return navBarConfig
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
    }

    private fun loadNavBarConfig(
        presenter: ChatTemplatePresenterImpl,
        templateId: String?,
        cid: String?
    ) {
        // Reads presenter.template, which the template callback has just set for this same
        // templateId.
        ChatTemplateApi.queryNavBar(presenter.template, cid, NavBarQueryCallback(presenter, templateId, cid))
    }

    /**
     * A named callback that holds the presenter and the template id it was started for;
     * templateIdValue is compared with presenter.templateId before anything is stored.
     */
    class NavBarQueryCallback(
        private val presenter: ChatTemplatePresenterImpl,
        private val templateIdValue: String?,
        private val cid: String?
    ) : QueryCallback() {
        override fun onSuccess(t: Any?) {
            val navBarConfig = t as NavBarConfigObj?
            if(TextUtils.equals(presenter.templateId,templateIdValue)){
                ImLogger.logInfo(TAG,"queryNavBar success, templateId=${templateIdValue}, cid=${cid}")
                // Stored before the view is told, so a view that calls getNavBarConfigObj during
                // the update already sees the new value.
                presenter.navBarConfig = navBarConfig
                presenter.view.onNavBarConfigUpdate(navBarConfig)
            }
        }
        override fun onException(code: String?, reason: String?) {
            // On failure navBarConfig keeps its value from the reset in bindConversation, so the
            // view receives no update.
            ImLogger.logInfo(ChatTemplatePresenterImpl.TAG, "queryNavBar exp, code=$code, reason=$reason")
        }
    }
}
