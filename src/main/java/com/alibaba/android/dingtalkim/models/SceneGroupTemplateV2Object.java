package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/** A scene template of groups: its code and name, and whether it is its type's default. */
public class SceneGroupTemplateV2Object implements Serializable {
    public String sceneGroupCode;
    public String sceneGroupName;
    public boolean isDefaultForGroupType;
}
