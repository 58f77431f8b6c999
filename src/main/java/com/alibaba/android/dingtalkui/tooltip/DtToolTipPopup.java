/*
 * Builds a tooltip on top of BasePopup. The setters store text, width limit, colours, anchor and
 * placement, and build() turns them into a horizontal box holding the text and a close mark.
 * build() then calls create() so the box is measured and wrapped in a window. Placement is kept as
 * BasePopup gravities, which show() reads, so direction and anchor may change after build() while
 * text and colours may not.
 */
package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tooltip: a short text in a rounded box next to an anchor, with a close mark. Closing it by the
 * mark tells onCloseListener. Direction (0-7) says where it sits: 0-2 above the anchor (right,
 * centre, left), 3 left of it, 4 right of it, 5-7 below it (right, centre, left).
 */
public class DtToolTipPopup extends BasePopup {

    public interface OnCloseListener {
        void onClose();
    }

    public String content;
    public OnCloseListener onCloseListener;

    private int maxWidth;
    private int backgroundColor = 0xE6000000;
    private int shadowColor;

    public DtToolTipPopup(Context context) {
        // init gives BasePopup the context that build() uses.
        init(context);
    }

    public static DtToolTipPopup create(Context context) {
        return new DtToolTipPopup(context);
    }

    public DtToolTipPopup setText(String text) {
        this.content = text;
        return this;
    }

    public DtToolTipPopup setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public DtToolTipPopup setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public DtToolTipPopup setShadowColor(int color) {
        this.shadowColor = color;
        return this;
    }

    public DtToolTipPopup setAnchorView(View anchor) {
        this.anchorView = anchor;
        return this;
    }

    public DtToolTipPopup setDirection(int direction) {
        // Direction 0 gives above with right edges aligned, and 6 gives below and centred. Values
        // under 0 act as 2, and any value above 4 other than 5 and 6 acts as 7.
        if (direction <= 2) {
            verticalGravity = 1;
            horizontalGravity = direction == 0 ? 4 : direction == 1 ? 0 : 3;
        } else if (direction == 3) {
            verticalGravity = 0;
            horizontalGravity = 1;
        } else if (direction == 4) {
            verticalGravity = 0;
            horizontalGravity = 2;
        } else {
            verticalGravity = 2;
            horizontalGravity = direction == 5 ? 4 : direction == 6 ? 0 : 3;
        }
        return this;
    }

    /**
     * Takes the same 0-7 values as setDirection and sets the same placement.
     */
    public DtToolTipPopup setArrowPosition(int direction) {
        return setDirection(direction);
    }

    /** Builds the tooltip's view and window. */
    public DtToolTipPopup build() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // At density 2 the padding is 16 px and the corner radius 8 px.
        background.setCornerRadius(padding / 2f);
        if (shadowColor != 0) {
            background.setStroke(1, shadowColor);
        }
        box.setBackground(background);
        TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(0xFFFFFFFF);
        if (maxWidth > 0) {
            text.setMaxWidth(maxWidth);
        }
        box.addView(text);
        TextView close = new TextView(context);
        close.setText("\u00D7");
        close.setTextColor(0xFFFFFFFF);
        close.setPadding(padding, 0, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() also runs BasePopup's onDismiss, so onDismissListener hears every
                // close while onCloseListener hears only this one.
                dismiss();
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        box.addView(close);
        setContentView(box);
        // create() must come after setContentView, since it returns without making a window when
        // no content view is set.
        create();
        return this;
    }
}
