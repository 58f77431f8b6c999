package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** A group type ("internalGroup", "externalGroup", "individuGroup") and its scene templates. */
public class SceneGroupCategoryV2Object implements Serializable {
    public String type;
    public String name;
    public List<SceneGroupTemplateV2Object> recommendedTemplates;
}
