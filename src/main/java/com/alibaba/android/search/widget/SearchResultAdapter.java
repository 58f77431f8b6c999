/*
 * Turns the public results list into plain text rows. Each row is a padded TextView showing textOf
 * its model, prefixed with a check mark when the model's uid matches an entry in chosenUsers.
 * Callers edit results and the chosen lists directly, and must notify the adapter themselves,
 * since nothing here calls notifyDataSetChanged.
 */
package com.alibaba.android.search.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.search.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.R;

/** The rows of a search result list; in choose mode the chosen users and groups are marked. */
public class SearchResultAdapter extends BaseAdapter {

    public final List<BaseModel> results = new ArrayList<>();
    public List<UserIdentityObject> chosenUsers = new ArrayList<>();
    public List<UserIdentityObject> chosenGroups = new ArrayList<>();

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public BaseModel getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when results change.
        return position;
    }

    /** A result's text: its title, else its user's name. */
    public static String textOf(BaseModel model) {
        if (model.title != null) {
            return model.title;
        }
        // Without a title, the text is the user's display name, else the nick; with no user at all
        // it is an empty string.
        UserIdentityObject user = model.getUserIdentityObject();
        return user == null ? "" : user.displayName != null ? user.displayName : user.nick;
    }

    boolean isChosen(BaseModel model) {
        if (chosenUsers == null) {
            return false;
        }
        for (UserIdentityObject chosen : chosenUsers) {
            // A model uid of 0 never counts as chosen, even against a chosen entry with uid 0;
            // null entries are skipped.
            if (chosen != null && chosen.uid == model.getUid() && model.getUid() != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; padding, colour and text are set again
        // every time, because a reused row still carries the previous item's values.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = ActivityUtils.dp2px(parent.getContext(), 16f);
        // The padding above and below is half the side padding.
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextColor(parent.getResources().getColor(R.color.ui_common_level1_base_color));
        BaseModel model = getItem(position);
        view.setText(isChosen(model) ? "\u2713 " + textOf(model) : textOf(model));
        return view;
    }
}
