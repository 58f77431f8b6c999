package com.alibaba.android.dingtalkim.context;

/** Kinds of scene data: a chat's group tags (keyed by the chat), one group tag (keyed by its code). */
public enum SceneContextType {
    GROUP_TAG,
    GROUP_TAG_V2
}
