package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** When a replay's barrage list comes to rest at its end, the next page of messages and comments loads. */
public final class RecordBarrageFrame$1 extends RecyclerView.OnScrollListener {
    final RecordBarrageFrame this$0;

    public RecordBarrageFrame$1(RecordBarrageFrame this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            this$0.loadMessages();
            this$0.loadComments();
        }
    }
}
