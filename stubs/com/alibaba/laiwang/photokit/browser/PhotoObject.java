// Stand-in for the photo kit's browsed photo.
package com.alibaba.laiwang.photokit.browser;

import java.io.Serializable;
import java.util.Map;

public class PhotoObject implements Serializable {
    public String url;
    public String smallUrl;
    public int picFlag;
    public Map<String, String> extension;
}
