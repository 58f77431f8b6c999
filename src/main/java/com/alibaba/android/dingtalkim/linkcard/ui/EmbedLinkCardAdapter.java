/*
 * Feeds a RecyclerView one EmbedLinkCardView per entry of cardInfos. Each row is bound with the
 * message and outgoing flag given at construction and gets the shared long-click listener.
 */
package com.alibaba.android.dingtalkim.linkcard.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.linkcard.model.MixTextLinkCardObject;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/** The cards of a text message with several links, one row each; a long press acts as on the bubble. */
public class EmbedLinkCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callers fill this list directly, and nothing here calls a notify method, so after changing
     * it the caller must notify the adapter itself.
     */
    public final List<MixTextLinkCardObject> cardInfos = new ArrayList<>();
    /**
     * Null until a caller sets it. It is read at bind time, so setting it later only reaches rows
     * bound afterwards.
     */
    public View.OnLongClickListener longClickListener;
    private final Activity activity;
    private final Message message;
    private final boolean outgoing;

    public EmbedLinkCardAdapter(Activity activity, Message message, boolean outgoing) {
        this.activity = activity;
        this.message = message;
        this.outgoing = outgoing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses an empty anonymous subclass because RecyclerView.ViewHolder is abstract. viewType
        // is ignored, so there is a single row type.
        return new RecyclerView.ViewHolder(new EmbedLinkCardView(activity)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmbedLinkCardView view = (EmbedLinkCardView) holder.itemView;
        // position indexes cardInfos directly, so the list must not shrink without notifying, or
        // get throws IndexOutOfBoundsException.
        view.bind(message, outgoing, cardInfos.get(position));
        // Set on every bind so a recycled row takes the listener current at that moment.
        view.setOnLongClickListener(longClickListener);
    }

    @Override
    public int getItemCount() {
        return cardInfos.size();
    }
}
