package unnamed;

import android.view.View;

/** Finds a child view by id; null for no root or no such view. */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }
}
