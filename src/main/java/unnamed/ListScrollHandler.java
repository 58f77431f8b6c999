package unnamed;

import android.view.View;
import android.widget.AbsListView;

/** Follows a list's scrolling and reports how far its content has moved up (in pixels, from the top row's place). */
public abstract class ListScrollHandler implements AbsListView.OnScrollListener {

    public abstract void onScrollYChanged(int scrollY);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view == null ? null : view.getChildAt(0);
        if (first == null) {
            return;
        }
        onScrollYChanged(firstVisibleItem * first.getHeight() - first.getTop());
    }
}
