/*
 * A beauty item drawn as an icon: it always passes TeleBeautifyViewType.Icon as its view type and
 * adds no state of its own.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.biz.beautify.data.TeleBeautifyViewType

import owt.conference.videoeffect.beautify.BeautyFilterParam

class BeautifyIconItem(
    param: BeautyFilterParam,
    icon: String,
    title: String
) : BeautifyItem(
    TeleBeautifyViewType.Icon,
    param,
    icon,
    title
) {}
