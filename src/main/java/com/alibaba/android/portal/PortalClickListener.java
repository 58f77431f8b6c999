package com.alibaba.android.portal;

import unnamed.PortalItem;

/**
 * Told when an entry of the listener's portal type is tapped in the task island.
 */
public interface PortalClickListener {
    void onPortalClick(PortalItem item);
}
