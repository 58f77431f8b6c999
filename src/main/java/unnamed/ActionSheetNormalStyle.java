/*
 * Resource ids of the default action sheet row. The alternate and danger styles extend it and
 * override only the content and icon colours, so they keep its text sizes and its footnote colour.
 */
package unnamed;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;

/** Ordinary choice row of an action sheet: body-size dark text. */
public class ActionSheetNormalStyle implements DtActionSheetItemStyleInterface {

    public int getContentTextSizeRes() {
        return R.dimen.ui_common_body_text_size;
    }

    public int getContentTextColorRes() {
        return R.color.ui_common_level1_base_color;
    }

    public int getFootnoteTextSizeRes() {
        return R.dimen.ui_common_caption_text_size;
    }

    public int getFootnoteTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    public int getIconFontColorRes() {
        return R.color.ui_common_level1_base_color;
    }
}
