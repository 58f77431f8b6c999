package unnamed;

import java.lang.reflect.Method;

/**
 * Whether the device runs HarmonyOS: its build class reports the OS brand "harmony". initCheck()
 * finds out once; isHarmony() answers from that (finding out on first use).
 */
final class HarmonyChecker {
    private static volatile Boolean harmony;

    private HarmonyChecker() {
    }

    static void initCheck() {
        if (harmony == null) {
            harmony = check();
        }
    }

    static boolean isHarmony() {
        initCheck();
        return harmony;
    }

    private static boolean check() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildEx.getMethod("getOsBrand");
            return "harmony".equalsIgnoreCase(String.valueOf(getOsBrand.invoke(buildEx)));
        } catch (Throwable e) {
            return false;
        }
    }
}
