package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** A thin line between rows of the contact home list. */
public class DivideLineViewHolder extends BaseViewHolder {

    public DivideLineViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_divide_line;
    }
}
