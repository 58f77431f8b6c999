package com.alibaba.android.teleconf.mozi.statistics.xpnpush

/** Told when a vendor push (XPN) about a meeting was recorded. */
interface TeleXpnEventListener {
    fun onReceiveXpnMessage()
}
