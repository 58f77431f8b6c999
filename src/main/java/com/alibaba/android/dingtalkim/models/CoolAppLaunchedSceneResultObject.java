package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** What the user must accept before cool apps are installed: protocols and scopes (names). */
public class CoolAppLaunchedSceneResultObject implements Serializable {
    public List<String> protocolModelList;
    public List<String> authorizedScopeList;
}
