/*
 * Keeps barrage items in a list in memory and shows them in a RecyclerView. addData appends a
 * batch and addItem inserts one item at a clamped position; each sends the matching insert
 * notification and then runs the callback. Each row is a TextBarrageItemView that is filled
 * through IBarrageItemView.update.
 */
package com.alibaba.android.avbase.barrage;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.impl.TextBarrageItemView;

import java.util.ArrayList;
import java.util.List;

/** The rows of a barrage list: each item is shown by a text item view. */
public class BarrageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told once the data handed in has been added to the list. */
    public interface DataOperateCallBack {
        void onAddComplete();
    }

    private final List<IBarrageData> items = new ArrayList<>();

    public void addData(List<IBarrageData> data, DataOperateCallBack callBack) {
        if (data != null && !data.isEmpty()) {
            // The old size is the first new index. For example, 5 items plus 3 new ones notifies
            // the range (5, 3).
            int start = items.size();
            items.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
        // The callback runs even when nothing was added, for null or empty data.
        if (callBack != null) {
            callBack.onAddComplete();
        }
    }

    public void addItem(IBarrageData data, int position, DataOperateCallBack callBack) {
        if (data != null) {
            // Clamped to 0 through size. With 4 items, -2 inserts at 0 and 9 appends at 4.
            int index = Math.max(0, Math.min(position, items.size()));
            items.add(index, data);
            notifyItemInserted(index);
        }
        if (callBack != null) {
            callBack.onAddComplete();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(new TextBarrageItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IBarrageItemView) holder.itemView).update(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
