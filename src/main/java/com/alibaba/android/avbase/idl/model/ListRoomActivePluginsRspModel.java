package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;
import java.util.List;

/** The plugins of a room that are on, by name. */
public class ListRoomActivePluginsRspModel implements Serializable {
    public List<String> pluginNames;
}
