/*
 * Builds three operation cells in its constructor, with a divider before the middle and the right
 * one, so the children run left, divider, middle, divider, right. The arrays index the cells 0
 * left, 1 middle, 2 right, and each cell's tap goes to the listener method for its index. Setters
 * fill and show a cell and the hide methods hide one. Dividers change only when updateDividers
 * runs, so it should follow any such change.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

/**
 * A row of up to three operations under a message (left, middle, right), each an icon-font glyph
 * and a label, with dividers between the ones shown. Taps go to the operation listener.
 */
public class MsgItemOperationsView extends LinearLayout {
    /** Hears taps on the operations. */
    public static class OperationListener {
        /**
         * Empty bodies let a subclass override only the taps it needs.
         */
        public void onLeftClick() {
        }

        public void onMiddleClick() {
        }

        public void onRightClick() {
        }
    }

    /**
     * Index 0 is left, 1 middle and 2 right. dividers[0] sits between left and middle, and
     * dividers[1] between middle and right.
     */
    private final LinearLayout[] operations = new LinearLayout[3];
    private final IconFontTextView[] icons = new IconFontTextView[3];
    private final TextView[] labels = new TextView[3];
    private final View[] dividers = new View[2];
    private OperationListener operationListener;

    public MsgItemOperationsView(Context context) {
        this(context, null);
    }

    public MsgItemOperationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0x1F000000);
                // At least one pixel wide: density 0.75 gives 1, and density 3 gives 3.
                addView(divider, new LayoutParams(Math.max(1, (int) density), LayoutParams.MATCH_PARENT));
                dividers[i - 1] = divider;
            }
            LinearLayout operation = new LinearLayout(context);
            operation.setOrientation(HORIZONTAL);
            operation.setGravity(Gravity.CENTER);
            int padding = (int) (8 * density);
            operation.setPadding(padding, padding, padding, padding);
            icons[i] = new IconFontTextView(context);
            labels[i] = new TextView(context);
            operation.addView(icons[i]);
            operation.addView(labels[i]);
            // A final copy of i for the click listener, which cannot capture the loop variable.
            final int index = i;
            operation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read on each tap, so a listener set later still gets taps; without one, taps
                    // do nothing.
                    if (operationListener == null) {
                        return;
                    }
                    if (index == 0) {
                        operationListener.onLeftClick();
                    } else if (index == 1) {
                        operationListener.onMiddleClick();
                    } else {
                        operationListener.onRightClick();
                    }
                }
            });
            // Width 0 and weight 1 share the row equally among shown cells; hidden cells take no
            // space.
            addView(operation, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            operations[i] = operation;
        }
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    private void setOperation(int index, String label, int iconRes) {
        labels[index].setText(label);
        // An iconRes of 0 hides the glyph, leaving only the label.
        if (iconRes != 0) {
            icons[index].setText(iconRes);
            icons[index].setVisibility(VISIBLE);
        } else {
            icons[index].setVisibility(GONE);
        }
        // Shows the cell again even after a hide call; the dividers are left to updateDividers.
        operations[index].setVisibility(VISIBLE);
    }

    /** The left operation: its label and the string resource of its icon-font glyph (0: none). */
    public void setLeftOperation(String label, int iconRes) {
        setOperation(0, label, iconRes);
    }

    public void setRightOperation(String label, int iconRes) {
        setOperation(2, label, iconRes);
    }

    public void hideLeftOperation() {
        operations[0].setVisibility(GONE);
    }

    public void hideMiddleOperation() {
        operations[1].setVisibility(GONE);
    }

    public void hideRightOperation() {
        operations[2].setVisibility(GONE);
    }

    /** Shows a divider only between two operations that are shown. */
    public void updateDividers() {
        // Walks left to right, remembering whether a shown cell has come yet. Each divider is
        // first hidden, then shown again only before a shown cell that has an earlier shown one.
        // With the middle hidden and the others shown, dividers[0] stays hidden and dividers[1]
        // shows between left and right.
        View previous = null;
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                dividers[i - 1].setVisibility(GONE);
            }
            if (operations[i].getVisibility() == VISIBLE) {
                if (previous != null) {
                    dividers[i - 1].setVisibility(VISIBLE);
                }
                previous = operations[i];
            }
        }
    }
}
