package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.List;

/** A user's announced live broadcasts, the one to show first, and the page listing them all. */
public class CCLoadForecastsResponseObject implements Serializable {
    public List<CCForecastInfoObject> forecasts;
    public String selectedLiveUuid;
    public String moreUrl;
}
