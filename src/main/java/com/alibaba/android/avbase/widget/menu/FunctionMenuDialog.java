/*
 * show(items) builds the whole content on each call: a GridLayout with one cell per item, in list
 * order. Each cell stacks an icon, with an optional red dot on the icon's top end corner, over a
 * white title. The grid becomes the dialog's content, and the window is anchored to the bottom in
 * portrait or the end in landscape before it is shown. A tap on a cell reports the item's id, not
 * its position, then dismisses the dialog.
 */
package com.alibaba.android.avbase.widget.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.FunctionMenuItem;

/**
 * The "more" menu of a live screen: its items in a grid, from the bottom in portrait and from the
 * right in landscape. A tap tells the listener the item's id and closes the menu.
 */
public class FunctionMenuDialog extends Dialog {

    /** Told which item was tapped, by its id. */
    public interface IMenuItemListener {
        void onMenuItemClick(View view, int itemId);
    }

    /**
     * Chooses both the column count and the window gravity.
     */
    private final boolean portrait;
    private final IMenuItemListener listener;

    public FunctionMenuDialog(Context context, boolean portrait, IMenuItemListener listener) {
        super(context);
        this.portrait = portrait;
        this.listener = listener;
    }

    public void show(List<FunctionMenuItem> items) {
        Context context = getContext();
        // Example: 12 dp is 36 px at density 3. The grid and every cell use this padding on all
        // four sides.
        int padding = ActivityUtils.dpToPx(context, 12.0F);
        GridLayout grid = new GridLayout(context);
        // Example: 6 items fill a row of 4 and a row of 2 in portrait, and 3 rows of 2 in
        // landscape.
        grid.setColumnCount(portrait ? 4 : 2);
        grid.setBackgroundColor(0xF2000000);
        grid.setPadding(padding, padding, padding, padding);
        // The loop variable is final, so each click listener keeps its own item.
        for (final FunctionMenuItem item : items) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(padding, padding, padding, padding);
            FrameLayout iconFrame = new FrameLayout(context);
            TextView icon = new TextView(context);
            icon.setGravity(Gravity.CENTER);
            // A non-null icon font wins, and iconRes is used only when there is none.
            if (item.iconFont != null) {
                icon.setText(item.iconFont);
                icon.setTextColor(item.iconColor);
            } else {
                icon.setBackgroundResource(item.iconRes);
            }
            int iconSize = ActivityUtils.dpToPx(context, 28.0F);
            iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
            if (item.redDot) {
                View dot = new View(context);
                GradientDrawable red = new GradientDrawable();
                red.setShape(GradientDrawable.OVAL);
                red.setColor(0xFFFF5219);
                dot.setBackground(red);
                int dotSize = ActivityUtils.dpToPx(context, 6.0F);
                // The dot shares the icon's FrameLayout, so it overlays the icon's corner. END
                // puts that corner on the left in right-to-left layouts.
                iconFrame.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
            }
            cell.addView(iconFrame);
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextColor(0xFFFFFFFF);
            cell.addView(title);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMenuItemClick(view, item.id);
                    }
                    // The menu closes even when no listener was given.
                    dismiss();
                }
            });
            grid.addView(cell);
        }
        // Must come before setContentView, since a window rejects feature requests once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(grid);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(portrait ? Gravity.BOTTOM : Gravity.END);
        }
        show();
    }
}
