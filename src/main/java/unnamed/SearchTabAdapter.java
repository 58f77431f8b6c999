package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.search.model.idl.objects.SearchEntryObject;

import java.util.ArrayList;
import java.util.List;

/** The tab strip's items: one label per tab, the selected one bold; a tap goes to itemClickListener. */
public class SearchTabAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchEntryObject> entries = new ArrayList<>();
    private int selectedTab = -1;
    public AdapterView.OnItemClickListener itemClickListener;

    public SearchTabAdapter(Context context) {
        this.context = context;
    }

    public void setEntries(List<SearchEntryObject> list) {
        entries.clear();
        if (list != null) {
            entries.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
        notifyDataSetChanged();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public SearchEntryObject getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entries.get(position).getTab();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setGravity(Gravity.CENTER);
        SearchEntryObject entry = entries.get(position);
        label.setText(entry.getName());
        boolean selected = entry.getTab() == selectedTab;
        label.setSelected(selected);
        label.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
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
}
