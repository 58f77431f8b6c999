/*
 * The popup swaps in a layout that has an action text. After the superclass has set up the shared
 * tip views, it fills in that action and gives it the inherited clickListener.
 */
package com.alibaba.android.teleconf.widget.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ResourceIds7;

/**
 * A tip with an action under its text: tapping the action does what tapping the tip does.
 */
public class TeleToolTipActionPopup extends TeleToolTipPopup {

    public CharSequence actionText;

    public TeleToolTipActionPopup(Context context) {
        super(context);
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflating with no parent means layout params on the layout's root aren't applied here.
        return LayoutInflater.from(parent.getContext()).inflate(ResourceIds7.layout.layout_tele_tool_tip_action, null);
    }

    @Override
    public void initViews2(View v, TeleToolTipPopup tooltip) {
        super.initViews2(v, tooltip);
        TextView action = v.findViewById(ResourceIds7.id.tool_tip_action);
        if (action != null) {
            action.setText(actionText);
            // A null actionText hides the action, so actionText has to be set before the views are
            // set up.
            action.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
            if (clickListener != null) {
                action.setOnClickListener(clickListener);
            }
        }
    }
}
