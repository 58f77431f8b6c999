package unnamed;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;

/** Header row of an action sheet: small grey text that is not a choice. */
public class ActionSheetHeaderStyle implements DtActionSheetItemStyleInterface {

    public int getContentTextSizeRes() {
        return R.dimen.ui_common_caption_text_size;
    }

    public int getContentTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    public int getFootnoteTextSizeRes() {
        return R.dimen.ui_common_caption_text_size;
    }

    public int getFootnoteTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    public int getIconFontColorRes() {
        return R.color.ui_common_level3_base_color;
    }
}
