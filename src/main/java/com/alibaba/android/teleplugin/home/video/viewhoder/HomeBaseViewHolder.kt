package com.alibaba.android.teleplugin.home.video.viewhoder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the meetings home list. Taps and long presses on the whole row go to
 * [onItemClickListener]; [bind] hands the row's data to [onBind].
 */
abstract class HomeBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField var onItemClickListener: OnItemClickListener? = null

    init {
        itemView.setOnClickListener { onItemClickListener?.onItemClick(it, this) }
        itemView.setOnLongClickListener { onItemClickListener?.onItemLongClick(it, this) ?: false }
    }

    fun bind(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        onBind(data as T)
    }

    protected abstract fun onBind(data: T)
}
