package com.alibaba.alimei.idl.service;

import com.alibaba.wukong.Callback;

/** The mail server's account calls. */
public interface CMailIService {
    /** Binds the (encrypted) mail account to the signed-in user. */
    void bind(String orgId, String account, String password, String server, String extension, Callback<Boolean> callback);
}
