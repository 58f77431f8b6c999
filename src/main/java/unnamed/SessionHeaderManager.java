package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.user.manager.header.HeaderType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The headers above the conversation list: at most one per header type, each made by the plugin
 * of that type and placed in the plugins' order.
 */
public final class SessionHeaderManager {

    private final Activity activity;
    private final ViewGroup container;
    private final List<SessionHeaderItem> items = new ArrayList<>();
    private final Map<HeaderType, HeaderModel> holders = new LinkedHashMap<>();

    public SessionHeaderManager(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** A header plugin whose headers this manager shows; plugins with a sort index go by it. */
    public void addHeaderItem(SessionHeaderItem item) {
        if (item == null || items.contains(item)) {
            return;
        }
        int at = items.size();
        Integer sort = item.getSortIndex();
        if (sort != null) {
            for (int i = 0; i < items.size(); i++) {
                Integer other = items.get(i).getSortIndex();
                if (other == null || other > sort) {
                    at = i;
                    break;
                }
            }
        }
        items.add(at, item);
    }

    /** The holder shown for a header type (as added, or as the holder names itself); null when none is. */
    public HeaderModel getHeaderHolder(HeaderType type) {
        HeaderModel holder = holders.get(type);
        if (holder == null) {
            for (HeaderModel h : holders.values()) {
                if (h.getHeaderType() == type) {
                    return h;
                }
            }
        }
        return holder;
    }

    public void addHeaderView(HeaderType type) {
        addHeaderView(type, null);
    }

    /** Shows the header of the type with the data (binding the data again when it is shown already). */
    public void addHeaderView(HeaderType type, Object data) {
        HeaderModel holder = holders.get(type);
        if (holder == null) {
            SessionHeaderItem item = itemOf(type);
            holder = item == null ? null : item.createHeader();
            View view = holder == null ? null : holder.createView(activity, container, this);
            if (view == null) {
                return;
            }
            container.addView(view, positionOf(item));
            holders.put(type, holder);
        }
        if (holder.isValidData(data)) {
            holder.setData(data);
        }
    }

    public void removeHeaderView(HeaderType type) {
        HeaderModel holder = getHeaderHolder(type);
        if (holder == null) {
            return;
        }
        holders.values().remove(holder);
        container.removeView(holder.getRootView());
    }

    private SessionHeaderItem itemOf(HeaderType type) {
        for (SessionHeaderItem item : items) {
            if (item.getHeaderType() == type) {
                return item;
            }
        }
        return null;
    }

    /** After the shown headers of the plugins that come before this one. */
    private int positionOf(SessionHeaderItem item) {
        int position = 0;
        for (SessionHeaderItem other : items) {
            if (other == item) {
                break;
            }
            HeaderModel shown = holders.get(other.getHeaderType());
            if (shown != null && shown.getRootView() != null && shown.getRootView().getParent() == container) {
                position++;
            }
        }
        return Math.min(position, container.getChildCount());
    }
}
