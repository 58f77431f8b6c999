package com.alibaba.android.dingtalkim.context.strategy;

import com.alibaba.android.dingtalkim.context.SceneContextType;

/** One place scene data is looked up in: answers its JSON text, or null when it has none. */
public interface DataStrategy {
    String getData(SceneContextType type, String code);
}
