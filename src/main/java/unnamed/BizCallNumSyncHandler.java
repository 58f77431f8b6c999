/*
 * Receives sync items of type 2020 and forwards each non-null one to the conference message center
 * under that type, after acknowledging the whole batch.
 */
package unnamed;

import com.alibaba.android.teleconf.sdk.idl.model.BizCallNumModel;
import com.alibaba.android.teleconf.sdk.observers.ConfMessageCenter;
import com.alibaba.wukong.sync.SyncAck;

import java.util.List;

public final class BizCallNumSyncHandler extends BaseSyncHandler<BizCallNumModel> {

    private int messageType;

    public BizCallNumSyncHandler() {
        super(2020, BizCallNumModel.class);
        messageType = 2020;
    }

    @Override
    public final void onReceived(List<BizCallNumModel> list, SyncAck syncAck) {
        syncAck.success();
        if (list != null) {
            for (BizCallNumModel bizCallNumModel : list) {
                // A null entry is skipped and the loop goes on with the rest; a null or empty list
                // dispatches nothing.
                if (bizCallNumModel != null) {
                    ConfMessageCenter.getInstance().dispatchMessage(messageType, bizCallNumModel);
                }
            }
        }
    }
}
