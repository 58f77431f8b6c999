/*
 * Shows each conversation of a list as a row with its title and a remove control. The adapter
 * keeps the list it is given, not a copy, so the owner edits that list and then notifies the
 * adapter. A tap on remove only reports the conversation and its current position to
 * onRemoveListener, and leaves the removal to it.
 */
package com.alibaba.android.dingtalkim.categoryv2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

import unnamed.ResourceIds2;

/** The conversations of a category being edited, each with a remove button. */
final class CategoryConversationAdapter extends RecyclerView.Adapter<CategoryConversationAdapter.Holder> {

    interface OnRemoveListener {
        void onRemove(DingtalkConversation conversation, int position);
    }

    private final Activity activity;
    private final List<DingtalkConversation> conversations;
    /**
     * Set by the owner; while it is null, remove taps do nothing.
     */
    OnRemoveListener onRemoveListener;

    CategoryConversationAdapter(Activity activity, List<DingtalkConversation> conversations) {
        this.activity = activity;
        this.conversations = conversations;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(ResourceIds2.LayoutIds.im_item_category_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DingtalkConversation conversation = conversations.get(position);
        // Uses the wrapped conversation's title() when there is one, and otherwise the model's own
        // title field; a null entry gives a null title, which the TextView shows as empty.
        String title = conversation == null ? null
                : conversation.mConversation != null ? conversation.mConversation.title() : conversation.title;
        holder.title.setText(title);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveListener != null) {
                    // The position is read at tap time, because the position given at bind time
                    // goes stale once earlier rows are removed; it is RecyclerView.NO_POSITION
                    // (-1) if the row has left the adapter.
                    onRemoveListener.onRemove(conversation, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View remove;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceIds2.ViewIds.tv_conversation_title);
            remove = itemView.findViewById(ResourceIds2.ViewIds.tv_remove);
        }
    }
}
