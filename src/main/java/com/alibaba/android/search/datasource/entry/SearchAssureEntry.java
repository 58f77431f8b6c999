package com.alibaba.android.search.datasource.entry;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/** Row of a picked result kept for a keyword: the keyword, the result's id, the last click time, the result's kind. */
@DBTable(name = SearchAssureEntry.TABLE_NAME)
public class SearchAssureEntry extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_search_assure";
    public static final String KEYWORD = "keyword";
    public static final String SEARCH_ID = "search_id";
    public static final String CLICK_AT_MILLS = "click_at_mills";
    public static final String TYPE = "type";

    @DBColumn(name = KEYWORD, indexName = "idx_tbsa_keyword", nullable = false, sort = 1)
    public String keyword;

    @DBColumn(name = SEARCH_ID, nullable = false, sort = 2)
    public String searchId;

    @DBColumn(name = CLICK_AT_MILLS, sort = 3)
    public long clickAtMills;

    /** The result's kind as the server numbers it (1 contact, 2 group, 3 function). */
    @DBColumn(name = TYPE, sort = 4)
    public int type;
}
