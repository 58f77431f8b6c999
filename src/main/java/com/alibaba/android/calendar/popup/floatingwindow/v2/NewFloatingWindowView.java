/*
 * Builds its children by hand in a vertical white LinearLayout; setContent wipes them and rebuilds
 * from the data on each call, so it can be called again to change the content. Every listener
 * comes from the data, so clicks go back to whoever filled the PopupContentData.
 */
package com.alibaba.android.calendar.popup.floatingwindow.v2;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ButtonItem;
import unnamed.IconRowItem;
import unnamed.PopupContentData;

/**
 * The calendar's floating window: a header with its title and close mark, the summary, the icon
 * rows, the conflicting events and a row of buttons, all from one PopupContentData.
 */
public class NewFloatingWindowView extends LinearLayout {

    public NewFloatingWindowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Shows the content; null leaves the window empty. */
    public void setContent(PopupContentData data) {
        // Clearing first keeps a repeated call from stacking the new rows under the old ones.
        removeAllViews();
        if (data == null) {
            return;
        }
        LinearLayout header = new LinearLayout(getContext());
        TextView title = text(header, data.title);
        title.setTextColor(data.titleColor);
        // The close mark gets data.closeListener.
        text(header, "\u00d7").setOnClickListener(data.closeListener);
        addView(header);
        text(this, data.summary).setOnClickListener(data.contentClickListener);
        for (IconRowItem row : data.iconRows) {
            // iconRes is a string resource id, read and joined to the text with a space; an id
            // that does not exist throws Resources.NotFoundException.
            TextView rowView = text(this, getResources().getString(row.iconRes) + " " + row.text);
            rowView.setSelected(row.highlighted);
        }
        // With null or empty items, the conflict header is left out as well.
        if (data.items != null && !data.items.isEmpty()) {
            text(this, data.conflictHeader).setOnClickListener(data.conflictMoreListener);
            for (int i = 0; i < data.items.size(); i++) {
                PopupContentData.ListItem item = data.items.get(i);
                TextView itemView = text(this, item.label + " " + item.value);
                // Each conflict row is tagged with its index, so the one shared conflictListener
                // can tell from the tag which row was clicked.
                itemView.setTag(unnamed.R.id.tag_id_item_position, i);
                itemView.setOnClickListener(data.conflictListener);
            }
        }
        LinearLayout buttons = new LinearLayout(getContext());
        // iconRows and buttons must not be null; an empty list adds nothing. Only items may be
        // null.
        for (ButtonItem item : data.buttons) {
            Button button = new Button(getContext());
            button.setText(item.text);
            button.setTag(item.tag);
            button.setOnClickListener(item.listener);
            buttons.addView(button);
        }
        addView(buttons);
    }

    /**
     * Adds the view to the parent before returning it, so callers only set listeners or colours.
     */
    private TextView text(LinearLayout parent, CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        parent.addView(view);
        return view;
    }
}
