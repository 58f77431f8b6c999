package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.SessionItemListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.rimet.R;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/** A conversation's row of the session list view: title, last text and unread count. */
final class ConversationRowViewHolder extends SessionViewHolder {
    private TextView titleView;
    private TextView contentView;
    private TextView unreadView;
    private android.widget.LinearLayout groupTagsView;

    ConversationRowViewHolder(Activity activity, AbsListView listView, SessionItemListener listener,
                              List<DingtalkConversation> items) {
        super(activity, listView, listener, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_session_v7_text_item;
    }

    @Override
    protected void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.v7_session_title);
        this.contentView = contentView.findViewById(R.id.v7_session_content);
        unreadView = contentView.findViewById(R.id.v7_session_unread);
        groupTagsView = contentView.findViewById(R.id.v7_session_group_tags);
    }

    @Override
    protected void bindConversation(DingtalkConversation conv) {
        if (conv == null || conv.mConversation == null) {
            return;
        }
        titleView.setText(conv.title != null ? conv.title : conv.mConversation.title());
        com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService.getInstance().bindTags(activity, groupTagsView, conv);
        MessageContent content = conv.mConversation.latestMessage() == null ? null
                : conv.mConversation.latestMessage().messageContent();
        contentView.setText(content instanceof MessageContent.TextContent ? ((MessageContent.TextContent) content).text() : null);
        int unread = conv.mConversation.unreadMessageCount();
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(unread));
    }

    @Override
    public void resetView() {
        super.resetView();
        titleView.setText(null);
        contentView.setText(null);
        unreadView.setVisibility(View.GONE);
    }
}
