/*
 * A bare FrameLayout in the IDockDrawerView role, built from a context alone, with no children,
 * attributes or behaviour of its own.
 */
package com.alibaba.android.rimet.realm.appdock.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.android.rimet.realm.view.IDockDrawerView;

/** The drawer of the realm's app dock. */
public class AppDockDrawerView extends FrameLayout implements IDockDrawerView {

    public AppDockDrawerView(Context context) {
        super(context);
    }
}
