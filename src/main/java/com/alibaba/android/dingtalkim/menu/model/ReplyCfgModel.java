package com.alibaba.android.dingtalkim.menu.model;

import java.io.Serializable;
import java.util.List;

/** The reply menu's config: the topic ids of messages that may be replied to. */
public class ReplyCfgModel implements Serializable {
    public List<String> whiteList;
}
