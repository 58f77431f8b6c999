// Stand-in for the Nest engine SDK (a native engine; no engine runs here): makes the link service of the engine.
package com.dingtalk.nest.core_plugin;

public interface SchemeCreator {
    NestSchemeService createSchemeService();

    void removeSchemeService(NestSchemeService service);
}
