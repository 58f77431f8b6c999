/*
 * Callback for a change of AllWatchState, receiving the old and new values, either possibly null.
 */
package com.alibaba.android.moziapp.extra

import unnamed.AllWatchState

interface AllWatchListener {
    fun onAllWatchChange(oldState: AllWatchState?, newState: AllWatchState?)
}
