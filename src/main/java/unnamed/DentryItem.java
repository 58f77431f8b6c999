package unnamed;

import com.alibaba.dingtalk.cspace.model.CsDentry;

/** One row of a folder list: the entry it shows. */
public class DentryItem {
    public final CsDentry dentry;

    public DentryItem(CsDentry dentry) {
        this.dentry = dentry;
    }
}
