package com.alibaba.android.teleconf.mozi.biz.guide;

/**
 * A button of the alert: its name, the link it opens (none closes the alert) and its style.
 */
public class PrivilegeActionAlertButton {
    private final String name;
    private final String schema;
    private final Integer style;

    public PrivilegeActionAlertButton(String name, String schema, Integer style) {
        this.name = name;
        this.schema = schema;
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public String getSchema() {
        return schema;
    }

    public Integer getStyle() {
        return style;
    }
}
