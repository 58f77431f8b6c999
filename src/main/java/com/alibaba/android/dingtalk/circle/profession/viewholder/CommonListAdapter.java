/*
 * Keeps its own copy of the given circles and shows each as a plain, centred TextView card;
 * setCircles replaces the copy and refreshes the whole list. exportStyle is read only when a card
 * is created, so changing it later restyles only cards made afterwards. Each bind logs an exposure
 * with the category id and the position, so a card that scrolls back into view is counted again.
 */
package com.alibaba.android.dingtalk.circle.profession.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.CircleContentDetailObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.CircleTracker;

/** The horizontal list of circles: one card with each circle's name. */
public class CommonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Light text on the dark layer of an exported feed. */
    public boolean exportStyle;
    /**
     * A copy, so later changes to the caller's list do not show until setCircles is called again.
     */
    private final List<CircleContentDetailObject> circles = new ArrayList<>();
    private String categoryId;

    public void setCircles(List<CircleContentDetailObject> list, String categoryId, int from) {
        circles.clear();
        if (list != null) {
            // A null list leaves the list empty.
            circles.addAll(list);
        }
        this.categoryId = categoryId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView card = new TextView(parent.getContext());
        // 12 dp on every side, turned into pixels for this screen.
        int padding = ActivityUtils.dp2px(parent.getContext(), 12f);
        card.setPadding(padding, padding, padding, padding);
        card.setGravity(Gravity.CENTER);
        card.setTextColor(exportStyle ? Color.WHITE : Color.BLACK);
        card.setBackgroundColor(exportStyle ? Color.DKGRAY : Color.LTGRAY);
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(circles.get(position).name);
        Map<String, String> params = new HashMap<>();
        params.put("cid", categoryId);
        // The position in the list, from 0.
        params.put("index", String.valueOf(position));
        CircleTracker.getInstance().trackExposure(CircleTracker.PAGE, "circle_list_item", params);
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }
}
