package unnamed;

import com.alibaba.doraemon.IDoraemonSwitchProvider;

/** The thumbnail loads' alarm group. */
final class UnifyAlarmImpl implements IDoraemonSwitchProvider.IUnifyAlarm {
}
