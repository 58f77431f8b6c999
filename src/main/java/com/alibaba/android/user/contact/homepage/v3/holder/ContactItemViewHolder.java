package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** A contact row (with its bottom divider); no model of the list fills it here. */
public class ContactItemViewHolder extends BaseViewHolder {

    public ContactItemViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_contact_row;
    }
}
