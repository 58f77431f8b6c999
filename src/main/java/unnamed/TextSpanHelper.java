package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkim.base.IMInterface;

/** Turns a title's emoji codes into their images, as chat text shows them. */
public final class TextSpanHelper {
    private static final TextSpanHelper INSTANCE = new TextSpanHelper();

    public static TextSpanHelper getInstance() {
        return INSTANCE;
    }

    public CharSequence parse(Context context, String text, float textSizeDip) {
        return IMInterface.getInstance().parseEmoji(context, text, textSizeDip, false);
    }
}
