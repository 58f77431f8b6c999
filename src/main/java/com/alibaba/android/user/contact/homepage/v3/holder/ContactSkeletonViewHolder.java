/*
 * Holder for the placeholder rows; it finds no views and binds nothing, and only names its layout,
 * the same empty row that several other holders here use.
 */
package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;

import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.R;

/** A placeholder row while the contacts load. */
public class ContactSkeletonViewHolder extends BaseViewHolder {

    public ContactSkeletonViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        // Used by the list when it inflates a row of this kind.
        return R.layout.user_contact_home_empty_row;
    }
}
