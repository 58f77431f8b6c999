package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** The group types an org offers, each with its recommended scene templates. */
public class SceneGroupIntelligentEntranceV2Object implements Serializable {
    public List<SceneGroupCategoryV2Object> categories;
}
