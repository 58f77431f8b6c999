/*
 * Maps a BadgeObject to and from one tb_badge row keyed by sourceKey. toObject splits slotKeys on
 * commas and turns style 1 into NUM and anything else into DOT. fromObject joins the slot keys
 * with commas and stores NUM as 1 and DOT as 0.
 */
package com.alibaba.android.dingtalkim.badge.database;

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject;
import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;
import com.alibaba.dingtalk.datarepo.local.db.DbEntity;

import java.util.Arrays;

/** A kept badge (table tb_badge), one row per source key; slot keys joined by commas. */
@DBTable(name = "tb_badge")
public class BadgeEntity extends DbEntity<BadgeObject> {

    @DBColumn(name = "sourceKey", sort = 1, unique = true)
    public String sourceKey;
    @DBColumn(name = "slotKeys", sort = 2)
    public String slotKeys;
    @DBColumn(name = "number", sort = 3)
    public int number;
    @DBColumn(name = "style", sort = 4)
    public int style;
    @DBColumn(name = "orgId", sort = 5)
    public long orgId;
    @DBColumn(name = "version", sort = 6)
    public long version;

    @Override
    public BadgeObject toObject() {
        // A null or empty column gives a null list, which BadgeObject.of turns into an empty one;
        // a,b gives [a, b].
        return BadgeObject.of(sourceKey, slotKeys == null || slotKeys.isEmpty() ? null : Arrays.asList(slotKeys.split(",")),
                number, style == 1 ? BadgeBaseObject.Style.NUM : BadgeBaseObject.Style.DOT, orgId, version);
    }

    @Override
    public void fromObject(BadgeObject o) {
        sourceKey = o.getSourceKey();
        slotKeys = android.text.TextUtils.join(",", o.getSlotKeys());
        number = o.getNumber();
        style = o.getStyle() == BadgeBaseObject.Style.NUM ? 1 : 0;
        orgId = o.getOrgId();
        version = o.version;
    }

    @Override
    public String keyColumn() {
        return "sourceKey";
    }

    @Override
    public String keyValue() {
        return sourceKey;
    }
}
