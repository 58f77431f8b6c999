package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** Asks what the user must accept before the cool apps are installed. */
public class CoolAppAuthQueryObject implements Serializable {
    public List<CoolAppInfoAuthQueryObject> coolAppInfoList;
}
