/*
 * The constructor builds the view tree in code: a root frame holding a 52 dp shadowed ball with a
 * centred label, and a red badge pinned to the root's top end corner. The owning float view puts
 * getView() on screen and feeds counts through updateBadge. It switches between onAttached and
 * refreshDisplay to set the ball's opacity, and a tap anywhere on the root asks the owner to show
 * the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.portal.PortalFloatView;

/**
 * The task island's ball: a round button with the count of entries; a tap opens the list.
 */
public final class PortalBallView {

    public final View backgroundView;
    public final View contentView;
    private final TextView badgeView;
    private final FrameLayout root;

    public PortalBallView(Context context, final PortalFloatView owner) {
        // Converted from dp once, so the ball and its label share one pixel size in both
        // dimensions.
        int size = ActivityUtils.dipToPx(context, 52);
        root = new FrameLayout(context);
        FrameLayout ball = new FrameLayout(context);
        ball.setBackgroundResource(R.drawable.portal_bg_shadow);
        backgroundView = ball;
        TextView label = new TextView(context);
        label.setText(R.string.multitask_portal);
        label.setTextColor(Color.WHITE);
        label.setTextSize(11);
        label.setGravity(Gravity.CENTER);
        contentView = label;
        ball.addView(label, new FrameLayout.LayoutParams(size, size));
        // The ball is added before the badge, and a FrameLayout draws later children on top, so
        // the badge sits over the ball's corner.
        root.addView(ball, new FrameLayout.LayoutParams(size, size));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        root.addView(badgeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener sits on the root, and neither the label nor the badge takes clicks
                // itself, so a tap on either reaches this handler.
                owner.showFloatList();
            }
        });
    }

    public View getView() {
        return root;
    }

    public void updateBadge(int count) {
        badgeView.setText(String.valueOf(count));
        // A count of zero or below hides the badge with GONE, so it takes no space. The text is
        // set on every call, so it is current whenever a positive count shows the badge again.
        badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Fully shown while it is touched or newly put up. */
    public void onAttached() {
        root.setAlpha(1f);
    }

    /** At rest against the edge the ball is a little see-through. */
    public void refreshDisplay() {
        root.setAlpha(0.85f);
    }
}
