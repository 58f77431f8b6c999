/*
 * Item view factory that creates MoziMemberItemView instances with view type 9 and span size 0.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.moziapp.ui.MoziMemberItemView;

public final class MemberItemViewFactory extends ItemViewFactory {
    @Override
    public Object createView(Context context) {
        return new MoziMemberItemView(context);
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
