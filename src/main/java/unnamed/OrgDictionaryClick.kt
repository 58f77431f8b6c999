/*
 * Handles a click on the dictionary entry by opening, in the web view, the dictionary page for the
 * corp id of the selected organisation; it returns whether the click was handled.
 */
package unnamed

import android.view.View
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface

/** The organisation dictionary entry: opens the dictionary of the selected organisation. */
object OrgDictionaryClick : (View?) -> Boolean {
    override fun invoke(view: View?): Boolean {
        val context = view?.context ?: return false
        val corpId = SelectOrgManager.getCorpIdByOrgId(SelectOrgManager.getSelectedOrgId(false, false))
        // A missing corp id leaves the parameter empty instead of the text null.
        WebViewInterface.getInstance().openUrl(context, "https://qr.app.example/page/org_dictionary.html?corpId=" + (corpId ?: ""), null)
        return true
    }
}
