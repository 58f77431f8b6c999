// Stand-in for the Doraemon image load request (URL, flags, list the view sits in).
package com.alibaba.doraemon.image;

import android.widget.AbsListView;

public class ImageDrawableRequest {
    public final String url;
    public final int flags;
    public final AbsListView listView;
    public boolean isClearDrawable;
    public boolean isHugePic;

    public ImageDrawableRequest(String url, int flags, AbsListView listView) {
        this.url = url;
        this.flags = flags;
        this.listView = listView;
    }
}
