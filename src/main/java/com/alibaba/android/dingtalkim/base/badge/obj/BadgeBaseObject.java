package com.alibaba.android.dingtalkim.base.badge.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A badge of the app's entrances: the source it counts for (one badge per source key), the slots
 * that show it, its number and style, and the org it belongs to (0 for any).
 */
public class BadgeBaseObject implements Serializable {

    public enum Style {
        DOT, NUM
    }

    protected String sourceKey;
    protected List<String> slotKeys = new ArrayList<>();
    protected int number;
    protected Style style = Style.DOT;
    protected long orgId;

    public String getSourceKey() {
        return sourceKey;
    }

    public List<String> getSlotKeys() {
        return slotKeys;
    }

    public int getNumber() {
        return number;
    }

    public Style getStyle() {
        return style;
    }

    public long getOrgId() {
        return orgId;
    }

    /** Badges are the same badge when they count for the same source. */
    @Override
    public boolean equals(Object o) {
        return o instanceof BadgeBaseObject && sourceKey != null && sourceKey.equals(((BadgeBaseObject) o).sourceKey);
    }

    @Override
    public int hashCode() {
        return sourceKey == null ? 0 : sourceKey.hashCode();
    }
}
