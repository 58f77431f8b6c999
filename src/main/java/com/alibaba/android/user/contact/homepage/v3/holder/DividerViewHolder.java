package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** A gap between sections of the contact home list. */
public class DividerViewHolder extends BaseViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_divider;
    }
}
