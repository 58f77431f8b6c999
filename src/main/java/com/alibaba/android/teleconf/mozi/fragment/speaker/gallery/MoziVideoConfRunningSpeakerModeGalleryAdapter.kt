/*
 * Feeds a RecyclerView gallery of member tiles and document tiles, reading nodes from the local
 * items list or from a MemberNodeManager depending on useMemberNodes. The node's type picks the
 * holder: a CollaborativeNode maps to view type 2 and a DocViewHolder, and any other node maps to
 * type 1 and a MemberViewHolder. Member tiles pause or resume through ISuspendable as they attach,
 * detach, or as setSpeakerMode changes the flag. Taps reach OnItemClickListener through plain
 * click listeners or, when useGestures is set, through a GestureDetector on each item.
 * mInitContext and useGestures must be set before the first holder is created.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.CollaborativeNode
import unnamed.DocItemView
import unnamed.MemberNode
import unnamed.SpeakerGalleryMemberView
import unnamed.StreamOptions

class MoziVideoConfRunningSpeakerModeGalleryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read in onCreateViewHolder, so assigning it after the first holder is created leads to
     * UninitializedPropertyAccessException.
     */
    lateinit var mInitContext: AbstractTeleConfView.InitContext

    var memberNodeManager: MemberNodeManager? = null
    /**
     * Chooses the data source for item count, ids, view types and binding, so flipping it switches
     * every one of them at once.
     */
    var useMemberNodes: Boolean = false

    var dataHost: StreamOptions? = null
    /**
     * Read only when a holder is created, so holders that already exist keep their click or
     * gesture wiring.
     */
    var useGestures: Boolean = false

    private var speakerMode: Boolean = false
    val items: MutableList<MemberNode> = mutableListOf()
    var clickListener: View.OnClickListener? = null
    var longClickListener: View.OnLongClickListener? = null
    var itemClickListener: OnItemClickListener? = null

    init {
        // Stable ids come from getItemId, which derives them from each node's hashCode.
        super.setHasStableIds(true)
        // Property initializers run before this block, so useGestures still holds false here and
        // both listeners are always built.
        if (!useGestures) {
            clickListener = View.OnClickListener { v: View ->
                val position = (v.tag as RecyclerView.ViewHolder).adapterPosition
                itemClickListener?.onItemClick(v, position)
            }
            longClickListener = View.OnLongClickListener {
                val position = (it.tag as RecyclerView.ViewHolder).adapterPosition
                itemClickListener?.onItemLongClick(it, position)
                // Returning true consumes the long press, so no plain click follows it.
                true
            }
        }
    }

    /** The nodes shown when the adapter does not read the node manager. */
    fun setItems(nodes: List<MemberNode>) {
        items.clear()
        items.addAll(nodes)
    }

    /**
     * Only holders attached at this moment are updated; holders attached later pick up the new
     * flag in onViewAttachedToWindow through updatePlayback.
     */
    fun setSpeakerMode(recyclerView: RecyclerView, speakerMode: Boolean) {
        this.speakerMode = speakerMode
        val childCount: Int = recyclerView.childCount
        for (i in 0..<childCount) {
            val holder: RecyclerView.ViewHolder =
                recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            if (holder is MemberViewHolder) {
                if (speakerMode)
                    holder.updatePlayback()
                else
                    holder.suspend()
            }
        }
    }

    inner class MemberViewHolder(private val memberItem: SpeakerGalleryMemberView) :
        RecyclerView.ViewHolder(memberItem.view!!) {

        /**
         * Pauses regardless of speakerMode; called on detach and when speaker mode is turned off.
         */
        fun suspend() {
            (memberItem as ISuspendable).pause(null)
        }

        fun updatePlayback() {
            // Reads the adapter's current speakerMode, so a tile re-attached after the flag
            // changed still gets the right state.
            if (speakerMode) {
                (memberItem as ISuspendable).resume(null)
            } else {
                (memberItem as ISuspendable).pause(null)
            }
        }

        fun bindMemberNode(memberNode: MemberNode) {
            memberItem.setMemberNode(memberNode)
        }
    }

    inner class DocViewHolder(private val docItem: DocItemView) :
        RecyclerView.ViewHolder(docItem.view!!) {

        fun bindDocNode(docNode: MemberNode) {
            // Only collaborative nodes are bound; any other node leaves the doc tile showing what
            // it held before.
            if (docNode is CollaborativeNode) {
                docItem.bindNode(docNode)
            }
        }
    }

    class MoziVideoConfRunningSpeakerModeGalleryGestureListener(
        private val holder: RecyclerView.ViewHolder, private val adapter: MoziVideoConfRunningSpeakerModeGalleryAdapter
    ) : GestureDetector.SimpleOnGestureListener() {
        private fun getItemPosition(): Int {
            // The tag is the holder itself; adapterPosition can be RecyclerView.NO_POSITION (-1)
            // while an update is pending, and it is passed on unchanged.
            return (holder.itemView.tag as RecyclerView.ViewHolder).adapterPosition
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            adapter.itemClickListener?.onItemDoubleClick(holder.itemView, getItemPosition())
            return true
        }

        /**
         * Fires only once the detector has ruled out a double tap, so a double tap never also
         * reports a single click.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            adapter.itemClickListener?.onItemClick(holder.itemView, getItemPosition())
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            adapter.itemClickListener?.onItemLongClick(holder.itemView, getItemPosition())
        }

        /**
         * Returning true claims the gesture, so the detector keeps receiving the events that
         * follow.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 comes from getItemViewType for a CollaborativeNode; any other type value builds a
        // member tile.
        val holder = if (viewType == 2) {
            val docItem = DocItemView().apply { initView(mInitContext) }
            DocViewHolder(docItem)
        } else {
            val memberItem = SpeakerGalleryMemberView().apply {
                initView(mInitContext)
                scrollStateObserver = dataHost
            }
            MemberViewHolder(memberItem)
        }
        // Both the click listeners and the gesture listener read the position back through this
        // tag.
        holder.itemView.tag = holder
        if (!useGestures) {
            holder.itemView.setOnClickListener(clickListener)
            // longClickListener is a public var, so it may have been set to null from outside.
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(longClickListener)
            }
        } else {
            val detector = GestureDetector(
                holder.itemView.context,
                MoziVideoConfRunningSpeakerModeGalleryGestureListener(holder, this)
            )
            // Touches are routed to the detector for tap, double tap and long press handling
            holder.itemView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        }
        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is MemberViewHolder)
            holder.updatePlayback()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MemberViewHolder)
            holder.suspend()
    }

    /**
     * Payloads are ignored; every partial update does a full rebind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>
    ) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null node, from a missing manager or nothing at that index, leaves the holder's
        // previous content in place.
        if (useMemberNodes) {
            val node = memberNodeManager?.getNodeAt(position)
            if (node != null) {
                (holder as? MemberViewHolder)?.bindMemberNode(node)
                (holder as? DocViewHolder)?.bindDocNode(node)
            }
        } else {
            val node = items.getOrNull(position)
            if (node != null) {
                (holder as? MemberViewHolder)?.bindMemberNode(node)
                (holder as? DocViewHolder)?.bindDocNode(node)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (!useMemberNodes)
            items.size
        else
            memberNodeManager?.size() ?: 0
    }

    override fun getItemId(position: Int): Long {
        return if (!useMemberNodes)
            // In list mode a duplicate node, or any two nodes with equal hashCode, gives equal
            // ids.
            items[position].hashCode().toLong()
        else
            memberNodeManager?.getNodeAt(position).hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (!useMemberNodes) {
            // Indexes the list directly, so the position must lie within items.
            if (items[position] is CollaborativeNode)
                2
            else
                1
        } else {
            if (memberNodeManager?.getNodeAt(position) is CollaborativeNode)
                2
            else
                1
        }
    }

    /**
     * Interface for handling click events on items within the associated [RecyclerView].
     */
    interface OnItemClickListener {
        /**
         * Called when an item in the associated [RecyclerView] is clicked.
         *
         * @param itemView the view associated with the clicked item
         * @param position the position of the clicked item in the adapter
         */
        fun onItemClick(itemView: View, position: Int)

        /**
         * Called when an item in the associated [RecyclerView] is long clicked.
         *
         * @param itemView the view associated with the clicked item
         * @param position the position of the clicked item in the adapter
         */
        fun onItemLongClick(itemView: View, position: Int)

        /**
         * Called when an item in the associated [RecyclerView] is double clicked.
         *
         * @param itemView the view associated with the clicked item
         * @param position the position of the clicked item in the adapter
         */
        fun onItemDoubleClick(itemView: View, position: Int)
    }
}
