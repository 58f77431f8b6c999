package com.alibaba.android.user.contact.homepage.v3.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.user.contact.homepage.v3.model.BaseHomeViewModel;

/** A row of the contact home list: it finds its views once and shows each model it is bound to. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /** The list the row is in; set on each bind. */
    public IAdapter adapter;
    /** The colour scheme of the organisation rows; set on each bind. */
    public int orgColor;

    public BaseViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public void initViews(View itemView) {
    }

    public void bindData(Object data) {
    }

    public final void bind(BaseHomeViewModel model) {
        bindData(model);
    }

    /** Shows the picture at the address in the avatar view, which screen readers name by it. */
    protected void contentDesc(AvatarImageView avatarView, String avatar) {
        avatarView.showAvatar(null, avatar);
        avatarView.setContentDescription(avatar);
    }
}
