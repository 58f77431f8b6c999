package com.alibaba.android.teleconf.moban.interfaces;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * A screen that knows the conference session it shows.
 */
public interface IConfSessionProvider {
    IConfSession getConfSession();
}
