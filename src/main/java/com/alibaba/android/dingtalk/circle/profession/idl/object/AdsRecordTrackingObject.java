package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.List;

/** Ad tracking links of one ad event: exposure, click and conversion urls. */
public class AdsRecordTrackingObject implements Serializable {
    public List<String> exposeUrlList;
    public List<String> clickUrlList;
    public List<String> convertUrlList;
}
