/*
 * Base RecyclerView adapter for gallery member tiles. It reads its rows either from its own items
 * list or from a MemberNodeManager, chosen in initView by a session gray flag. initView must run
 * before anything reads mInitContext, and it also decides whether a stream-load helper is created
 * and whether tap handling stays. Subclasses build the tiles, use clickListener, and read the
 * attached flag and the options set here.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.ActivityUtils
import unnamed.ConfGrayUtils
import unnamed.MemberNode
import unnamed.SessionGrayFlags
import unnamed.StreamOptions

/**
 * 画廊的基础类
 */
abstract class VideoConfGalleryBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions are adapter positions taken from the tile's holder when the event fires.
     */
    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
        fun onItemDoubleClick(itemView: View, position: Int)
        fun onItemLongClick(itemView: View, position: Int)
    }

    var itemClickListener: OnItemClickListener? = null
    /**
     * Set only by initView; reading it earlier throws.
     */
    protected lateinit var mInitContext: AbstractTeleConfView.InitContext

    var memberNodeManager: MemberNodeManager? = null
    protected var isAttached: Boolean = false
    protected var longClickListener: View.OnLongClickListener? = null

    /**
     * 是否由 MemberNodeManager 提供数据
     */
    protected var isNodeBucketEnabled = false
        /**
         * Defaults to false, so before initView the adapter counts and identifies rows from items.
         */
        private set

    protected var streamOptions: StreamOptions? = null
        private set
    protected var isFocusInteractionEnabled: Boolean = false
        private set

    init {
        // Stable ids let RecyclerView match rows across updates; getItemId supplies them from each
        // node's hashCode.
        setHasStableIds(true)
    }

    var items: MutableList<MemberNode> = ArrayList()

    open fun initView(initContext: AbstractTeleConfView.InitContext) {
        mInitContext = initContext
        isNodeBucketEnabled = SessionGrayFlags.isMemberNodeBucketEnabled(initContext.confSession)
        isFocusInteractionEnabled = ConfGrayUtils.isFocusInteractionEnabled(initContext.confSession)
        // Focus interaction turns off the plain tap listener created at construction.
        if (isFocusInteractionEnabled) {
            clickListener = null
        }

        val parent = initContext.parent
        // Stream options need the RecyclerView itself as parent, and are built only when the
        // session's load-strategy flag is on.
        if (parent is RecyclerView
            && SessionGrayFlags.isStreamLoadStrategyEnabled(initContext.confSession)) {
            streamOptions = StreamOptions(parent)
        }
    }

    open fun setAttached(recyclerView: RecyclerView, isAttached: Boolean) {
        this.isAttached = isAttached
    }

    /**
     * Runs at construction while isFocusInteractionEnabled is still false, so the listener is
     * always created and can only be cleared later by initView.
     */
    protected var clickListener: View.OnClickListener? = if (!isFocusInteractionEnabled)
        object : View.OnClickListener {
            override fun onClick(v: View) {
                // Expects each clickable tile view to hold its ViewHolder in its tag; the cast
                // fails otherwise.
                val holder = v.tag as RecyclerView.ViewHolder
                val position = holder.adapterPosition

                itemClickListener?.onItemClick(v, position)
            }
        } else null

    /** Tiles take the compact layout on a compact screen. */
    protected fun isCompactLayout(): Boolean = ActivityUtils.isCompactLayout()

    override fun getItemCount(): Int {
        // With the node bucket on but no manager set, the gallery shows zero rows.
        return if (!isNodeBucketEnabled) items.size else memberNodeManager?.size() ?: 0
    }

    override fun getItemId(position: Int): Long {
        return if (!isNodeBucketEnabled) {
            items[position].hashCode().toLong()
        } else {
            // A missing manager or node yields id 0.
            memberNodeManager?.getNodeAt(position)?.hashCode()?.toLong() ?: 0L
        }
    }

    companion object
}
