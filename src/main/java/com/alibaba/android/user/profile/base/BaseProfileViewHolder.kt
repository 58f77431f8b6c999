/*
 * Base holder that registers itself as the item view's click listener and sends those clicks to an
 * empty onClick for subclasses to override.
 */
package com.alibaba.android.user.profile.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 个人信息ViewHolder基类
 */
abstract class BaseProfileViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    init {
        // 默认情况下ViewHolder设置整个视图为点击事件
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // 需要时直接覆盖此方法
    }
}
