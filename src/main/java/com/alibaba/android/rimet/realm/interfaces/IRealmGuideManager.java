package com.alibaba.android.rimet.realm.interfaces;

/**
 * Shows the realm's guides.
 */
public interface IRealmGuideManager {
}
