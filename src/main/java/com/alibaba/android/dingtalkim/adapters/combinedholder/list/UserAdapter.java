/*
 * Shows UserItem names as plain padded TextViews in a RecyclerView. setData swaps in the whole
 * list and redraws every cell. A cell whose item is a MoreUserItem with a non-empty url opens that
 * url through MainModuleInterface when tapped.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.list;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.Collections;
import java.util.List;

import unnamed.MoreUserItem;
import unnamed.UserItem;

/** The users a template card names, one cell each; the "more" cell opens its URL. */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserHolder> {

    private final Activity activity;
    private List<UserItem> data = Collections.emptyList();

    public UserAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<UserItem> data) {
        // Null becomes an empty list, so getItemCount and onBindViewHolder never meet null. A
        // given list is held as passed, not copied.
        this.data = data == null ? Collections.<UserItem>emptyList() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        // Padding is 4 dp in pixels; the cast truncates, so at density 2.75 it is 11 px.
        int pad = (int) (4 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        final UserItem item = data.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.name);
        if (item instanceof MoreUserItem && !TextUtils.isEmpty(((MoreUserItem) item).url)) {
            view.setOnClickListener(v -> MainModuleInterface.getInstance().openUrl(activity,
                    Uri.parse(((MoreUserItem) item).url), (Bundle) null));
        } else {
            // Needed because holders are recycled: without it, a plain cell could keep a click
            // from an earlier more cell.
            view.setOnClickListener(null);
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        UserHolder(TextView view) {
            super(view);
        }
    }
}
