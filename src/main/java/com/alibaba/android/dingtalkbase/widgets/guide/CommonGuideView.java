/*
 * show() rebuilds the bubble on each call and places it using the on-screen rectangles of the
 * anchor and the root content view. It then attaches this view full-size over that root, so taps
 * outside the bubble reach this view's own cancel listener. The bubble is clickable, so taps on it
 * do not fall through to cancel.
 */
package com.alibaba.android.dingtalkbase.widgets.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.WeatherGuideInfo;

/**
 * A guide bubble laid over the screen next to the view it explains: its title, content and button,
 * above the view (UP) or below it (DOWN). The button tells the listener onNextClick; a tap beside
 * the bubble tells it onCancelClick. The listener hides the guide (setVisibility).
 */
public class CommonGuideView extends android.widget.FrameLayout {
    public CommonGuideView(android.content.Context context) {
        super(context);
    }

    /** Shows info next to anchor, on the side position names, over the anchor's window content. */
    public void show(View anchor, WeatherGuideInfo info, GuidePosition position, final OnGuideClickListener listener) {
        Context context = getContext();
        // Clears the previous bubble so repeated calls do not stack bubbles.
        removeAllViews();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setBackgroundColor(0xFF3296FA);
        bubble.setClickable(true);
        if (info.title != null && !info.title.isEmpty()) {
            TextView title = new TextView(context);
            title.setText(info.title);
            title.setTextColor(0xFFFFFFFF);
            bubble.addView(title);
        }
        if (info.content != null && !info.content.isEmpty()) {
            TextView content = new TextView(context);
            content.setText(info.content);
            content.setTextColor(0xFFFFFFFF);
            bubble.addView(content);
        }
        Button next = new Button(context);
        // The button is always added, even when buttonText is null or empty.
        next.setText(info.buttonText);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNextClick();
                }
            }
        });
        bubble.addView(next);
        // The overlay's own listener handles only taps outside the bubble.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });

        // Prefers the window's content view. If it is missing it falls back to the root view,
        // which must be a ViewGroup for the cast to hold.
        ViewGroup root = (ViewGroup) anchor.getRootView().findViewById(android.R.id.content);
        if (root == null) {
            root = (ViewGroup) anchor.getRootView();
        }
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        Rect rootRect = new Rect();
        root.getGlobalVisibleRect(rootRect);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are relative to the root. For example, anchor left 100 and root left 0 give 100.
        // An anchor left of the root is clamped to 0.
        params.leftMargin = Math.max(0, anchorRect.left - rootRect.left);
        // Any position other than DOWN, null included, places the bubble above the anchor.
        if (position == GuidePosition.DOWN) {
            // For example, anchor bottom 400 and root top 80 give 320, so the bubble's top touches
            // the anchor's bottom.
            params.topMargin = anchorRect.bottom - rootRect.top;
        } else {
            // Placing the bubble above needs its height first, so it is measured at most the
            // root's width with unbounded height.
            bubble.measure(MeasureSpec.makeMeasureSpec(root.getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // For example, anchor top 500, root top 80 and bubble height 200 give 220. A bubble
            // taller than the room above is clamped to 0 and overlaps the anchor.
            params.topMargin = Math.max(0, anchorRect.top - rootRect.top - bubble.getMeasuredHeight());
        }
        addView(bubble, params);
        // Detaches from an earlier parent, since adding a view that already has one throws.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Makes the view visible again after a listener hid it on an earlier show.
        setVisibility(VISIBLE);
    }
}
