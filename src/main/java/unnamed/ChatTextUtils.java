package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.im.Message;

/** Puts a message's text into a chat bubble. */
public final class ChatTextUtils {

    /** The style flag of bold text. */
    public static final int STYLE_BOLD = 0x20;

    private ChatTextUtils() {
    }

    /** The view's text size in pixels, or fallback when it has none. */
    public static float getTextSize(TextView view, float fallback) {
        float size = view == null ? 0 : view.getTextSize();
        return size > 0 ? size : fallback;
    }

    /** The text as a bubble shows it: line breaks of any kind as "\n". */
    public static String formatText(String text) {
        return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** Shows content at size (pixels), bold when flags say so, selectable when asked. */
    public static void setChatText(Activity activity, Message message, TextView view, String content, float size,
                                   boolean selectable, int flags) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTypeface(null, (flags & STYLE_BOLD) != 0 ? Typeface.BOLD : Typeface.NORMAL);
        view.setText(EmotionUtils.buildSpannable(activity, content, Math.round(size), false, true));
        view.setTextIsSelectable(selectable);
    }
}
