package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Readies a list nested in a chat row: it takes the row's height and does not scroll on its own. */
public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    public static void setup(Context context, RecyclerView recyclerView) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
