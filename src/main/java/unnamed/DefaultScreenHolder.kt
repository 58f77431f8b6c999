package unnamed

import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector

/**
 * 在多分屏是默认使用screen1显示
 */
val defaultScreen = LargeScreenNodeSelector.Screen.Screen1
