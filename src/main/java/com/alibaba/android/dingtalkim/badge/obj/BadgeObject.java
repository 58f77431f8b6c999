/*
 * Turns the server's BadgeModel into the kept badge, reading a missing number, org, version or
 * ability version as 0. Style 1 becomes NUM and anything else, null included, becomes DOT. of
 * builds a badge from stored column values. compareAbilityVersion and canOverride are the checks
 * for whether this app can show a badge and whether it may replace a kept one.
 */
package com.alibaba.android.dingtalkim.badge.obj;

import com.alibaba.android.dingtalkim.badge.rpc.idl.model.BadgeModel;
import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;

import java.util.ArrayList;
import java.util.List;

/** A badge the app keeps (table tb_badge), made from the server's model. */
public class BadgeObject extends BadgeBaseObject {

    /** The ability version of this app: badges that need a higher one are not kept. */
    public static final int ABILITY_VERSION = 1;

    public long version;
    public int abilityVersion;

    public static BadgeObject fromModel(BadgeModel model) {
        if (model == null) {
            return null;
        }
        BadgeObject o = new BadgeObject();
        o.sourceKey = model.sourceKey;
        if (model.slotKeys != null) {
            o.slotKeys = new ArrayList<>(model.slotKeys);
        }
        // Null boxed fields become 0, so a model without a version never beats a kept badge whose
        // version is above 0.
        o.number = model.number == null ? 0 : model.number;
        o.style = model.style != null && model.style == 1 ? Style.NUM : Style.DOT;
        o.orgId = model.orgId == null ? 0 : model.orgId;
        o.version = model.version == null ? 0 : model.version;
        o.abilityVersion = model.abilityVersion == null ? 0 : model.abilityVersion;
        return o;
    }

    public static BadgeObject fromBadge(BadgeModel model) {
        return fromModel(model);
    }

    public static List<BadgeObject> fromList(List<BadgeModel> models) {
        List<BadgeObject> out = new ArrayList<>();
        if (models != null) {
            for (BadgeModel m : models) {
                BadgeObject o = fromModel(m);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    public static BadgeObject of(String sourceKey, List<String> slotKeys, int number, Style style, long orgId, long version) {
        BadgeObject o = new BadgeObject();
        o.sourceKey = sourceKey;
        // Copied, with null turned into an empty list, so a badge built here always has a list for
        // BadgeEntity.fromObject to join.
        o.slotKeys = slotKeys == null ? new ArrayList<String>() : new ArrayList<>(slotKeys);
        o.number = number;
        o.style = style;
        o.orgId = orgId;
        o.version = version;
        return o;
    }

    /** This app can show the badge. */
    public boolean compareAbilityVersion() {
        // A badge needing ability 2 gives 2 <= 1, which is false; a model without abilityVersion
        // counts as 0 and passes.
        return abilityVersion <= ABILITY_VERSION;
    }

    /** A newer version of the same source replaces the kept badge. */
    public boolean canOverride(BadgeObject kept) {
        // Equal versions also override: a kept version 5 gives way to 5 or 6, but not to 4.
        return kept == null || version >= kept.version;
    }
}
