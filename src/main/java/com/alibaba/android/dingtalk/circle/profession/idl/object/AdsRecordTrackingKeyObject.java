package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;

/** Keys into a post's ad tracking map, by event. */
public class AdsRecordTrackingKeyObject implements Serializable {
    public String exposeKey;
    public String clickKey;
    public String uninterestedConvertKey;
}
