/*
 * Resource ids for the text size and color of an action sheet item's content and footnote, and for
 * its icon font color.
 */
package com.alibaba.android.dingtalkui.actionsheet;

public interface DtActionSheetItemStyleInterface {

    int getContentTextSizeRes();

    int getContentTextColorRes();

    int getFootnoteTextSizeRes();

    int getFootnoteTextColorRes();

    int getIconFontColorRes();
}
