package com.alibaba.android.portal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The task island's drop area that a screen hosts.
 */
public abstract class BasePortalBucketView extends FrameLayout {
    public BasePortalBucketView(Context context) {
        super(context);
    }
}
