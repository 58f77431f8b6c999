/*
 * Shows a "select all" checkbox above a member list and reports its state to the listener held in
 * Params. A tap on the row content flips the box before notifying. A tap on the box itself only
 * notifies, since a CheckBox toggles itself when clicked. updateData sets the box without telling
 * the listener.
 */
package com.alibaba.android.user.contact.organization.orgcontact.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import unnamed.HeaderCallback;
import unnamed.HeaderViewHolder;
import unnamed.R;

/** "Select all" above a member list: a tap flips the box and tells the listener; an update with false clears it. */
public class SelectAllHeaderHolder extends HeaderViewHolder {

    public interface OnCheckListener {
        void onCheck(boolean isChecked);
    }

    public static class Params implements HeaderCallback {
        final OnCheckListener listener;

        public Params(OnCheckListener listener) {
            this.listener = listener;
        }
    }

    protected CheckBox checkBox;

    public SelectAllHeaderHolder(Activity activity, ViewGroup viewGroup, HeaderCallback params) {
        super(activity, viewGroup, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.header_org_all_check;
    }

    @Override
    public void onViewCreated() {
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected void onContentClicked() {
        checkBox.setChecked(!checkBox.isChecked());
        notifyChecked();
    }

    @Override
    protected void onViewClicked(View v) {
        if (v == checkBox) {
            notifyChecked();
        }
    }

    /**
     * Headers built without a callback, or with a listener of null, send nothing; the cast expects
     * any non-null callback to be a Params.
     */
    void notifyChecked() {
        Params params = (Params) headerCallback;
        if (params != null && params.listener != null) {
            params.listener.onCheck(checkBox.isChecked());
        }
    }

    /**
     * what is ignored; a value that isn't a Boolean leaves the box as it is, and the listener is
     * not told either way.
     */
    @Override
    public void updateData(int what, Object checked) {
        if (checked instanceof Boolean) {
            checkBox.setChecked((Boolean) checked);
        }
    }
}
