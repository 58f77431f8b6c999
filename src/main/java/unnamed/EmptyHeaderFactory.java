/*
 * Header factory that ignores the requested type and callback and always returns a new empty
 * placeholder holder; HeaderManager's constructor uses it to add the list's first header view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.user.manager.header.HeaderType;

public final class EmptyHeaderFactory extends HeaderViewFactory {
    @Override
    public final HeaderViewHolder createHeader(Activity activity, ViewGroup viewGroup, HeaderType headerType, HeaderCallback contactViewHolder) {
        return new EmptyHeaderViewHolder(activity, viewGroup);
    }
}
