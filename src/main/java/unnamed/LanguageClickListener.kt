/*
 * Handles a tap in the language action sheet. An item id of -1 only closes the dialog. Any other
 * id is used as an index into the picker's language list; the chosen language is tracked, set as
 * the current language on the engine's minutes, and passed on to the wrapped item listener.
 */
package unnamed

import android.content.DialogInterface
import android.widget.AdapterView
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine

private class LanguageClickListener(
    private val picker: LanguagePicker, private val items: MutableList<DtActionSheetItemBuilder>?,
        private val mListener: AdapterView.OnItemClickListener
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val item = items!![which]
        if (item.id == -1L) {
            dialog?.dismiss()
            return
        }
        val language = picker.languageList?.get(item.id.toInt())
        FlashMinutesTracker.trackClick("clickLanguage_${language?.langKey}")
        FlashMinutesEngine.getInstance().getFlashMinutes()?.translateSertvice?.setCurrentLanguage(
            language
        )
        mListener.onItemClick(null, null, which, item.id);
    }
}
