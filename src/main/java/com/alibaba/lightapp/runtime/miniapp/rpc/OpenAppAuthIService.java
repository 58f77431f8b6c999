package com.alibaba.lightapp.runtime.miniapp.rpc;

import unnamed.LoadCallback;

/** Server calls of open-app authorization. */
public interface OpenAppAuthIService {
    /** A message form id for the user in the app; the callback gets it as a String. */
    void getUserAppMsgCode(String miniAppId, int codeType, LoadCallback callback);
}
