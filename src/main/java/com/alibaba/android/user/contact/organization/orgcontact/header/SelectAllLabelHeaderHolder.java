/*
 * Shows a "select all" row for a label's members, set up once from Params when its view is
 * created. The checkbox never takes clicks itself: every toggle goes through onContentClicked,
 * which checks the clickable and limit flags before flipping the box and telling the listener.
 * updateData sets the box from a Boolean without telling the listener.
 */
package com.alibaba.android.user.contact.organization.orgcontact.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.HeaderCallback;
import unnamed.HeaderViewHolder;
import unnamed.R;

/**
 * "Select all" of a label's members: shows the label's title; a locked label can't be tapped, and
 * one whose members would pass the choice limit shows the limit text instead of choosing them.
 */
public class SelectAllLabelHeaderHolder extends HeaderViewHolder {

    public interface OnCheckListener {
        void onCheck(boolean isChecked);
    }

    public static class Params implements HeaderCallback {
        final OnCheckListener listener;
        final String title;
        final boolean clickable;
        final boolean canSelected;
        final String countLimitTip;

        public Params(OnCheckListener listener, String title, boolean clickable, boolean canSelected, String countLimitTip) {
            this.listener = listener;
            this.title = title;
            this.clickable = clickable;
            this.canSelected = canSelected;
            this.countLimitTip = countLimitTip;
        }
    }

    protected CheckBox checkBox;

    public SelectAllLabelHeaderHolder(Activity activity, ViewGroup viewGroup, HeaderCallback params) {
        super(activity, viewGroup, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.header_org_all_check;
    }

    @Override
    public void onViewCreated() {
        // Params must be set for this header, since its fields are read here and in
        // onContentClicked without a null check.
        Params params = (Params) headerCallback;
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (params.title != null) {
            ((TextView) view.findViewById(R.id.tv_select_all_title)).setText(params.title);
        }
        // Clicks on the box are turned off so that a tap anywhere on the row reaches
        // onContentClicked; the box is drawn disabled when the row can't be tapped or the limit is
        // reached.
        checkBox.setClickable(false);
        checkBox.setEnabled(params.clickable && params.canSelected);
        view.setEnabled(params.clickable);
    }

    @Override
    protected void onContentClicked() {
        Params params = (Params) headerCallback;
        if (!params.clickable) {
            return;
        }
        // The limit only blocks choosing. Example: with canSelected false and the box unchecked,
        // the tip shows and the box stays unchecked. With the box already checked, the tap still
        // clears it, so a choice can be undone.
        if (!params.canSelected && !checkBox.isChecked()) {
            if (params.countLimitTip != null) {
                Toast.makeText(activity, params.countLimitTip, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        checkBox.setChecked(!checkBox.isChecked());
        if (params.listener != null) {
            params.listener.onCheck(checkBox.isChecked());
        }
    }

    @Override
    public void updateData(int what, Object checked) {
        if (checked instanceof Boolean) {
            checkBox.setChecked((Boolean) checked);
        }
    }
}
