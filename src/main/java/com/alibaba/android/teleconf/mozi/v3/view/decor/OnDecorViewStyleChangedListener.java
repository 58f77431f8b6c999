package com.alibaba.android.teleconf.mozi.v3.view.decor;

/**
 * A part of a member tile's overlay that follows the tile's style (the decor view tells it when
 * the style changes, e.g. a small gallery tile versus the large view).
 */
public interface OnDecorViewStyleChangedListener {
    void onDecorViewStyleChanged(int viewStyle);
}
