package com.alibaba.android.user.idl.services;

import com.selrovel.idl.client.RequestHandler;

/** The contact server's call that makes one of the user's organisations the main one. */
public interface MainOrgChangeIService {
    void changeMainOrg(Long orgId, RequestHandler<Void, Void> handler);
}
