package com.alibaba.android.calendar.data.idl.model;

/** A calendar folder: its id, name and colour ("#RRGGBB"). */
public class FolderBaseModel {
    public String folderId;
    public String name;
    public String color;
}
