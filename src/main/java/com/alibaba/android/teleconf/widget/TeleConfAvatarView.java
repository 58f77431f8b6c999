/*
 * The ImageView subclass adds only the two constructors, so it draws and behaves like ImageView
 * and can be named in layouts.
 */
package com.alibaba.android.teleconf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A member's avatar in a meeting's item. */
public class TeleConfAvatarView extends ImageView {
    public TeleConfAvatarView(Context context) {
        super(context);
    }

    public TeleConfAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
