package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** An entry row the server adds to the contact home; no model of the list fills it here. */
public class DynamicEntryViewHolder extends BaseViewHolder {

    public DynamicEntryViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_empty_row;
    }
}
