/*
 * One-method callback that receives the updated badges, which may be BadgeBaseObject subtypes.
 */
package com.alibaba.android.dingtalkim.base.badge.notify;

import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;

import java.util.List;

/** Hears badges kept anew. */
public interface IBadgeUpdateListener {
    void onUpdate(List<? extends BadgeBaseObject> badges);
}
