/*
 * show(items) builds a vertical column holding a title row, then one centred row per item in list
 * order. It sets that column as the content, anchors the window to the bottom in portrait or the
 * end in landscape, and shows it. A row tap reports the row's index in the list, then dismisses
 * the sheet.
 */
package com.alibaba.android.avbase.widget.sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.SpeedItem;

/**
 * A sheet of choices under a title: from the bottom in portrait, from the right in landscape. The
 * chosen row is marked; a tap tells the listener its position and closes the sheet.
 */
public class SheetDialog extends Dialog {
    private final boolean portrait;
    private final String title;
    private final ISheetItemClickListener listener;
    /** The newer look: a lighter sheet. */
    public boolean v2Style;

    public SheetDialog(Context context, boolean portrait, String title, ISheetItemClickListener listener) {
        super(context);
        this.portrait = portrait;
        this.title = title;
        this.listener = listener;
    }

    public void show(List<SpeedItem> items) {
        Context context = getContext();
        int padding = ActivityUtils.dpToPx(context, 12.0F);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(v2Style ? 0xF2333333 : 0xF2000000);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0x99FFFFFF);
        titleView.setPadding(padding, padding, padding, padding);
        content.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            // The index counts items only, not the title row: the first item reports position 0.
            final int position = i;
            SpeedItem item = items.get(i);
            TextView row = new TextView(context);
            row.setText(item.text);
            // The selected state is set alongside the colour, so state-based drawables can also
            // mark the row.
            row.setSelected(item.selected);
            // the speed in use stands out in blue
            row.setTextColor(item.selected ? 0xFF3296FA : 0xFFFFFFFF);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSheetItemClick(view, position);
                    }
                    // The sheet closes even when no listener was given.
                    dismiss();
                }
            });
            content.addView(row);
        }
        // Must come before setContentView, since a window rejects feature requests once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(portrait ? Gravity.BOTTOM : Gravity.END);
        }
        show();
    }
}
