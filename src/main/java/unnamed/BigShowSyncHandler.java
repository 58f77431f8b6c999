/*
 * Receives sync items of type 2012 and hands each one to the conference message center under that
 * same type, acknowledging the whole batch first.
 */
package unnamed;

import com.alibaba.android.teleconf.sdk.idl.model.BigShowModel;
import com.alibaba.android.teleconf.sdk.observers.ConfMessageCenter;
import com.alibaba.wukong.sync.SyncAck;

import java.util.List;

public final class BigShowSyncHandler extends BaseSyncHandler<BigShowModel> {

    private int messageType;

    public BigShowSyncHandler() {
        super(2012, BigShowModel.class);
        messageType = 2012;
    }

    @Override
    public final void onReceived(List<BigShowModel> list, SyncAck ack) {
        // The batch is acknowledged before the null and empty checks, so a null or empty list is
        // still reported as handled.
        ack.success();
        if (null != list && !list.isEmpty()) {
            for (BigShowModel item : list) {
                ConfMessageCenter.getInstance().dispatchMessage(messageType, item);
            }
        }
    }
}
