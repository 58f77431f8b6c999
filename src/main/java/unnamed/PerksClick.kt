/*
 * Opens a fixed web page for the view's activity through LaunchUtils and always reports the click
 * as handled.
 */
package unnamed

import android.app.Activity
import android.view.View

object PerksClick : (View?) -> Boolean {
    override fun invoke(view: View?): Boolean {
        LaunchUtils.openWebPage(view?.context as? Activity, "https://perks.workchat.example/fulishe/index.html?showmenu=false&dingtalkid=__DINGTALKID__")
        return true
    }
}
