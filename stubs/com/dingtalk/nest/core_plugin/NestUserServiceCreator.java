// Stand-in for the Nest engine SDK (a native engine; no engine runs here): makes the user service of the engine.
package com.dingtalk.nest.core_plugin;

public interface NestUserServiceCreator {
    NestUserService createUserService();

    void removeUserService(NestUserService service);
}
