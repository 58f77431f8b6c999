/*
 * Binds the list model to the recycler: on creation it installs a text-only adapter and registers
 * itself as the model's listener, and each change notice swaps in the model's full message list on
 * the main thread.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleplugin.danmaku.DanmakuLinearLayoutManager
import com.alibaba.android.teleplugin.danmaku.TeleDanmakuListModel
import com.alibaba.android.teleplugin.danmaku.TeleDanmakuRecyclerView
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

/**
 * Shows the danmaku rows of the list model in the list, the newest last; new messages show the red
 * point until the chat page is opened.
 */
class DanmakuPresenter(
    private val recyclerView: TeleDanmakuRecyclerView,
    private val redPointView: View?,
    val listModel: TeleDanmakuListModel
) : TeleDanmakuListModel.Listener {

    var confSession: IConfSession? = null
    /**
     * Replaced whole on each change, never edited in place; empty until the first notice, so the
     * list starts with no rows.
     */
    private var rows: List<Message> = emptyList()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = textOf(rows[position])
        }

        override fun getItemCount(): Int = rows.size
    }

    init {
        recyclerView.adapter = adapter
        listModel.listener = this
    }

    /**
     * The work is posted to the main thread because the adapter and views must be touched there;
     * the red point is only ever shown here, never hidden.
     */
    override fun onMessagesChanged(unread: Boolean) {
        ThreadUtils.runOnMainThread {
            rows = listModel.getMessages()
            adapter.notifyDataSetChanged()
            (recyclerView.layoutManager as? DanmakuLinearLayoutManager)?.scrollToLatest()
            if (unread) {
                redPointView?.visibility = View.VISIBLE
            }
        }
    }

    private fun textOf(message: Message): String {
        val content = message.messageContent()
        // Non-text content, or text content whose text is null, shows as an empty row.
        return if (content is MessageContent.TextContent) content.text() ?: "" else ""
    }
}
