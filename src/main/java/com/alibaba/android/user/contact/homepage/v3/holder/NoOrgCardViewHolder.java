package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** The card shown to a user without organisations; no model of the list fills it here. */
public class NoOrgCardViewHolder extends BaseViewHolder {

    public NoOrgCardViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_empty_row;
    }
}
