package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.wukong.im.Message;

/** Draws a message's text, with its emotions, at a size (pixels) in a view. */
public final class MsgTextRenderer {

    private MsgTextRenderer() {
    }

    /** flags: how emotions are drawn (bit 0x04: still, the others: animated). */
    public static void render(Context context, Message message, TextView view, String text, float size, int flags) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setText(EmotionUtils.buildSpannable(context, text, Math.round(size), (flags & 0x04) == 0, false));
    }
}
