package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list adapter of the items of an activity's list, each known by its key. */
public abstract class BaseListAdapter extends BaseAdapter {
    protected final Activity context;
    protected final List<Object> items = new ArrayList<>();

    public BaseListAdapter(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /** The key of an item; items with equal keys are the same item. */
    public abstract String getKey(Object item);

    /** Shows the items given, in order. */
    public void setList(Collection<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        String key = getKey(getItem(position));
        return key == null ? position : key.hashCode();
    }

    /** The activity and the items, under the names other adapters use. */
    protected final Activity activity;
    protected final List<Object> dataList = items;
}
