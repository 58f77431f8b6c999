/*
 * Feeds a gallery RecyclerView with member tiles and collaborative-document tiles. Nodes come from
 * memberNodeManager when isNodeBucketEnabled is set, and from the plain items list otherwise.
 * onCreateViewHolder picks the tile by view type and stores the holder in the item view's tag. It
 * then wires either plain click listeners or a gesture detector, depending on
 * isFocusInteractionEnabled. Member tiles resume or pause as they attach and detach, and again
 * whenever setAttached changes the adapter's active state.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

import unnamed.CollaborativeNode
import unnamed.DocItemView
import unnamed.MemberNode
import unnamed.SpeakerGalleryMemberView

class MoziVideoConfRunningSpeakerModeGalleryAdapterV2 : VideoConfGalleryBaseAdapter() {

    init {
        // Ids come from getItemId, which uses the node's hashCode, so two equal nodes would report
        // the same stable id.
        setHasStableIds(true)
        // Plain listeners are built only while focus interaction is off. initView nulls them again
        // if the flag reads true at that point.
        if (!isFocusInteractionEnabled) {
            clickListener = View.OnClickListener {
                val holder: RecyclerView.ViewHolder = it.tag as RecyclerView.ViewHolder
                // adapterPosition can be NO_POSITION (-1) while the holder is being removed or
                // relaid, and it is passed on unchanged.
                val position: Int = holder.adapterPosition
                itemClickListener?.onItemClick(it, position)
            }
            longClickListener = View.OnLongClickListener {
                val holder: RecyclerView.ViewHolder = it.tag as RecyclerView.ViewHolder
                val position: Int = holder.adapterPosition
                itemClickListener?.onItemLongClick(it, position)
                // Returning true consumes the long press, so the plain click does not also fire.
                return@OnLongClickListener true
            }
        }
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        if (isFocusInteractionEnabled) {
            //清除listener
            clickListener = null
            longClickListener = null
        }
    }

    /**
     * Only children currently laid out are visited here. Holders reattached later get their
     * playback state through onViewAttachedToWindow.
     */
    override fun setAttached(recyclerView: RecyclerView, isActive: Boolean) {
        super.setAttached(recyclerView, isActive)
        for (i in 0 until recyclerView.childCount) {
            if (isActive) {
                (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? MemberViewHolder)?.updatePlayback()
            } else {
                (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? MemberViewHolder)?.pause2()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_COLLABORATIVE_DOC -> {
                DocItemView().apply {
                    initView(mInitContext)
                }.let { DocViewHolder(it) }
            }
            else -> {
                SpeakerGalleryMemberView().apply {
                    initView(mInitContext)
                    // The compact flag is read once at creation, so later changes do not reach
                    // holders that already exist.
                    isCompactLayout = isCompactLayout()
                }.let { MemberViewHolder(it) }
            }
        }
        // The click listeners and TouchGestureListener read this tag back to find the holder's
        // current position.
        holder.itemView.tag = holder

        if (isFocusInteractionEnabled) {
            val context = holder.itemView.context
            val gestureListener = TouchGestureListener(holder, this)
            val gestureDetector = GestureDetector(context, gestureListener)
            // In focus mode the detector takes the place of the click and long-click listeners,
            // which adds double tap support.
            holder.itemView.setOnTouchListener(GestureTouchListener(gestureDetector))
        } else {
            holder.itemView.setOnClickListener(clickListener)
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(longClickListener)
            }
        }

        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Document tiles have no playback, so only member holders are resumed.
        val memberViewHolder: MemberViewHolder = holder as? MemberViewHolder ?: return
        memberViewHolder.updatePlayback()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val memberViewHolder: MemberViewHolder = holder as? MemberViewHolder ?: return
        memberViewHolder.pause2()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isNodeBucketEnabled) {
            // When no node exists at the position, the holder keeps whatever it showed before.
            val memberNode: MemberNode = memberNodeManager?.getNodeAt(position) ?: return
            if (holder is MemberViewHolder) {
                holder.bindMember(memberNode)
            } else if (holder is DocViewHolder) {
                holder.bindDoc(memberNode)
            }
        }else{
            val node = items.getOrNull(position) ?: return
            if (holder is MemberViewHolder) {
                holder.bindMember(node)
            } else if (holder is DocViewHolder) {
                holder.bindDoc(node)
            }
        }
    }

    /**
     * Payloads are ignored, so every partial update becomes a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        // A missing manager counts as an empty gallery.
        return if (!isNodeBucketEnabled) items.size else memberNodeManager?.size() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        if(!isNodeBucketEnabled){
            // Unlike onBindViewHolder's getOrNull, direct indexing throws when the position is
            // past the end of items.
            val data = items[position]
            return when {
                data is CollaborativeNode -> VIEW_TYPE_COLLABORATIVE_DOC
                else -> VIEW_TYPE_MEMBER
            }
        }
        val memberNode = memberNodeManager?.getNodeAt(position)
        if (memberNode is CollaborativeNode) {
            return VIEW_TYPE_COLLABORATIVE_DOC
        }
        return VIEW_TYPE_MEMBER
    }

    override fun getItemId(position: Int): Long {
        if(!isNodeBucketEnabled){
            return items[position].hashCode().toLong()
        }
        // A missing manager or node yields id 0.
        return memberNodeManager?.getNodeAt(position)?.hashCode()?.toLong() ?: 0
    }

    inner class MemberViewHolder(private val memberView: SpeakerGalleryMemberView) : RecyclerView.ViewHolder(memberView.rootView) {
        fun pause2() {
            (memberView as ISuspendable).pause(null)
        }

        fun updatePlayback() {
            // isAttached is the adapter's active flag, so a tile entering the window of an
            // inactive gallery stays paused.
            if (isAttached) {
                (memberView as ISuspendable).resume(null)
            } else {
                (memberView as ISuspendable).pause(null)
            }
        }

        fun bindMember(memberNode: MemberNode) {
            memberView.setMemberNode(memberNode)
        }
    }

    inner class DocViewHolder(private val docView: DocItemView) : RecyclerView.ViewHolder(docView.rootView) {
        fun bindDoc(docNode: MemberNode) {
            // A node that is not collaborative is skipped, and the view keeps its old content.
            if (docNode is CollaborativeNode) {
                docView.bindNode(docNode)
            }
        }
    }

    class TouchGestureListener(private val holder: RecyclerView.ViewHolder,
                               private val adapter: MoziVideoConfRunningSpeakerModeGalleryAdapterV2) :
        GestureDetector.SimpleOnGestureListener() {

        private fun getPosition(): Int {
            return (holder.itemView.tag as RecyclerView.ViewHolder).adapterPosition
        }

        /**
         * The confirmed callback waits out the double-tap timeout, so one tap never triggers both
         * the click and the double-click callbacks.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            adapter.itemClickListener?.onItemClick(holder.itemView, getPosition())
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            adapter.itemClickListener?.onItemDoubleClick(holder.itemView, getPosition())
            return true
        }

        /**
         * A long press reports the position but does not stop a later tap from being detected
         * separately.
         */
        override fun onLongPress(e: MotionEvent) {
            adapter.itemClickListener?.onItemLongClick(holder.itemView, getPosition())
        }

        /**
         * Claiming the down event is what lets the detector receive the rest of the gesture.
         * Returning false would drop taps and long presses.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }

    // Forwards the item view's touch events to the gesture detector
    class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }
    }

    companion object {
        /**
         * These ids are returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val VIEW_TYPE_MEMBER = 1
        private const val VIEW_TYPE_COLLABORATIVE_DOC = 2
    }
}
