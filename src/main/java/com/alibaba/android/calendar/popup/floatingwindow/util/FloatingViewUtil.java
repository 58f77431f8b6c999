package com.alibaba.android.calendar.popup.floatingwindow.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;

import unnamed.CalendarNotification;
import unnamed.SimpleCalendarFloatCreator;

/** Builds the content view of a calendar floating window for one notification. */
public final class FloatingViewUtil {
    private FloatingViewUtil() {
    }

    /** How the window sits on screen. */
    public enum ShowType {
        FLOAT,
        FULL
    }

    /** Icon glyph shown in the window header. */
    public static String getHeaderIcon() {
        return "\ue6a5";
    }

    /** The notification's title in bold: the window's main line when the title is formatted. */
    public static SpannableString buildFormattedTitle(CalendarNotification notification) {
        SpannableString title = new SpannableString(notification.title == null ? "" : notification.title);
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    /** Set context (and optionally showType), then build. */
    public static class Builder {
        public final EnumCalendarNotificationType type;
        public final CalendarNotification notification;
        public Context context;
        public ShowType showType = ShowType.FLOAT;

        public Builder(EnumCalendarNotificationType type, CalendarNotification notification) {
            this.type = type;
            this.notification = notification;
        }

        /** The window content for the notification. */
        public View build() {
            SimpleCalendarFloatCreator creator = new SimpleCalendarFloatCreator(notification);
            creator.showType = showType;
            return creator.createView(context);
        }
    }
}
