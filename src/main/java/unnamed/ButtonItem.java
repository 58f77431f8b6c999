package unnamed;

import android.text.SpannableString;
import android.view.View;

import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowBtnStyle;

/** A button of a floating window: its text, style (null: the main blue one), tag and action. */
public final class ButtonItem {
    public final SpannableString text;
    public final DtFloatWindowBtnStyle style;
    public final String tag;
    public final View.OnClickListener listener;

    public ButtonItem(SpannableString text, DtFloatWindowBtnStyle style, View.OnClickListener listener) {
        this(text, style, null, listener);
    }

    public ButtonItem(SpannableString text, DtFloatWindowBtnStyle style, String tag, View.OnClickListener listener) {
        this.text = text;
        this.style = style;
        this.tag = tag;
        this.listener = listener;
    }
}
