/*
 * Function object that, applied to a ban-word listener, passes it the stored flag and callback, so
 * one notification can be run over many listeners.
 */
package unnamed

import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingBanWordChangedListener

class BanWordNotifier(private val isBanWord: Boolean, private val callback: DDCallback<Void>) :
    (OnSettingBanWordChangedListener) -> Unit {
    override fun invoke(listener: OnSettingBanWordChangedListener) {
        listener.onSettingBanWordChanged(this.isBanWord, callback)
    }
}
