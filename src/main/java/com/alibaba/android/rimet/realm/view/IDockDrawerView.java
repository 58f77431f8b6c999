package com.alibaba.android.rimet.realm.view;

/**
 * The realm's dock drawer view.
 */
public interface IDockDrawerView {
}
