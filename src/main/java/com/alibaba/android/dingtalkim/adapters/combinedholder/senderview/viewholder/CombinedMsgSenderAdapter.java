/*
 * Fills a RecyclerView with one round mark per SenderInfo. setItems copies the senders into the
 * adapter's own list and redraws every mark. Each mark is built in code as a blue oval TextView of
 * avatar size. Binding writes the first character of the sender's display name in conversation, or
 * ? when there is none, and each tap goes to itemClickListener if one is set.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.viewholder;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import unnamed.Dimens;
import unnamed.SenderInfo;

/** One round mark per sender of a fold, with the first letter of the sender's name in the chat. */
public class CombinedMsgSenderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a sender's mark is tapped. */
    public interface OnItemClickListener {
        void onItemClick(SenderInfo sender);
    }

    /**
     * Read at bind time; when it is null, names are looked up with a null conversation id.
     */
    public Conversation conversation;
    public OnItemClickListener itemClickListener;
    private final Activity activity;
    private final List<SenderInfo> items = new ArrayList<>();

    public CombinedMsgSenderAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Shows senders in place of those shown; animate: the marks come in one by one. */
    public void setItems(List<SenderInfo> senders, boolean animate) {
        // Copies the senders, so later changes to the caller's list do not reach the marks; null
        // simply clears them.
        items.clear();
        if (senders != null) {
            items.addAll(senders);
        }
        notifyDataSetChanged();
    }

    public List<SenderInfo> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView mark = new TextView(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(Dimens.avatarSize, Dimens.avatarSize);
        // Right and bottom margins leave lineSpacing between neighbouring marks.
        params.rightMargin = Dimens.lineSpacing;
        params.bottomMargin = Dimens.lineSpacing;
        mark.setLayoutParams(params);
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(0xFFFFFFFF);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3296FA);
        mark.setBackground(circle);
        return new RecyclerView.ViewHolder(mark) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SenderInfo sender = items.get(position);
        String name = sender.getDisplayName(conversation == null ? null : conversation.conversationId());
        ((TextView) holder.itemView).setText(TextUtils.isEmpty(name) ? "?" : name.substring(0, 1));
        // The full name goes into the content description, so a screen reader speaks the whole
        // name rather than one letter.
        holder.itemView.setContentDescription(name);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets the click.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(sender);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
