package com.alibaba.android.dingtalk.live.player.plugin.more;

import java.util.HashMap;
import java.util.Map;

/** The entries of a live page's "more" menu. */
public final class MoreMenu {

    private MoreMenu() {
    }

    /** One entry: its id, the value shown beside it and its extras (such as its red-dot key). */
    public static final class Item {
        public final String id;
        public String value;
        public final Map<String, String> extras = new HashMap<>();

        public Item(String id) {
            this.id = id;
        }

        public Item putExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }
    }
}
