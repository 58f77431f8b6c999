package com.alibaba.android.rimet.realm.interfaces;

/**
 * The panel in which the user picks the org whose realm is shown.
 */
public interface IOrgSelectPanel {
}
