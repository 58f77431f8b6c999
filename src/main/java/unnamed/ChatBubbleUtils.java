package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.alibaba.android.dingtalkui.widget.DtCardView;

/** Draws the chat's bubbles around a message's content. */
public final class ChatBubbleUtils {

    private ChatBubbleUtils() {
    }

    /** A video's bubble: its background with the arrow over it, and the card's corners rounded by radius. */
    public static void applyVideoBubble(View bubbleView, Drawable arrow, Drawable background, DtCardView cardView, int radius) {
        bubbleView.setBackground(new LayerDrawable(new Drawable[]{background, arrow}));
        cardView.setRadius(radius);
    }

    /** Draws drawableId over the card's content. */
    public static void setCardForeground(DtCardView cardView, int drawableId) {
        cardView.setForeground(ResourceUtils.getDrawable(drawableId));
    }
}
