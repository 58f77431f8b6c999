package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkim.adapters.ISessionItemHost;
import com.alibaba.android.dingtalkim.adapters.SessionItemListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

/** A row of the session list view: built once from its layout, then bound to each conversation. */
public abstract class SessionViewHolder {

    /** Row views inflated ahead of time, by layout id (null when none is ready). */
    public interface LayoutPreloadManager {
        View getPreloadedView(int layoutId);
    }

    protected final Activity activity;
    protected final AbsListView listView;
    protected final SessionItemListener itemListener;
    protected final List<DingtalkConversation> items;
    protected ISessionItemHost itemHost;
    public DingtalkConversation boundConversation;
    public View itemView;
    public int viewType;
    public String conversationId;
    protected int position;

    public SessionViewHolder(Activity activity, AbsListView listView, SessionItemListener listener,
                             List<DingtalkConversation> items) {
        this.activity = activity;
        this.listView = listView;
        this.itemListener = listener;
        this.items = items;
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View contentView);

    protected abstract void bindConversation(DingtalkConversation conversation);

    /**
     * The row: a frame (the list's tag holds this holder) around the item view (its tag holds the
     * bound conversation's id).
     */
    public View createView(LayoutInflater inflater, LayoutPreloadManager preloadManager) {
        View view = preloadManager == null ? null : preloadManager.getPreloadedView(getLayoutId());
        if (view == null) {
            view = inflater.inflate(getLayoutId(), listView, false);
        }
        itemView = view;
        bindViews(view);
        FrameLayout row = new FrameLayout(activity);
        row.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setItemHost(ISessionItemHost itemHost) {
        this.itemHost = itemHost;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void prepareBind(DingtalkConversation conversation) {
        this.boundConversation = conversation;
    }

    /** The row is reused for another conversation: what the last one showed goes. */
    public void resetView() {
        boundConversation = null;
    }

    public void onBindFinished() {
    }

    /** The bound conversation changed: the row shows it again. */
    public void updateContent(DingtalkConversation conversation) {
        boundConversation = conversation;
        onConversationChanged(conversation);
    }

    public void onConversationChanged(DingtalkConversation conversation) {
        bindConversation(conversation);
    }

    public void renderCategory(DingtalkConversation conversation) {
    }

    /** A horizontal swipe over the row; true when the row took it. */
    public boolean onSwipeFold(float distanceX) {
        return false;
    }

    public void onSwipeMove(float distanceRatio, float categoryType) {
    }

    public void collapseTips() {
    }
}
