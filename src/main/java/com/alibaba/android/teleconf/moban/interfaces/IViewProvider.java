package com.alibaba.android.teleconf.moban.interfaces;

import android.view.View;

/**
 * Something that supplies a view to put on a conference screen.
 */
public interface IViewProvider {
    /** The view, or null before it is built. */
    View getView();
}
