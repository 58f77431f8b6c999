package unnamed;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/** A row of the group robots table: one robot of one group. */
@DBTable(name = "tb_group_robot")
public class RobotEntry extends BaseTableEntry {

    @DBColumn(name = "cid", sort = 1)
    public String cid;

    @DBColumn(name = "bot_uid", sort = 2)
    public long botUid;

    @DBColumn(name = "name", sort = 3)
    public String name;

    @DBColumn(name = "icon", sort = 4)
    public String icon;
}
