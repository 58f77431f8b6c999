/*
 * Binds groups of call records to a RecyclerView, with an optional footer row after them.
 * setRecords replaces the rows and setLoadState drives the footer, and each redraws the whole
 * list. A record row shows the group title, with its count when above one, in red for a missed
 * call, plus a description. The row's click, long press and detail taps go to the contract view,
 * which also decides whether paging and the detail button are on.
 */
package com.alibaba.android.teleconf.home.voip.record;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.teleconf.data.TeleConfRecordObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfUtils;
import unnamed.R;
import unnamed.TeleconfFocusUtils;

/**
 * The rows of a voice-call record list: a row a group of records (title with the group's size,
 * missed calls in red, how it went), taps and long presses handed to the list, and with paging a
 * footer telling the load state.
 */
class TeleVoipRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_FOOTER = 1;

    private final Activity activity;
    private final TeleVoipRecordContract.View view;
    private final List<TeleConfRecordObject> records = new ArrayList<>();
    /**
     * Load state 1 hides the footer, 2 shows the loading text, and any other value shows the
     * no-more text. It starts at 1, so no footer shows before paging reports.
     */
    private int loadState = 1;

    TeleVoipRecordAdapter(Activity activity, TeleVoipRecordContract.View view) {
        this.activity = activity;
        this.view = view;
    }

    void setRecords(List<TeleConfRecordObject> newRecords) {
        records.clear();
        if (newRecords != null) {
            records.addAll(newRecords);
        }
        notifyDataSetChanged();
    }

    void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // The footer needs paging on, at least one record and a state other than 1, so an empty
        // list never shows it.
        return view.isEnableLoadMore() && !records.isEmpty() && loadState != 1;
    }

    @Override
    public int getItemCount() {
        return records.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the records are the footer: with 5 records, position 5 is the footer.
        return position < records.size() ? TYPE_RECORD : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must hold a conf_home_item_title view, since binding reads it for rows and
        // footer alike; the record layout also needs the time and detail views.
        int layout = viewType == TYPE_RECORD ? R.layout.layout_voip_call_record_item : R.layout.layout_conf_home_item_title;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.conf_home_item_title);
        if (getItemViewType(position) == TYPE_FOOTER) {
            title.setText(loadState == 2 ? R.string.dt_conf_record_loading : R.string.and_load_no_more);
            return;
        }
        final TeleConfRecordObject record = records.get(position);
        String text = ConfUtils.getRecordTitle(record.recordItem);
        // A group of 3 shows as "title (3)"; a single record shows the title alone.
        title.setText(record.count > 1 ? text + " (" + record.count + ")" : text);
        // recordStatus 1 is a missed call. The color is set in both cases because rows are
        // recycled and would otherwise keep a stale red.
        title.setTextColor(record.recordItem.recordStatus == 1 ? Color.RED : Color.BLACK);
        ((TextView) holder.itemView.findViewById(R.id.conf_home_item_time)).setText(TeleconfFocusUtils.describeRecord(record.recordItem));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onRecordClicked(record);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view.onRecordLongClicked(record);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        View detail = holder.itemView.findViewById(R.id.conf_record_item_detail);
        // Visibility is reset on every bind because rows are reused; the click listener is
        // attached even while the button is hidden.
        detail.setVisibility(view.isRecordDetailEnabled() ? View.VISIBLE : View.GONE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.gotoRecordDetail(record.recordItem);
            }
        });
    }
}
