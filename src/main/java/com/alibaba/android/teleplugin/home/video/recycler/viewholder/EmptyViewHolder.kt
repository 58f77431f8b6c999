package com.alibaba.android.teleplugin.home.video.recycler.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** The row of an empty schedule list; the binder styles its empty view. */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
