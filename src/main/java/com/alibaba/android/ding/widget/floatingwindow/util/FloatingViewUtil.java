package com.alibaba.android.ding.widget.floatingwindow.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ding.data.idl.DingAlertModel;

/** Builds the content view of a ding floating window. */
public final class FloatingViewUtil {
    private FloatingViewUtil() {
    }

    /** Why the window shows: a new ding, a reminder, a general alert, a change or a deletion. */
    public enum FloatType {
        CREATE,
        REMIND,
        GENERAL,
        MODIFY,
        DELETE
    }

    /** The ding's text that the window shows. */
    public interface ContentProvider {
        CharSequence getContent();
    }

    /** Set context (and the alert model or change data where the type has them), then build. */
    public static class Builder {
        public final FloatType type;
        public final ContentProvider provider;
        public Context context;
        public DingAlertModel alertModel;
        public Object data;

        public Builder(FloatType type, ContentProvider provider) {
            this.type = type;
            this.provider = provider;
        }

        /** A text view with the ding's content, then the change data when there is some. */
        public View build() {
            TextView view = new TextView(context);
            CharSequence content = provider.getContent();
            view.setText(data == null ? content : content + "\n" + data);
            return view;
        }
    }
}
