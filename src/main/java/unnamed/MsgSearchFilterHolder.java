package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.search.base.IMsgSearchFilterView;
import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.search.widget.MsgSearchFilterQiyiView2;
import com.alibaba.android.search.widget.filterviewholder.ISearchFilterHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message tab's filter bar (sender, chat, time, muted chats, grouping by chat). A change of
 * filter makes the tab search again; the filters reach the result page through its arguments:
 * "msg_filter_start_time"/"msg_filter_end_time" (ms, 0 for none), "msg_filter_uids",
 * "msg_filter_cids", "msg_filter_mute", "msg_filter_merge", and the bar's identity
 * ("intent_key_msg_filter_identities") that result counts are broadcast with. A launch argument
 * "conversation_id" starts the bar on that chat.
 */
public final class MsgSearchFilterHolder implements ISearchFilterHolder<IMsgSearchFilterView> {

    private final IMsgSearchFilterView view;

    public MsgSearchFilterHolder(Activity activity, Bundle arguments, final FilterListener<IMsgSearchFilterView> listener) {
        this.view = new MsgSearchFilterQiyiView2(activity);
        view.setCallback(new IMsgSearchFilterView.ViewCallback() {
            @Override
            public void onConfirmClicked() {
                if (listener != null) {
                    listener.onFilterChange(MsgSearchFilterHolder.this);
                }
            }

            @Override
            public void onCollapsed() {
            }

            @Override
            public void onExpanded() {
            }
        });
        String conversationId = arguments == null ? null : arguments.getString("conversation_id");
        if (!TextUtils.isEmpty(conversationId)) {
            view.setNarrowModel(new MsgNarrowModel(0L, 0L, null, Collections.singletonList(conversationId)));
        }
    }

    public IMsgSearchFilterView getView() {
        return view;
    }

    @Override
    public View getFilterView() {
        return view;
    }

    @Override
    public void setKeyword(String keyword) {
        view.setKeyword(keyword);
    }

    @Override
    public void fillFilterArgs(Bundle args) {
        args.putLong("msg_filter_start_time", view.getFilterStartTimeSpan());
        args.putLong("msg_filter_end_time", view.getFilterEndTimeSpan());
        List<Long> users = view.getFilterUsers();
        long[] uids = new long[users.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = users.get(i);
        }
        args.putLongArray("msg_filter_uids", uids);
        args.putStringArrayList("msg_filter_cids", new ArrayList<>(view.getFilterConversations()));
        if (view instanceof MsgSearchFilterQiyiView2) {
            args.putBoolean("msg_filter_mute", ((MsgSearchFilterQiyiView2) view).isMuteEnabled());
            args.putBoolean("msg_filter_merge", ((MsgSearchFilterQiyiView2) view).isMergeEnabled());
        }
        args.putString("intent_key_msg_filter_identities", view.getFilterIdentity());
    }
}
