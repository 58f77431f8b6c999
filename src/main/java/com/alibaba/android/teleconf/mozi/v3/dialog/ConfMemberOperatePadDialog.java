/*
 * Shows a conference member's actions on a tablet as a small list dialog at a given screen point.
 * The single static method turns the action sheet items into a titled item list and keeps a map
 * from each shown row back to its item's index. A tap is passed on with that index, so the caller
 * handles it as it would a pick from the full sheet.
 */
package com.alibaba.android.teleconf.mozi.v3.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.DialogBuilders;

/**
 * A member's actions on a tablet: a small list at the touched point instead of the bottom sheet.
 * The header (not clickable) becomes the title; a pick hands the item's place in the full list to
 * the listener.
 */
public final class ConfMemberOperatePadDialog {
    private ConfMemberOperatePadDialog() {
    }

    /**
     * Returns without showing anything when the context's activity is not valid or there are no
     * items.
     */
    public static void show(Context context, List<DtActionSheetItemBuilder> items,
                            final DialogInterface.OnClickListener listener, Point anchor) {
        if (!ActivityUtils.isActivityValid(context) || items == null || items.isEmpty()) {
            return;
        }
        // Only the first non-clickable item's footnote becomes the title, and any later ones are
        // dropped; with none, the title stays null.
        String title = null;
        final List<Integer> positions = new ArrayList<>();
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DtActionSheetItemBuilder item = items.get(i);
            if (!item.isClickable()) {
                if (title == null) {
                    title = item.getFootnoteText();
                }
                continue;
            }
            // Rows hold only clickable items, so positions maps each row to its item's index: for
            // [header, A, B] the rows are [A, B] with positions [1, 2], and picking B reports 2.
            positions.add(i);
            texts.add(item.getContentText());
        }
        AlertDialog dialog = new AlertDialog.Builder(DialogBuilders.getThemedContext(context))
                .setTitle(title)
                .setItems(texts.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, positions.get(which));
                    }
                })
                .create();
        Window window = dialog.getWindow();
        // Without an anchor, or with no window, the dialog keeps its default place.
        if (anchor != null && window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Top-start gravity makes x and y offsets from the window's top start corner, so the
            // dialog opens at the touched point.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = anchor.x;
            params.y = anchor.y;
            window.setAttributes(params);
        }
        dialog.show();
    }
}
