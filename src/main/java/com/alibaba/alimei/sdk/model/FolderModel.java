package com.alibaba.alimei.sdk.model;

import java.io.Serializable;

/** A mail folder: its server id, name and type (inbox, sent ...). */
public class FolderModel implements Serializable {
    public String serverId;
    public String name;
    public int type;
}
