package unnamed;

import com.alibaba.android.moziapp.extra.DisplayLayoutManager;

import java.util.List;

/**
 * The layout shown and the members it shows, in order.
 */
public final class DisplayLayoutState {
    public final DisplayLayoutManager.Layout layout;
    public final List<DisplayMember> members;

    public DisplayLayoutState(DisplayLayoutManager.Layout layout, List<DisplayMember> members) {
        this.layout = layout;
        this.members = members;
    }
}
