/*
 * The ongoing meetings of a chat, one row each, held in the public runningConfList field, which
 * callers assign directly; a null list counts as zero rows. Each row inflates the
 * item_running_conf_menu layout. Binding stores the row's TeleConfHeaderObject as the view's tag
 * and sets the shared listener, so the listener finds the meeting through the tag. There is no
 * setter that notifies, so a caller that replaces the list must notify the adapter itself.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.telebase.models.TeleConfHeaderObject;

import java.util.List;

import unnamed.R;

/**
 * The ongoing meetings of a chat, one row each; a tap hands the row's view, tagged with its
 * meeting, to the listener.
 */
public class RunningConfListAdapter extends RecyclerView.Adapter<RunningConfListAdapter.ViewHolder> {

    /**
     * May be null, which getItemCount turns into zero rows; onBindViewHolder indexes it directly.
     */
    public List<TeleConfHeaderObject> runningConfList;
    private final View.OnClickListener listener;

    public RunningConfListAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_running_conf_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Views are recycled, so the tag is set again on every bind; otherwise it would still name
        // the meeting of an earlier row.
        holder.itemView.setTag(runningConfList.get(position));
        // One listener is shared by all rows; only the tag tells which meeting was tapped.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return runningConfList == null ? 0 : runningConfList.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
