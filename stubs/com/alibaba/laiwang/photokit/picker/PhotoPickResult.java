// Stand-in for the photo kit's picked photo or video.
package com.alibaba.laiwang.photokit.picker;

import java.io.Serializable;

public class PhotoPickResult implements Serializable {
    public String originUrl;
    public String thumbnailUrl;
    public Object extension;
}
