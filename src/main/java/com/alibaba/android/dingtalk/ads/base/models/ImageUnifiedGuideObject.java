package com.alibaba.android.dingtalk.ads.base.models;

import java.util.Map;

/** An image guide served by an ad slot: the image, the page it opens and its tracking extras. */
public class ImageUnifiedGuideObject {

    public String mediaId;
    public String actUrl;
    public Map<String, String> extension;
}
