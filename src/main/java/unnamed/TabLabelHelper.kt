/*
 * Sets a bottom control tab's label to the hangup string; a null tab is left alone.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.v3.widget.BottomControlTab

public object TabLabelHelper {
    @JvmStatic
    public fun setHangupLabel(tab: BottomControlTab?) {
        tab?.label = ResourceUtils.getString(ResourceIds3.StringIds.conf_txt_voip_hangup)
    }
}
