package com.alibaba.android.ding.task.widget.window;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** What a task notification window shows: title lines, info items and action buttons. */
public class TaskNotificationWindowRenderInfo {
    public enum ActionStyle {
        BLUE_BUTTON,
        WHITE_BUTTON
    }

    /** Told when the window is dismissed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    /** A button of the window. */
    public static class Action {
        public CharSequence text;
        public ActionStyle style = ActionStyle.BLUE_BUTTON;
        public View.OnClickListener clickListener;
    }

    /** A line with an icon glyph (a string resource) and text. */
    public static class InfoItem {
        public final int iconRes;
        public final CharSequence text;

        public InfoItem(int iconRes, CharSequence text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    public String title;
    public int titleColor;
    public CharSequence subtitle;
    public String sourceKey;
    public String extraText;
    public String groupTitle;
    public OnDismissListener dismissListener;
    /** Dismissal by the window's second close path (V2 window only). */
    public OnDismissListener secondaryDismissListener;
    public final List<InfoItem> infoItems = new ArrayList<>();
    public final List<Action> actions = new ArrayList<>();

    public void addInfoItem(InfoItem item) {
        infoItems.add(item);
    }

    public void addAction(Action action) {
        actions.add(action);
    }
}
