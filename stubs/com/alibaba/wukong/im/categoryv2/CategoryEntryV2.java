// Stand-in for the IM engine's conversation category table row.
package com.alibaba.wukong.im.categoryv2;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = "tb_category_v2")
public class CategoryEntryV2 extends BaseTableEntry {

    @DBColumn(name = "category_id", sort = 1, unique = true)
    public long categoryId;

    @DBColumn(name = "title", sort = 2)
    public String title;

    @DBColumn(name = "create_time", sort = 3)
    public long createTime;

    @DBColumn(name = "modified_time", sort = 4)
    public long modifiedTime;

    @DBColumn(name = "sort_index", sort = 5)
    public int index;

    @DBColumn(name = "too_long_2_sync", sort = 6)
    public int tooLong2Sync;

    @DBColumn(name = "conversation_count", sort = 7)
    public int conversationCount;

    @DBColumn(name = "type", sort = 8)
    public int type;

    @DBColumn(name = "status", sort = 9)
    public int status;

    @DBColumn(name = "permission", sort = 10)
    public int permission;
}
