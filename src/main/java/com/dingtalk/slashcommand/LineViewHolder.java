/*
 * A divider row of the picker; it has no item data, so binding does nothing and adds no exposed
 * key.
 */
package com.dingtalk.slashcommand;

import android.view.View;

import java.util.List;

/** The divider between the picker's groups. */
public class LineViewHolder extends SlashCommandViewHolder {

    public LineViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object itemData, List mutableExposedKeys) {
    }
}
