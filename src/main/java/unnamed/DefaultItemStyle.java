package unnamed;

import android.graphics.Typeface;

import com.alibaba.android.dingtalkui.dialog.DtDialogItemStyleInterface;

/** An ordinary row of a list dialog: dark text, regular weight. */
public class DefaultItemStyle implements DtDialogItemStyleInterface {

    @Override
    public int getContentTextColorRes() {
        return R.color.ui_common_level1_base_color;
    }

    @Override
    public Typeface getContentTextTypeface() {
        return Typeface.DEFAULT;
    }
}
