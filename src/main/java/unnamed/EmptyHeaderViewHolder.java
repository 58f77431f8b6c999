/*
 * Header holder with no behaviour of its own that inflates the empty header layout and passes no
 * callback, so the base class stores a null one.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public final class EmptyHeaderViewHolder extends HeaderViewHolder {
    EmptyHeaderViewHolder(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    @Override
    public final int getLayoutId() {
        return ResourceIds4.LayoutResources.layout_header_empty;
    }
}
