/*
 * Builds the opened island in code: a dimmed full-screen frame with a white panel at its bottom
 * holding a title and a list backed by PortalAdapter. Items arrive through
 * getPortalAdapter().setItems, which does not notify the list, so refresh() must follow before the
 * rows change. A tap on the dimmed area asks the owner to hide the list with animation. A tap on a
 * row goes to PortalManager, which runs the listener for the entry's type and then closes the
 * list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.portal.PortalFloatView;

import java.util.ArrayList;
import java.util.List;

/**
 * The task island opened: a titled list of the entries over a dimmed screen; a tap outside
 * closes it.
 */
public final class PortalListView {

    /** The entries as rows; a tapped row goes to the island's manager. */
    public static final class PortalAdapter extends BaseAdapter {
        /**
         * A private copy: setItems replaces its content, so later changes to the caller's list do
         * not reach the rows, and null leaves the list empty.
         */
        private final List<PortalItem> items = new ArrayList<>();

        public void setItems(List<PortalItem> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PortalItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an entry's id changes whenever the items are replaced in a
            // different order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when it is a TextView and creates one otherwise. Padding,
            // colour, text and listener are all set again on each call, so nothing from the row's
            // previous entry remains.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            final PortalItem item = getItem(position);
            int padding = ActivityUtils.dipToPx(parent.getContext(), 14);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.rgb(0x17, 0x1A, 0x1D));
            // Falls back to content only when title is null; an empty title still wins and gives a
            // blank row.
            row.setText(item.title != null ? item.title : item.content);
            // The listener captures this position's item and replaces any listener left on a
            // recycled row.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PortalManager.getInstance().onItemClick(item);
                }
            });
            return row;
        }
    }

    private final FrameLayout root;
    private final LinearLayout panel;
    private final TextView titleView;
    private final PortalAdapter adapter = new PortalAdapter();

    public PortalListView(Context context, final PortalFloatView owner) {
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.hideFloatList(true);
            }
        });
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable so that taps on the panel stop there instead of falling through to the root's
        // listener, which would close the list.
        panel.setClickable(true);
        titleView = new TextView(context);
        int padding = ActivityUtils.dipToPx(context, 14);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.rgb(0x17, 0x1A, 0x1D));
        titleView.setTextSize(16);
        panel.addView(titleView);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        panel.addView(list);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, params);
    }

    public View getFloatList() {
        return root;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public PortalAdapter getPortalAdapter() {
        return adapter;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** 0 closed, 1 open: the dimming and the panel fade in together. */
    public void updateAnimation(float value) {
        root.setAlpha(value);
        // At 0 the root is transparent and the panel sits one full height below its place; at 0.5
        // it is half its height down at half opacity; at 1 it is in place and fully opaque. Before
        // the first layout getHeight() returns 0, so only the fade takes effect.
        panel.setTranslationY((1f - value) * panel.getHeight());
    }
}
