// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the signed-in user as the engine asks about them.
package com.dingtalk.nest.core_plugin;

public interface NestUserService {
    String getUserMainOrgId();

    String getUserMainCorpId();

    void setUserListener(NestUserListener listener);
}
