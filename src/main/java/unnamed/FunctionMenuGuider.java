/*
 * Shows a popup tip below the anchor, aligned to its end, and counts each showing in private
 * preferences so it stops after maxTimes. The colours are read only when show builds the tip's
 * background, so they must be set before show. dismiss closes the popup and clears the reference,
 * which lets a later show run again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip shown beside the function-menu button, at most maxTimes in all (counted in preferences
 * under key), with a colour and a shadow colour.
 */
public class FunctionMenuGuider {
    private static final String PREFS = "live_function_menu_guider";
    private final View anchor;
    private final String key;
    private final String tip;
    private final int maxTimes;
    private int backgroundColor = 0xCC000000;
    private int shadowColor = 0x33000000;
    private PopupWindow popup;

    public FunctionMenuGuider(View anchor, String key, String tip, int maxTimes) {
        this.anchor = anchor;
        this.key = key;
        this.tip = tip;
        this.maxTimes = maxTimes;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void show() {
        // Nothing shows for an anchor not attached to a window, or while a popup is already up.
        if (anchor == null || anchor.getWindowToken() == null || popup != null) {
            return;
        }
        Context context = anchor.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(key, 0);
        // With maxTimes 3, stored counts 0, 1 and 2 show the tip and 3 stops it; with maxTimes 0
        // or less it never shows.
        if (shown >= maxTimes) {
            return;
        }
        // The count is saved before the popup is built, so a showing counts even if it is
        // dismissed at once.
        prefs.edit().putInt(key, shown + 1).apply();
        TextView text = new TextView(context);
        text.setText(tip);
        text.setTextColor(0xFFFFFFFF);
        int padding = ActivityUtils.dpToPx(context, 8.0F);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(padding);
        // The shadow colour is drawn as a 1-pixel border around the tip.
        background.setStroke(1, shadowColor);
        text.setBackground(background);
        // -2 is wrap content, so the popup takes the size of the text.
        popup = new PopupWindow(text, -2, -2);
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
