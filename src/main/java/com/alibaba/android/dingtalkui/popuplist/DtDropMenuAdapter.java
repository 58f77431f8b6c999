/*
 * Turns a list of menu items into text rows for a drop-down list; each row shows the item's icon
 * glyph, two spaces and the title, or just the title when there is no icon.
 */
package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down menu: one row for each item, its icon font glyph (if any) before its title.
 */
public class DtDropMenuAdapter extends BaseAdapter {

    public static class MenuItem {
        public final int id;
        public final String title;
        public final String icon;

        public MenuItem(int id, String title) {
            this(id, title, null);
        }

        public MenuItem(int id, String title, String icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    protected final Context context;
    protected final List<MenuItem> items;

    public DtDropMenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount gives 0 rather than failing.
        this.items = items != null ? items : new ArrayList<MenuItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, not its position.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; its padding and text are set again on
        // every bind, so no earlier item's text is left.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        MenuItem item = items.get(position);
        view.setText(item.icon != null ? item.icon + "  " + item.title : item.title);
        return view;
    }
}
