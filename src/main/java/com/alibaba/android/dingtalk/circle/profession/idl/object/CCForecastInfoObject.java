package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;

/** A live broadcast a user has announced: its id, title, start time and page. */
public class CCForecastInfoObject implements Serializable {
    public String liveUuid;
    public String title;
    public long startTime;
    public String url;
}
