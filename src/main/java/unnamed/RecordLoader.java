package unnamed;

import com.alibaba.android.teleconf.operation.ITeleConfRecordDataStore;

/** After new rows came in: reads the business number the rows show again, then redraws them. */
public class RecordLoader {
    private final ITeleConfRecordDataStore store;

    public RecordLoader(ITeleConfRecordDataStore store) {
        this.store = store;
    }

    public void load() {
        store.loadBizInfo();
        store.refreshRecordList();
    }
}
