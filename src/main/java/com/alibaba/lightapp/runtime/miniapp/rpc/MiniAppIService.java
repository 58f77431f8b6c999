package com.alibaba.lightapp.runtime.miniapp.rpc;

import unnamed.LoadCallback;

/** Server calls about mini apps. */
public interface MiniAppIService {
    /** The app's public info; the callback gets a MiniAppModel. */
    void getMiniAppOpenInfo(String miniAppId, LoadCallback callback);
}
