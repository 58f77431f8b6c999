package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

/** One popup window for the float window queue: its type and business id (its key), its data and its creator. */
public class DDPopupWindowShowObject {

    public enum SHOW_TYPE {
        DING_GENERAL_REMIND
    }

    public static class WindowCreator {
        public DDPopupWindow createPopupWindow(Activity activity, DDPopupWindow popupWindow) {
            return null;
        }

        public void dismissPopupWindow(DDPopupWindow ddPopupWindow) {
            
        }

        public boolean canShow(DDPopupWindowShowObject ddPopupWindowShowObject) {
            return false;
        }
    }

    public SHOW_TYPE showType;

    public String bizId;

    public Object data;

    public WindowCreator windowCreator;
}
