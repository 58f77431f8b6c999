/*
 * Feeds a RecyclerView with one white-text TextView cell per member on the mic, labelled by the
 * member's agent nick or else its uid. setMembers replaces the whole list, and setLayoutType can
 * narrow it to one main-screen member. Cell width is the parent's width split into 1, 2 or 3
 * columns by member count. Cell height follows a 9:16 or 16:9 ratio by orientation. Clicks and
 * long presses go to the public listeners.
 */
package com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.data.LiveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cells of the members on the mic, one a member, named by its nick; in the main-screen layout
 * the one main member alone.
 */
public class LiveGridAdapter extends RecyclerView.Adapter<LiveGridAdapter.MemberHolder> {

    public interface ItemClickListener {
        void onGridItemClick(LiveMember member);
    }

    public interface ItemLongClickListener {
        boolean onGridItemLongPress(LiveMember member);
    }

    private final ILinkMicClientInterface client;
    private LiveInfo.LayoutType layoutType;
    private final List<LiveMember> members = new ArrayList<>();
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    public boolean isLandscape;
    /**
     * Recorded by onCreateViewHolder and reused by onBindViewHolder, so a bind sizes cells from
     * the width seen at the latest holder creation.
     */
    private int parentWidth;

    public LiveGridAdapter(ILinkMicClientInterface client, LiveInfo.LayoutType layoutType) {
        this.client = client;
        this.layoutType = layoutType;
    }

    public void setMembers(List<LiveMember> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    /** The main-screen layout shows member alone; the others show the list set next. */
    public void setLayoutType(LiveInfo.LayoutType type, LiveMember member) {
        layoutType = type;
        // Other layouts, or a null member, leave the current list as it is; only the stored type
        // changes.
        if (type == LiveInfo.LayoutType.LAYOUT_MAIN_SCREEN && member != null) {
            setMembers(Collections.singletonList(member));
        }
    }

    /** The main screen fills the view; the grid keeps to the live's 16:9 area. */
    public boolean useDefaultMeasure() {
        return layoutType == LiveInfo.LayoutType.LAYOUT_MAIN_SCREEN;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.WHITE);
        cell.setBackgroundColor(0xFF2B2F36);
        // Before layout the parent reports width 0, so the screen width is used instead.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        parentWidth = width;
        // Columns by count: 0 or 1 member gives 1, 2 to 4 give 2, 5 or more give 3. For example, 3
        // members on a 1080-px parent give 540-px cells, 960 px tall in portrait or 303 px in
        // landscape.
        int span = Math.max(1, members.size() <= 1 ? 1 : members.size() <= 4 ? 2 : 3);
        int side = width / span;
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, isLandscape ? side * 9 / 16 : side * 16 / 9));
        return new MemberHolder(cell);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        final LiveMember member = members.get(position);
        // Recomputed here because the count may have changed since the holder was created, so
        // recycled cells resize to the current column count.
        int span = Math.max(1, members.size() <= 1 ? 1 : members.size() <= 4 ? 2 : 3);
        int side = parentWidth / span;
        ViewGroup.LayoutParams lp = holder.name.getLayoutParams();
        lp.width = side;
        lp.height = isLandscape ? side * 9 / 16 : side * 16 / 9;
        holder.name.setLayoutParams(lp);
        // A member with no agent, or an agent with no nick, is shown by its uid.
        String nick = member.getAgent() == null ? null : member.getAgent().userNick;
        holder.name.setText(nick == null ? member.getUid() : nick);
        holder.name.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onGridItemClick(member);
            }
        });
        // With no long-press listener the press is not consumed (false).
        holder.name.setOnLongClickListener(v -> itemLongClickListener != null && itemLongClickListener.onGridItemLongPress(member));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static final class MemberHolder extends RecyclerView.ViewHolder {
        final TextView name;

        MemberHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
