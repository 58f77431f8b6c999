package unnamed;

import com.alibaba.android.avbase.barrage.BarrageAdapter;

/** Once the pinned comment is in, the list shows its top. */
final class TopCommentCallback implements BarrageAdapter.DataOperateCallBack {

    private final RecordBarrageFrame frame;

    TopCommentCallback(RecordBarrageFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onAddComplete() {
        if (frame.recyclerView != null) {
            frame.recyclerView.scrollToPosition(0);
        }
    }
}
