package com.alibaba.android.dingtalkim.session.load.notify;

/** Session list page events told to the page's observers. */
public enum Event {
    ON_CREATE
}
