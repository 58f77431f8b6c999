package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.search.base.IMsgSearchFilterView;
import com.alibaba.android.search.widget.filterviewholder.ISearchFilterHolder;

/** The message tab's filter: the conversation searched in, from the launch arguments or chosen. */
public final class MsgSearchFilterHolder implements ISearchFilterHolder<IMsgSearchFilterView> {

    private final FilterListener<IMsgSearchFilterView> listener;
    private final String conversationId;

    public MsgSearchFilterHolder(Activity activity, Bundle arguments, FilterListener<IMsgSearchFilterView> listener) {
        this.listener = listener;
        this.conversationId = arguments == null ? null : arguments.getString("conversation_id");
    }

    @Override
    public void fillFilterArgs(Bundle args) {
        args.putString("conversation_id", conversationId);
    }
}
