package unnamed;

import android.text.TextUtils;

import com.alibaba.android.avbase.base.notify.IDataChangedListener;
import com.alibaba.android.avbase.powermsg.msg.PowerMessage;

/** Pushed messages of the replay's own room (settings, comments, barrage switch) reach its barrage. */
public final class RecordBarrageFrame$8 implements IDataChangedListener<PowerMessage> {
    final RecordBarrageFrame this$0;

    public RecordBarrageFrame$8(RecordBarrageFrame this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDataChanged(PowerMessage message) {
        if (message != null && TextUtils.equals(message.topic, this$0.roomId)) {
            this$0.handlePowerMessage(message);
        }
    }
}
