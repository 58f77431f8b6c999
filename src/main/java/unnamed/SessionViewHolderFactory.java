/*
 * Picks the row holder for a list view type. Type 4 becomes a category title holder only when
 * categories are shown. Every other case, including type 4 with categories off, becomes a
 * conversation row holder.
 */
package unnamed;

import android.app.Activity;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkim.adapters.SessionItemListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

/** The row holder of a session list view type: 4 is a category's title row, the others conversations. */
public final class SessionViewHolderFactory {
    public static final int TYPE_CATEGORY = 4;

    private SessionViewHolderFactory() {
    }

    public static SessionViewHolder create(int type, Activity activity, AbsListView listView, SessionItemListener listener,
                                           List<DingtalkConversation> items, boolean showCategories) {
        if (type == TYPE_CATEGORY && showCategories) {
            return new CategoryViewHolder(activity, listView, listener, items);
        }
        return new ConversationRowViewHolder(activity, listView, listener, items);
    }
}
