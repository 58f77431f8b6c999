/*
 * Supplies the belong-to dialog's org list as single-choice CheckedTextView rows. The index given
 * at construction marks the checked row, and each item's selectable flag decides whether its row
 * is enabled. The dialog checks that same flag through isEnabled before it accepts a tap.
 */
package com.alibaba.android.dingtalkim.activities.creategroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;

import java.util.List;

/** The orgs a new group can belong to; the picked one is checked, orgs that can't be picked are greyed. */
public class BelongToAdapter extends BaseAdapter {

    /** Told the org tapped and its position. */
    public interface OnItemClickerListener {
        void onItemClick(Object item, int position);
    }

    final List<GroupOrgsChooseObject.OrgItem> orgs;
    /**
     * Set only by the constructor here. An index outside the list, such as -1, leaves every row
     * unchecked, because no position can equal it.
     */
    int selectedIndex;

    public BelongToAdapter(List<GroupOrgsChooseObject.OrgItem> orgs, int selectedIndex) {
        this.orgs = orgs;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list never asks for any item of it.
        return orgs == null ? 0 : orgs.size();
    }

    @Override
    public Object getItem(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        GroupOrgsChooseObject.OrgItem item = orgs.get(position);
        // A null item counts as not selectable, so its row is greyed and the dialog ignores taps
        // on it.
        return item != null && item.selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. A new row uses the platform single-choice layout,
        // whose root is a CheckedTextView, which is why the cast works.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        GroupOrgsChooseObject.OrgItem item = orgs.get(position);
        view.setText(item == null ? "" : item.orgName);
        view.setChecked(position == selectedIndex);
        view.setEnabled(isEnabled(position));
        return view;
    }
}
