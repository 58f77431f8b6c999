package com.alibaba.android.rimet.extension.dynamic;

import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * Which extension groups each source turns on or off: source -> (group id -> enabled). Saved as
 * JSON, e.g. {"statusMap":{"realm":{"groups":{"g1":false}}}}.
 */
public class ExtensionGroups {

    public static class GroupStatus {
        public Map<String, Boolean> groups = new HashMap<>();
    }

    public Map<String, GroupStatus> statusMap = new HashMap<>();

    /** The groups saved as json; null when it can't be read. */
    public static ExtensionGroups from(String json) {
        return JsonUtils.fromJson(json, ExtensionGroups.class);
    }
}
