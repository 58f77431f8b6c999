// Stand-in for the IM engine's aggregation table row (one message of an aggregated entrance).
package com.alibaba.wukong.im.aggregation;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = "aggregation_msg")
public class MsgAggregationDBEntry extends BaseTableEntry {

    @DBColumn(name = "aggregationId", sort = 1, indexName = "idx_msg_aggregation_id")
    public String aggregationId;

    @DBColumn(name = "cid", sort = 2)
    public String cid;

    @DBColumn(name = "mid", sort = 3, unique = true)
    public long mid;

    @DBColumn(name = "msgCreateAt", sort = 4)
    public long messageCreateAt;

    @DBColumn(name = "gap", sort = 5)
    public int gapMode;
}
