/*
 * Alarm callback for the multi-database message manager: alarms whose parameters AlarmFilter
 * rejects are dropped, and the rest are forwarded with their parameters to the main module's robot
 * alarm sender along with a fixed string argument.
 */
package unnamed;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;

import java.util.Map;

final class MessageAlarmCallback implements MessageMultiDBManager.AlarmCallback {
    @Override
    public final void robotAlarm(Map<String, String> params) {
        if (AlarmFilter.isFiltered(params)) {
            return;
        }
        MainModuleInterface.getInstance().sendRobotAlarm("+UZ6M0FS3mjWCABWsrVM2WQcLmHmCLnqQob+zshrjGnducqI1rF42QDzUCWoLDeF4CQsStZk8URJ9fBRuCK5JuKYViU/hHGmmg1avrObZ04hlHMfoJWbDPPMMbqUJioNCLR+aRqJVLphShk8TrxSSrdS4SRDrA07AZPU4mU1zJg=", params);
    }
}
