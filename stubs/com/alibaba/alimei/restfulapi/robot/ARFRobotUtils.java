// Stand-in for the mail REST layer's alarm robot (it posts failures to an alarm server): the alarm is logged.
package com.alibaba.alimei.restfulapi.robot;

import com.alibaba.alimei.restfulapi.support.ARFLogger;

public final class ARFRobotUtils {

    private ARFRobotUtils() {
    }

    public static void alarm(String biz, String code, String msg, String detail) {
        ARFLogger.e("ARFRobotUtils", "alarm " + biz + " code=" + code + " " + msg + "\n" + detail);
    }
}
