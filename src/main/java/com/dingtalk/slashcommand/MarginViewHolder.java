package com.dingtalk.slashcommand;

import android.view.View;

import java.util.List;

/** The empty space above or below the picker's rows. */
public class MarginViewHolder extends SlashCommandViewHolder {

    public MarginViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Object itemData, List mutableExposedKeys) {
    }
}
