package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.List;

/** The session list view's adapter: its rows are the conversations (and category titles) it is given. */
public abstract class BaseSessionAdapter extends BaseAdapter {
    protected final Activity activity;
    protected List<DingtalkConversation> items = new ArrayList<>();
    protected ListView listView;

    public BaseSessionAdapter(Activity activity) {
        this.activity = activity;
    }

    public abstract void setConversationList(List list);

    /** The section index title of a row (fast scroll), if the list has sections. */
    public abstract String getNameForSection(Object item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
