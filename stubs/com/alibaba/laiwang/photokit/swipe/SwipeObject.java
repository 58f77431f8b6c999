// Stand-in for the photo kit's swipe-browsed media item.
package com.alibaba.laiwang.photokit.swipe;

import java.io.Serializable;

public class SwipeObject implements Serializable {
    public String url;
    public int width;
    public int height;
}
