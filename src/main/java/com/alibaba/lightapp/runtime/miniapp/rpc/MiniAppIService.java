package com.alibaba.lightapp.runtime.miniapp.rpc;

import unnamed.LoadCallback;

/** Server calls about mini apps. */
public interface MiniAppIService {
    /** The app's public info; the callback gets a MiniAppModel. */
    void getMiniAppOpenInfo(String miniAppId, LoadCallback callback);

    /** A page of the user's apps from offset; the callback gets a List of MiniAppListItemModel. */
    void listMyApps(int offset, int size, LoadCallback callback);

    /** The apps of a conversation; the callback gets a List of MiniAppListItemModel. */
    void listConversationApps(String conversationId, LoadCallback callback);
}
