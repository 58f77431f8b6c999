package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

public final class CalendarFloatWindowUtil {
    /**
     * Cancels the calendar float window registered under key, posting the call through
     * MainThreadHandler. A null or empty key does nothing.
     */
    public static void showCalendarWindow(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                UnifyFloatWindowManager.getInstance().cancelPopupWindow(
                        DDUnifyFloatWindowShowObject.SHOW_TYPE.CALENDAR, key);
            }
        });
    }
}
