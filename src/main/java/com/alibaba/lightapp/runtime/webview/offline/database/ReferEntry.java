package com.alibaba.lightapp.runtime.webview.offline.database;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import unnamed.ReferObject;

/** Row of tb_offline_refer_map: an offline page's url, the mini app it came from, and when. */
@DBTable(name = ReferEntry.TABLE_NAME)
public class ReferEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_offline_refer_map";

    @DBColumn(name = "url", nullable = false, unique = true, sort = 1)
    public String url;

    @DBColumn(name = "mini_app_id", sort = 2)
    public String miniAppId;

    @DBColumn(name = "time", sort = 3)
    public long time;

    /** The row of a refer; null for none. */
    public static ReferEntry toDatabaseEntry(ReferObject refer) {
        if (refer == null) {
            return null;
        }
        ReferEntry entry = new ReferEntry();
        entry.url = refer.url;
        entry.miniAppId = refer.miniAppId;
        entry.time = refer.time;
        return entry;
    }
}
