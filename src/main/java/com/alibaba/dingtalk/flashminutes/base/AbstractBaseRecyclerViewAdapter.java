/*
 * Keeps the rows of a RecyclerView as PortalTaskModel items and lets subclasses build the holders,
 * while it binds each holder's row and click. setData replaces the list, and onCreateViewHolder
 * hands off to createBaseViewHolder. onBindViewHolder casts the holder to BaseViewHolder and calls
 * bindBaseViewHolder, which stores the row and sends taps to itemClickListener. context is set
 * only once the adapter is attached to a RecyclerView.
 */
package com.alibaba.dingtalk.flashminutes.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;

import java.util.ArrayList;
import java.util.List;

/** Base of the minutes list adapters: holds the rows and hands item and more-menu clicks on. */
public abstract class AbstractBaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, and setData always assigns a new list, so getItemCount answers zero before any
     * data is set.
     */
    protected List<PortalTaskModel> dataList = new ArrayList<>();
    protected Context context;
    protected OnItemClickListener<Object> itemClickListener;
    protected onMoreMenuClickListener moreMenuClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, BaseViewHolder<T> holder);
    }

    public interface onMoreMenuClickListener {
        void onMoreMenuClick(Object data);
    }

    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public T data;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract BaseViewHolder<Object> createBaseViewHolder(ViewGroup parent, int viewType);

    public void bindBaseViewHolder(final BaseViewHolder<Object> holder, int position) {
        // The click listener receives the holder, not the row, so a tap reads whatever row was
        // bound last.
        holder.data = dataList.get(position);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets the clicks.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder);
            }
        });
    }

    public void setData(List<? extends PortalTaskModel> list) {
        // Null models are dropped, so [a, null, b] gives two rows; this method does not notify the
        // RecyclerView of the change.
        dataList = new ArrayList<>();
        if (list != null) {
            for (PortalTaskModel model : list) {
                if (model != null) {
                    dataList.add(model);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        itemClickListener = listener;
    }

    public void setOnMoreMenuClickListener(onMoreMenuClickListener listener) {
        moreMenuClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Until this runs, context stays null for subclasses.
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createBaseViewHolder, so the cast holds as long as that method
        // returns BaseViewHolder instances.
        bindBaseViewHolder((BaseViewHolder<Object>) holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
