/*
 * Shows a flat list of schedule items whose row types, holder creation and binding are all decided
 * outside the adapter. Each item gives its own view type. The registry's creatorMap builds the
 * holder for that type, falling back to NullViewHolder. Binding goes through a binder slot loaded
 * by PluginLoader from the registry's rawConfig. Start and stop are passed on to visible
 * IStoppable holders, and holders attached while started are started as they appear.
 */
package com.alibaba.android.teleplugin.home.video

import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.teleconf.moban.interfaces.IStartContext
import com.alibaba.android.teleconf.moban.interfaces.IStopContext
import com.alibaba.android.teleconf.moban.interfaces.IStoppable
import com.alibaba.android.teleplugin.base.interfaces.IRecyclerViewHolderBinder
import com.alibaba.android.teleplugin.base.interfaces.IRecyclerViewHolderCreator
import com.alibaba.android.teleplugin.home.video.recycler.viewholder.NullViewHolder

import unnamed.AvScheduleListItem
import unnamed.AvScheduleListViewHolderManager
import unnamed.PluginLoader

class ScheduleConfListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IStoppable {
    var items: List<AvScheduleListItem> = emptyList()
    private var recyclerView: RecyclerView? = null
    /**
     * Supplies both the creator map keyed by view type and the config that the binder slot is
     * loaded from.
     */
    private var viewHolderRegistry = AvScheduleListViewHolderManager()
    var activity: Activity? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private var started = false
    /**
     * Stores the state before the null check, so a start issued while detached still takes effect
     * for holders attached later.
     */
    private fun dispatchStartStop(start: Boolean) {
        started = start
        val recyclerView = recyclerView ?: return
        val count = recyclerView.childCount
        for (i in 0 until count) {
            if (start) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                if (holder is IStoppable) {
                    (holder as IStoppable).start(null)
                }
            } else {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                if (holder is IStoppable) {
                    (holder as IStoppable).stop(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolderCreatorMap = viewHolderRegistry.creatorMap
        // A null map or a view type with no creator yields a NullViewHolder rather than failing.
        return (viewHolderCreatorMap?.get(viewType)?.create(IRecyclerViewHolderCreator.CreatorParams(parent))
                ?: NullViewHolder(parent))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolderManager: AvScheduleListViewHolderManager = viewHolderRegistry
        val data: AvScheduleListItem = items[position]
        val _config = viewHolderManager.rawConfig
        // The binder is looked up again on every bind. If the slot yields null, the holder is left
        // unbound.
        val binder: IRecyclerViewHolderBinder? = PluginLoader.loadSlot(
                _config,
                "viewHolderBinder", viewHolderManager, "", IRecyclerViewHolderBinder::class.java, false)
        binder?.bind(holder, data)
    }

    override fun start(startContext: IStartContext?) {
        dispatchStartStop(true)
    }

    override fun stop(stopContext: IStopContext?) {
        dispatchStartStop(false)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (started && holder is IStoppable) {
            (holder as IStoppable).start(null)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops on detach regardless of the started flag, matching the home list adapter.
        if (holder is IStoppable) {
            (holder as IStoppable).stop(null)
        }
    }
}
