package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.search.widget.BaseGroupSearchFilterView;
import com.alibaba.android.search.widget.filterviewholder.ISearchFilterHolder;

/** The group tab's filter: only groups the user is in, or all groups the search finds. */
public final class GroupSearchFilterHolder implements ISearchFilterHolder<BaseGroupSearchFilterView> {

    private final FilterListener<BaseGroupSearchFilterView> listener;
    /** Only groups the user is in; its filter bar would change it. */
    private final boolean joinedOnly = false;

    public GroupSearchFilterHolder(Activity activity, FilterListener<BaseGroupSearchFilterView> listener) {
        this.listener = listener;
    }

    @Override
    public void fillFilterArgs(Bundle args) {
        args.putBoolean("intent_key_group_filter_joined_only", joinedOnly);
    }
}
