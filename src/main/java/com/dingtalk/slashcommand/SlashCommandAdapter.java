/*
 * Adapter for the slash-command list, a flat list of typed Items. These are group titles, command
 * entries, separator lines and top or bottom margins. onBindViewHolder delegates to the matching
 * holder and tags each item view with its Item, so the shared click listener can recover the Item.
 * getTotalHeight and findGroupTitle read the same list to size the panel and find the header for a
 * position.
 */
package com.dingtalk.slashcommand;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupTitleInfo;
import unnamed.ListUtils;
import unnamed.ResourceIds2;

public class SlashCommandAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context           context;
    /**
     * Always replaced with a fresh copy by setItems, so outside changes to the caller's list have
     * no effect.
     */
    private List<Item>        items         = new ArrayList<>();
    /**
     * Command ids already reported for exposure, passed to every bind and cleared whenever the
     * list is replaced.
     */
    private List<String>      exposedKeys   = new ArrayList<>();
    public  ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, Item item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SlashCommandViewHolder commandViewHolder = (SlashCommandViewHolder) viewHolder;
        Item item = items.get(position);
        commandViewHolder.bindData(item.data, exposedKeys);
        // The tag is how onClick gets back to the Item, since one listener serves all rows.
        commandViewHolder.itemView.setTag(ResourceIds2.id.slash_command_item_info_id, item);
        commandViewHolder.itemView.setOnClickListener(this);
    }

    public SlashCommandAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list becomes empty. The adapter does not call any notify method here, so the caller
     * must refresh the view.
     */
    public final void setItems(List<Item> list) {
        List<Item> newList;
        if (null == list) {
            newList = new ArrayList<>();
        } else {
            newList = new ArrayList<>(list);
        }
        exposedKeys.clear();
        items = newList;
    }

    /**
     * view type，{@link Item#viewType}
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a group title, 2 a command entry, 3 a separator line and 5 a top margin. Any
        // other type, including 4, is inflated as a bottom margin.
        if (1 == viewType) {
            return new GroupTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds2.layout.slash_command_item_group_title_ly, parent, false));
        }

        if (2 == viewType) {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds2.layout.slash_command_item_content_ly, parent, false));
        }

        if (3 == viewType) {
            return new LineViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds2.layout.slash_command_item_line_ly, parent, false));
        }

        if (5 == viewType) {
            return new MarginViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds2.layout.slash_command_item_top_margin_ly, parent, false));
        }

        return new MarginViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds2.layout.slash_command_item_bottom_margin_ly, parent, false));
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            Object object = view.getTag(ResourceIds2.id.slash_command_item_info_id);
            // Views without an Item tag are ignored.
            if (object instanceof Item<?>) {
                itemClickListener.onItemClick(view, (Item<?>) object);
            }
        }
    }

    /**
     * 获取slash command列表的高度
     */
    public final int getTotalHeight() {
        List<Item> list = this.items;
        if (ListUtils.isEmpty(list)) {
            return 0;
        }

        int height = 0;
        for (Item item : list) {
            int viewType = item.viewType;
            Resources resources = context.getResources();
            if (1 == viewType) {
                // group title ly
                height += resources.getDimensionPixelOffset(
                        ResourceIds2.dimen.slash_command_item_group_title_height);
                height += resources.getDimensionPixelOffset(
                        ResourceIds2.dimen.slash_command_item_group_title_top_margin);
            } else if (2 == viewType) {
                // content ly
                height += resources.getDimensionPixelOffset(
                        ResourceIds2.dimen.slash_command_item_content_height);
            } else if (3 == viewType) {
                // line ly
                height += resources.getDimensionPixelOffset(
                        ResourceIds2.dimen.slash_command_item_line_height);
            } else if (4 == viewType) {
                // bottom margin ly
                height += resources.getDimensionPixelOffset(
                        ResourceIds2.dimen.slash_command_item_bottom_margin);
            } else if (5 == viewType) {
                // top margin ly
                height += resources.getDimensionPixelOffset(
                        ResourceIds2.dimen.slash_command_item_top_margin);
            }
        }
        return height;
    }

    /**
     * 寻找最后最接近item的group title
     */
    public final GroupTitleInfo findGroupTitle(int position) {
        List<Item> list = items;
        if (null == list) {
            return null;
        }

        if (position >= list.size()) {
            return null;
        }

        if (position < 0) {
            return null;
        }

        if (position == 0) {
            if (list.get(0).viewType == 1) {
                return (GroupTitleInfo) list.get(0).data;
            }
            return null;
        }

        // A separator just before a title counts as belonging to that next group.
        if (list.get(position).viewType == 3) {
            int next = position + 1;
            if (next < list.size()) {
                if (list.get(next).viewType == 1) {
                    return (GroupTitleInfo) list.get(next).data;
                }
            }
        }

        for (int i = position; i >= 0; i--) {
            if (list.get(i).viewType == 1) {
                return (GroupTitleInfo) list.get(i).data;
            }
        }

        return null;
    }

    /**
     * Pairs a view type with the data its holder casts to: GroupTitleInfo for 1, SlashCommandItem
     * for 2.
     */
    public static final class Item<I> {
        I   data;
        int viewType;

        public Item(int viewType, I data) {
            this.viewType = viewType;
            this.data = data;
        }
    }
}
