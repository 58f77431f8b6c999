package unnamed

import com.alibaba.dingtalk.flashminutes.offline.waveview.WaveMode

class WaveModeSwitchMap {

    companion object {
        // Branch table indexed by WaveMode ordinal, used when switching over a WaveMode
        @JvmField
        val switchMap = IntArray(WaveMode.values().size).also {
            // Only RIGHT_LEFT maps to branch 1; every other mode stays 0.
            it[WaveMode.RIGHT_LEFT.ordinal] = 1
        }
    }
}
