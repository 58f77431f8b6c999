package com.alibaba.android.dingtalkim.imtools;

import java.io.Serializable;

/** One emotion handed to the forward page to send: its media and name. */
public class EmotionObjectWrapper implements Serializable {
    public String mediaId;
    public String name;
}
