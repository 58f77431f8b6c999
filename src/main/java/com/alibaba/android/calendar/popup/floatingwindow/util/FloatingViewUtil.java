package com.alibaba.android.calendar.popup.floatingwindow.util;

import android.content.Context;
import android.view.View;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;

import java.lang.reflect.InvocationTargetException;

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

    /**
     * Set context (and optionally showType), then build. The notification is the calendar's
     * unnamed.CalendarNotification, and the view comes from unnamed.SimpleCalendarFloatCreator; both
     * are found by name, so this utility doesn't depend on the calendar's window classes.
     */
    public static class Builder {
        private static final String CREATOR = "unnamed.SimpleCalendarFloatCreator";
        private static final String NOTIFICATION = "unnamed.CalendarNotification";

        public final EnumCalendarNotificationType type;
        public final Object notification;
        public Context context;
        public ShowType showType = ShowType.FLOAT;

        public Builder(EnumCalendarNotificationType type, Object notification) {
            this.type = type;
            this.notification = notification;
        }

        /** The window content for the notification: new SimpleCalendarFloatCreator(notification), showType set, createView(context). */
        public View build() {
            try {
                Object creator = Class.forName(CREATOR).getConstructor(Class.forName(NOTIFICATION)).newInstance(notification);
                creator.getClass().getField("showType").set(creator, showType);
                return (View) creator.getClass().getMethod("createView", Context.class).invoke(creator, context);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("calendar float creator unavailable", e);
            }
        }
    }
}
