package com.alibaba.android.dingtalk.live.plugins.define;

/** How a live shows its users' names in its lists (the host may hand one in; none shows the nick). */
public interface LiveUserNameDisplayPlugin {
}
