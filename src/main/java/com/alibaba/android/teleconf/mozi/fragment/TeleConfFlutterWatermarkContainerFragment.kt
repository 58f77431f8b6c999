package com.alibaba.android.teleconf.mozi.fragment

import androidx.fragment.app.Fragment
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * The meeting's screen watermark page (a Flutter page made as a fragment) in the meeting's bottom
 * sheet. Made again by the system, it has no page and shows an empty sheet.
 */
class TeleConfFlutterWatermarkContainerFragment(
    private val flutterFragment: Fragment?,
    val session: IConfSession?
) : AbstractFixedThemeBottomSheetDialogContainerFragment() {

    constructor() : this(null, null)

    override fun createContentFragment(): Fragment? = flutterFragment
}
