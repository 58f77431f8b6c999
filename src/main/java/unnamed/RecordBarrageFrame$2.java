package unnamed;

import com.alibaba.android.dingtalk.live.barrage.live.BarrageDataConverter;

/** Reads the colours of the replay's barrage rows from the frame's context. */
public final class RecordBarrageFrame$2 implements BarrageDataConverter.IColorProvider {
    final RecordBarrageFrame this$0;

    public RecordBarrageFrame$2(RecordBarrageFrame this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final int getColor(int colorRes) {
        return this.this$0.context.getResources().getColor(colorRes, null);
    }
}
