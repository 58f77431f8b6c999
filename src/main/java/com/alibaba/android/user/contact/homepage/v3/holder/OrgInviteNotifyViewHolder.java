package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** The notice of organisations that invited the user; no model of the list fills it here. */
public class OrgInviteNotifyViewHolder extends BaseViewHolder {

    public OrgInviteNotifyViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_empty_row;
    }
}
