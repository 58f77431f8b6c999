package com.alibaba.android.dingtalkim.views.immerse;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

/** A sheet that shows a page over the activity: shown for a page's uri, then closed. */
public interface IImmerseContainer {
    void show(FragmentActivity activity, Uri uri);

    void close();
}
