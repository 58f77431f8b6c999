/*
 * Builds a dialog that lists the more-menu entries as a vertical column of text rows, one per
 * item, and hands the tapped row's item id to the listener.
 */
package com.alibaba.android.dingtalk.live.player.plugin.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The "more" menu of a live page: a row of its entries at the bottom; a tap is told to the listener. */
public final class MoreMenuDialog extends Dialog {

    /** Told which entry was tapped. */
    public interface IMoreMenuItemListener {
        void onMenuItemClick(View v, String menuId);
    }

    public MoreMenuDialog(Activity activity, List<MoreMenu.Item> items, List<String> labels,
                          final IMoreMenuItemListener listener) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        // labels is read at the same index as items, so it needs at least as many entries as
        // items.
        for (int i = 0; i < items.size(); i++) {
            final MoreMenu.Item item = items.get(i);
            TextView entry = new TextView(activity);
            entry.setPadding(32, 24, 32, 24);
            // An entry with a value shows it two spaces after its label, so label Speed with value
            // 1.5x reads Speed  1.5x; without a value only the label shows.
            entry.setText(item.value == null ? labels.get(i) : labels.get(i) + "  " + item.value);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the rows still take taps but do nothing.
                    if (listener != null) {
                        listener.onMenuItemClick(v, item.id);
                    }
                }
            });
            row.addView(entry);
        }
        setContentView(row);
    }
}
