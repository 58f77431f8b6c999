package com.alibaba.android.dingtalkbase.filescan;

import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

/**
 * One rule of the storage cleanup: the folder it looks in (node), its config name and id, which
 * paths it takes (isMatch, or its name matcher), and what is done with them (ret).
 */
public interface IPathConfig {

    int getRet();

    String getNode();

    String getConfig();

    boolean isMatch(String param);

    int getId();

    INameMatcher getMatcher();
}
