package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a menu dialog: one text row for each menu item.
 */
public class DingtalkMenuAdapter extends BaseAdapter {
    private final Context context;
    private List<?> items = new ArrayList<>();

    public DingtalkMenuAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<?> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // a menu item shows as its text
        Object item = items.get(position);
        if (item instanceof unnamed.ChatMenuItem) {
            // a chat menu row shows its title and carries its item for the click
            view.setText(((unnamed.ChatMenuItem) item).title);
            view.setTag(new unnamed.ChatMenuHolder((unnamed.ChatMenuItem) item));
        } else {
            view.setText(String.valueOf(item));
        }
        return view;
    }
}
