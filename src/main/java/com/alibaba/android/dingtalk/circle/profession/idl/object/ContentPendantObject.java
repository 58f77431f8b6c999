package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.Map;

/** Something hung on a post, such as an ad: its tracking keys and extra data (urls ...). */
public class ContentPendantObject implements Serializable {
    public AdsRecordTrackingKeyObject adsRecordTrackingKey;
    public Map<String, Object> extraInfo;
}
