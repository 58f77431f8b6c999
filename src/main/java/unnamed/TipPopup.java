/*
 * Shows a small rounded text bubble above an anchor view at most once per preference key, then
 * hides it after the given seconds or on dismiss. show checks the stored flag and defers building
 * to the anchor's message queue. It then records the flag and schedules autoDismiss. The colour
 * setters must run before that posted step to take effect.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A hint shown once (ever, per key) over a button, going away by itself after a few seconds.
 */
public final class TipPopup {
    private final View anchor;
    private final String shownKey;
    private final String text;
    private final int seconds;
    private int backgroundColor = 0xCC000000;
    private int shadowColor;
    private PopupWindow popup;
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TipPopup(View anchor, String shownKey, String text, int seconds) {
        this.anchor = anchor;
        this.shownKey = shownKey;
        this.text = text;
        this.seconds = seconds;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    /** Shows the tip once the button is on screen, unless it was shown before. */
    public void show() {
        if (PreferenceStore.getBoolean(null, shownKey, false)) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // No window token means the anchor is not attached; an existing popup means an
                // earlier posted show already ran.
                if (anchor.getWindowToken() == null || popup != null) {
                    return;
                }
                TextView view = new TextView(anchor.getContext());
                view.setText(text);
                view.setTextColor(0xFFFFFFFF);
                int pad = ActivityUtils.dp2px(anchor.getContext(), 8f);
                view.setPadding(pad, pad / 2, pad, pad / 2);
                GradientDrawable background = new GradientDrawable();
                background.setColor(backgroundColor);
                background.setCornerRadius(pad);
                if (shadowColor != 0) {
                    background.setStroke(1, shadowColor);
                }
                view.setBackground(background);
                popup = new PopupWindow(view, -2, -2);
                // The drop-down sits below the anchor, so lifting it by twice the anchor height
                // puts it above: a 40 px anchor gives -80, and the tip's top lands 40 px over the
                // anchor's top.
                popup.showAsDropDown(anchor, 0, -anchor.getHeight() * 2, Gravity.START);
                // The flag is stored only once the tip is shown, so a detached anchor leaves the
                // tip for a later call.
                PreferenceStore.putBoolean(null, shownKey, true);
                anchor.postDelayed(autoDismiss, seconds * 1000L);
            }
        });
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        anchor.removeCallbacks(autoDismiss);
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
