/*
 * Feeds a tab strip in one of two modes. In entry mode it shows SearchEntryObject labels as plain
 * TextViews, marks selection by comparing each entry's tab code with selectedTabCode, and sends
 * taps to itemClickListener. In category mode it shows SearchTab items from an inflated layout,
 * marks selection by selectedTab's enum name, and sends taps to onItemClickListener. Once setTabs
 * has given a non-empty list, getCount, getItemId and getView all use category mode. The setters
 * copy the list they are given and call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.model.idl.objects.SearchEntryObject;

import java.util.ArrayList;
import java.util.List;

/** The tab strip's items: one label per tab, the selected one bold; a tap goes to itemClickListener. */
public class SearchTabAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchEntryObject> entries = new ArrayList<>();
    /**
     * -1 means no entry is selected until setSelectedTab is called; it is compared with each
     * entry's getTab().
     */
    private int selectedTabCode = -1;
    public AdapterView.OnItemClickListener itemClickListener;
    /** The category page's tabs (instead of entries), its tap listener and its selected tab. */
    private final List<SearchTab> tabs = new ArrayList<>();
    /**
     * Both fields are set directly, so nothing redraws until the adapter next refreshes. A null
     * selectedTab means no category tab is highlighted.
     */
    public AdapterView.OnItemClickListener onItemClickListener;
    public SearchGroupType selectedTab;

    /** The views of a category tab. */
    public static class TabViewHolder {
        public TextView titleView;
        public TextView countView;
        public View selectedIndicator;
        public View normalIndicator;
    }

    public SearchTabAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list into the adapter's own list. Null clears all entries, and the strip redraws
     * in both cases.
     */
    public void setEntries(List<SearchEntryObject> list) {
        entries.clear();
        if (list != null) {
            entries.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedTab(int tab) {
        selectedTabCode = tab;
        notifyDataSetChanged();
    }

    public int getSelectedTab() {
        return selectedTabCode;
    }

    public void setTabs(List<SearchTab> list) {
        tabs.clear();
        if (list != null) {
            tabs.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The category tab's position, -1 when it is not listed. */
    public int getTabPosition(SearchGroupType type) {
        // The type != null check ends the loop at once, so a null type gives -1. Matching is by
        // enum name: for tabs [A, B], type B gives 1.
        for (int i = 0; type != null && i < tabs.size(); i++) {
            if (type.name().equals(tabs.get(i).typeName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // A non-empty tab list wins: with 3 tabs and 5 entries, the count is 3.
        return tabs.isEmpty() ? entries.size() : tabs.size();
    }

    @Override
    public SearchEntryObject getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // In entry mode the id is the entry's tab code, so itemClickListener receives that code
        // rather than the position.
        return tabs.isEmpty() ? entries.get(position).getTab() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (!tabs.isEmpty()) {
            return getTabView(position, parent);
        }
        // A convertView is reused only when it is a TextView. Otherwise a new label is built.
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp is turned into pixels for the current density, then set as 12dp horizontal and 6dp
        // vertical padding. At density 2.0 that is 24px and 12px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setGravity(Gravity.CENTER);
        SearchEntryObject entry = entries.get(position);
        label.setText(entry.getName());
        boolean selected = entry.getTab() == selectedTabCode;
        label.setSelected(selected);
        label.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // The listener field is read at click time, so one assigned later still receives the tap.
        // The parent passed on is null.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
        return label;
    }

    private View getTabView(final int position, ViewGroup parent) {
        // A new view is inflated on every call, and no convertView is reused. The holder is stored
        // as the view's tag.
        View view = LayoutInflater.from(context).inflate(R.layout.search_tab_item_v3, parent, false);
        TabViewHolder holder = new TabViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.tv_tab_title);
        holder.countView = (TextView) view.findViewById(R.id.tv_tab_count);
        holder.selectedIndicator = view.findViewById(R.id.tab_selected_indicator);
        holder.normalIndicator = view.findViewById(R.id.tab_normal_indicator);
        view.setTag(holder);
        SearchTab tab = tabs.get(position);
        holder.titleView.setText(tab.title);
        // A selected tab shows selectedIndicator and the blue title colour; any other tab shows
        // normalIndicator. INVISIBLE keeps the hidden indicator's space in the layout, so the row
        // does not shift.
        boolean selected = selectedTab != null && selectedTab.name().equals(tab.typeName);
        holder.selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.normalIndicator.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        holder.titleView.setTextColor(context.getResources().getColor(selected ? R.color.ui_common_blue1_color
                : R.color.ui_common_level3_base_color));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // In category mode both the position and the id passed on are the tab's index
                    // in the list.
                    onItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        return view;
    }
}
