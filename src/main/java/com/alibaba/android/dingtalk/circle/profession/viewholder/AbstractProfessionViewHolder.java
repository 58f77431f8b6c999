package com.alibaba.android.dingtalk.circle.profession.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.viewholder.listener.ICircleViewHolderContext;

import unnamed.ContentWrapper;

/** A row of a circle list, bound to one content. */
public abstract class AbstractProfessionViewHolder extends RecyclerView.ViewHolder {

    protected final ICircleViewHolderContext holderContext;

    public AbstractProfessionViewHolder(View itemView, ICircleViewHolderContext context) {
        super(itemView);
        this.holderContext = context;
    }

    public abstract void bindData(ContentWrapper<ContentObject> wrapper);

    /** The page the row's list belongs to; null without a list context. */
    public String getPageFrom() {
        return holderContext == null ? null : holderContext.getPageFrom();
    }
}
