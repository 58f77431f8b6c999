/*
 * Hands the click to the red packet interface implementation, passing the view's activity or null,
 * and always reports it as handled.
 */
package unnamed

import android.app.Activity
import android.view.View

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface

object RedPacketClick : (View?) -> Boolean {
    override fun invoke(view: View?): Boolean {
        RedPacketInterface.getInterfaceImpl().openRedPackets(view?.context as? Activity)
        return true
    }
}
