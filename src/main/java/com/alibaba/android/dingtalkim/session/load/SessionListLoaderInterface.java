package com.alibaba.android.dingtalkim.session.load;

/** A home tab's own session list loader, when a plugin serves one. */
public interface SessionListLoaderInterface {
}
