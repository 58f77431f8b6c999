/*
 * Loads the call-record conversation through the fetcher, then its record messages, and keeps them
 * in records as ConfRecordItems. Every fetcher callback except onLoadPrevMsgFail ends in show,
 * which clears loading, sets the paging cursor and hands the view a copy of records. load must run
 * first: loadMore does nothing until a conversation has arrived and a full page has set the
 * cursor. delete takes a record off the list at once and puts it back at its old place if removing
 * its message fails.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.alibaba.android.teleconf.activities.TeleConfHomeBaseActivity
import com.alibaba.android.teleconf.data.ConfRecordItem
import com.alibaba.android.teleconf.operation.TeleConfRecordDataFetcher
import com.alibaba.android.teleplugin.home.video.IConfHomeView
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageService

/**
 * The history of the meetings home list: the records kept as messages of the call-record
 * conversation, newest first, a page at a time.
 */
class ConfHistoryPresenter(private val view: IConfHomeView, private val conversationId: String?) : TeleConfRecordDataFetcher.OnFetchCallback {
    private val fetcher = TeleConfRecordDataFetcher(this)
    private var conversation: Conversation? = null
    /**
     * The message older pages are fetched from: the first message of the last page shown, set only
     * when that page was full, otherwise null, which ends paging.
     */
    private var cursor: Message? = null
    /**
     * Set when a fetch starts and cleared by show or onLoadPrevMsgFail, so loadMore cannot start a
     * second fetch while one is pending.
     */
    private var loading = false
    private val records = ArrayList<ConfRecordItem>()

    fun load() {
        loading = true
        fetcher.loadConversation(view.activity, null, conversationId)
    }

    /**
     * The next older page, unless one is loading or the first page was the last. The list asks
     * while binding a row, so the fetch is posted to run after the list's layout.
     */
    fun loadMore() {
        val conv = conversation ?: return
        val from = cursor ?: return
        if (loading) {
            return
        }
        loading = true
        MainThreadHandler.getHandler().post { fetcher.loadPrevMessages(conv, from, view.activity) }
    }

    fun delete(record: ConfRecordItem) {
        val conv = conversation ?: return
        // The position is taken before removal so that a failed removal can put the record back
        // where it was.
        val index = records.indexOf(record)
        records.remove(record)
        view.refreshHistoryList(ArrayList(records))
        IMEngine.getIMService(MessageService::class.java).removeMessages(object : Callback<Void> {
            override fun onSuccess(result: Void?) {}
            override fun onException(code: String?, reason: String?) {
                MainThreadHandler.getHandler().post {
                    // Skipped if the record is back already. minOf clamps the index: index 5 with
                    // only 3 rows left puts it at the end.
                    if (index >= 0 && !records.contains(record)) {
                        records.add(minOf(index, records.size), record)
                        view.refreshHistoryList(ArrayList(records))
                    }
                }
            }
            override fun onProgress(result: Void?, progress: Int) {}
        }, conv.conversationId(), listOf(record.msgId))
    }

    /** Missed one-to-one calls among the records loaded. */
    fun missedCallCount(): Int = ConfRecordUtils.filterByRecordType(records, 3).size

    fun openCallRecords(context: Context) {
        context.startActivity(Intent(context, TeleConfHomeBaseActivity::class.java)
                .putExtra(TeleConfHomeBaseActivity.EXTRA_PAGE, TeleConfHomeBaseActivity.PAGE_CALL_RECORDS)
                .putExtra("conversation_id", conversationId))
    }

    private fun show(messages: List<Message>?, older: Boolean) {
        loading = false
        // A page shorter than PAGE_SIZE is taken as the last one, so the cursor becomes null.
        cursor = if (messages != null && messages.size >= TeleConfRecordDataFetcher.PAGE_SIZE) messages[0] else null
        // Only this page is sorted; an older page is appended after the rows already shown.
        val items = ActivityNavigator.toRecordItems(messages).sortedByDescending { it.beginTime }
        if (!older) {
            records.clear()
        }
        records.addAll(items)
        view.refreshHistoryList(ArrayList(records))
    }

    override fun onConversationLoadSuccess(conversation: Conversation?) {
        this.conversation = conversation
        // With no conversation the list is shown empty and loadMore stays inert.
        if (conversation == null) {
            show(null, false)
        } else {
            fetcher.loadRecordMessages(view.activity, conversation)
        }
    }

    override fun onConversationLoadFailed(code: String?, reason: String?) = show(null, false)

    override fun onRecordLoadSuccess(messages: List<Message>?) = show(messages, false)

    override fun onRecordLoadFailed(code: String?, reason: String?) = show(null, false)

    override fun onGetRecordMessageEmpty() = show(null, false)

    override fun onLoadPrevMsgSuccess(messages: List<Message>?) = show(messages, true)

    /**
     * A failed older page ends paging: with no cursor, loadMore returns early until load runs
     * again.
     */
    override fun onLoadPrevMsgFail(code: String?, reason: String?) {
        loading = false
        cursor = null
    }
}
