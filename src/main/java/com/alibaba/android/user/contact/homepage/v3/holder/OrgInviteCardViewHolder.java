package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** An organisation's invitation card; no model of the list fills it here. */
public class OrgInviteCardViewHolder extends BaseViewHolder {

    public OrgInviteCardViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_empty_row;
    }
}
