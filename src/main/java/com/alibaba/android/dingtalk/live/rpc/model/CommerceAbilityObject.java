package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.CommerceAbility;

import java.io.Serializable;

/**
 * What the org's paid plan allows a live: linking the mic, sharing by link, a watermark, and
 * where to buy more. Without the object nothing is limited.
 */
public class CommerceAbilityObject implements Serializable {
    public boolean allowLinkMic;
    public boolean allowLinkShare;
    public boolean allowWaterMask;
    public String commerceJumpUrl;

    public static CommerceAbilityObject fromModel(CommerceAbility model) {
        if (model == null) {
            return null;
        }
        CommerceAbilityObject object = new CommerceAbilityObject();
        object.allowLinkMic = Boolean.TRUE.equals(model.allowLinkMic);
        object.allowLinkShare = Boolean.TRUE.equals(model.allowLinkShare);
        object.allowWaterMask = Boolean.TRUE.equals(model.allowWaterMask);
        object.commerceJumpUrl = model.commerceJumpUrl;
        return object;
    }

    public static boolean allowLinkMic(CommerceAbilityObject object) {
        return object == null || object.allowLinkMic;
    }

    public static boolean allowLinkShare(CommerceAbilityObject object) {
        return object == null || object.allowLinkShare;
    }

    public static String commerceJumpUrl(CommerceAbilityObject object) {
        return object == null ? null : object.commerceJumpUrl;
    }
}
