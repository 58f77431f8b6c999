package com.alibaba.lightapp.runtime.model;

/** A mini app in a list: its id, name, icon and description. */
public class MiniAppListItemModel {
    public String miniAppId;
    public String name;
    public String icon;
    public String desc;
}
