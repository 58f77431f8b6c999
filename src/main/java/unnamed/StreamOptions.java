package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The scroll state of a gallery list: its tiles load video only while the list rests (scrolling
 * is any state other than idle).
 */
public class StreamOptions extends ScrollStateObserver<RecyclerView> {

    /** Made in attach, which the super constructor calls before this class's fields are set. */
    private RecyclerView.OnScrollListener listener;

    public StreamOptions(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public boolean isScrolling() {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void attach(View target) {
        scrollState = RecyclerView.SCROLL_STATE_IDLE;
        if (listener == null) {
            listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                }
            };
        }
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(listener);
        }
    }

    @Override
    public void detach(View target) {
        scrollState = RecyclerView.SCROLL_STATE_IDLE;
        if (target instanceof RecyclerView && listener != null) {
            ((RecyclerView) target).removeOnScrollListener(listener);
        }
    }
}
