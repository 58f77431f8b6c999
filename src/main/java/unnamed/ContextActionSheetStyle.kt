/*
 * Wraps an action sheet item style, forwarding every interface member to it, and adds a
 * per-instance theme-colors flag read once, lazily.
 */
package unnamed

import android.content.Context
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface

class ContextActionSheetStyle(
    val context: Context,
    val style: DtActionSheetItemStyleInterface
) : DtActionSheetItemStyleInterface by style {

    private val enabledFlag by lazy(StyleFlagSupplier)

    val isFlagEnabled: Boolean
        get() = enabledFlag

}
