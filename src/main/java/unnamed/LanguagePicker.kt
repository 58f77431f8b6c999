/*
 * Captures the language list from the engine's current minutes at construction.
 * LanguageClickListener indexes this list by action-sheet item id, and the companion helper builds
 * those items with dividers shown.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesLanguageModel

class LanguagePicker(
    private val mContext: Context,
    private val mFragmentManager: FragmentManager,
) {

    /**
     * Read only once, at construction. It is null when no minutes are loaded or they offer no
     * translation service, and later changes on the engine are not seen.
     */
    internal val languageList: List<MinutesLanguageModel>? =
        FlashMinutesEngine.getInstance().getFlashMinutes()?.translateSertvice?.languageList
    private val languageNames = mutableListOf<String>()
    private var languageKey = ""

    companion object {

        private fun buildItem(
            context: Context, text: String, id: Long, style: DtActionSheetItemStyleInterface
        ): DtActionSheetItemBuilder {
            return DtActionSheetItemBuilder(context).setContentText(text).setStyle(style).setId(id).showDivider(
                true
            )
        }
    }
}
