// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the slash-command module, registered by its id.
package com.dingtalk.nest.slash_command;

import java.util.HashSet;
import java.util.Set;

public final class NestCommandModule {

    private static final Set<String> MODULES = new HashSet<>();

    private NestCommandModule() {
    }

    public static synchronized void registerModule(String moduleId) {
        MODULES.add(moduleId);
    }

    public static synchronized boolean isRegistered(String moduleId) {
        return MODULES.contains(moduleId);
    }
}
