package com.alibaba.android.user.contact.adapters.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the contact pages: binds its data, then finds its views in its content view. */
public abstract class ContactBaseViewHolder<T> extends RecyclerView.ViewHolder {

    public final View contentView;

    public ContactBaseViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
    }

    public abstract void bindData(T data);

    public abstract void initView(View itemView);
}
