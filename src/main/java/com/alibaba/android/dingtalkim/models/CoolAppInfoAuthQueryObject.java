package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/** A cool app to install, asked about for the authorisations it needs. */
public class CoolAppInfoAuthQueryObject implements Serializable {
    public String coolAppCode;
    public String openMode;
}
