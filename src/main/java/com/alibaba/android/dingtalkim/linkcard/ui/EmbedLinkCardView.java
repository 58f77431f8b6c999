/*
 * Builds its two text rows in code, one above the other. bind fills them from a
 * MixTextLinkCardObject and keeps that card for getCardInfo, and recycle empties them. The title
 * falls back to the source link when the card has no title. The summary row collapses when there
 * is no summary.
 */
package com.alibaba.android.dingtalkim.linkcard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.linkcard.model.MixTextLinkCardObject;
import com.alibaba.wukong.im.Message;

/** A link's card under a text bubble: its title and summary; hidden without a card. */
public class EmbedLinkCardView extends LinearLayout {
    private final TextView titleView;
    private final TextView summaryView;
    /**
     * The card last passed to bind; null after recycle or after a null bind.
     */
    private MixTextLinkCardObject cardInfo;

    public EmbedLinkCardView(Context context) {
        this(context, null);
    }

    public EmbedLinkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF171A1D);
        summaryView = new TextView(context);
        summaryView.setTextColor(0xFF747677);
        addView(titleView);
        addView(summaryView);
    }

    public MixTextLinkCardObject getCardInfo() {
        return cardInfo;
    }

    public void bind(Message message, boolean outgoing, MixTextLinkCardObject info) {
        // Stored before the null check, so after a null bind getCardInfo also returns null.
        this.cardInfo = info;
        if (info == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // For example, a card with title null and sourceLink set shows the link as its title.
        titleView.setText(info.title == null ? info.sourceLink : info.title);
        summaryView.setText(info.summary);
        // GONE rather than INVISIBLE, so a card without a summary takes no height for it.
        summaryView.setVisibility(info.summary == null ? View.GONE : View.VISIBLE);
    }

    /** Lets go of the card it showed. */
    public void recycle() {
        // Visibility is left as it is; the next bind sets the view's and the summary's visibility
        // again.
        cardInfo = null;
        titleView.setText(null);
        summaryView.setText(null);
    }
}
