package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** A row of a kind the contact home list does not know: shown empty. */
public class InvalidViewHolder extends BaseViewHolder {

    public InvalidViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_empty_row;
    }
}
