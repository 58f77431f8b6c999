package com.alibaba.android.teleplugin.home.video.recycler.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/** The footer under the last row: "no more". */
class NoMoreFooterViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView) {
    val text: TextView = itemView
}
