package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** The title over the contact rows; no model of the list fills it here. */
public class ContactTitleViewHolder extends BaseViewHolder {

    public ContactTitleViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_empty_row;
    }
}
