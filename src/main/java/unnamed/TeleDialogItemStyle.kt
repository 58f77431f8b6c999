package unnamed

import android.content.Context
import com.alibaba.android.dingtalkui.dialog.DtDialogItemStyleInterface

/**
 * A row's style read in the meeting's theme: every call goes to the row's style (the default one
 * when it has none); themeEnabled tells whether the theme colours apply.
 */
class TeleDialogItemStyle(
    val context: Context,
    style: DtDialogItemStyleInterface?
) : DtDialogItemStyleInterface by (style ?: DefaultItemStyle()) {

    val style: DtDialogItemStyleInterface = style ?: DefaultItemStyle()

    val themeEnabled: Lazy<Boolean> = lazy(StyleFlagSupplier)
}
