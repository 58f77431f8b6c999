package com.alibaba.android.user.contact.homepage.v3.view;

/** The contact home list as its rows see it. */
public interface IAdapter {
    /** Takes the row at the position out of the list. */
    void deleteItem(int position);
}
