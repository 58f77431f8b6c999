// Stands in for the mini-app engine (ariver): parses an installed package ahead of its launch;
// the stand-in keeps which apps were parsed.
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PackageParseUtils {
    private static final Set<String> PARSED = ConcurrentHashMap.newKeySet();

    private PackageParseUtils() {
    }

    public static void preParsePackage(AppModel appModel) {
        if (appModel != null && appModel.getAppId() != null) {
            PARSED.add(appModel.getAppId());
        }
    }

    public static boolean isParsed(String appId) {
        return PARSED.contains(appId);
    }
}
